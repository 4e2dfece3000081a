/*
 * Assigns integer codes to SQL error conditions and groups them into numeric bands, one per area
 * of the server (authentication, parsing, connections, security and licensing, capability
 * computation, metadata access, execution); most bands are bracketed by a *_START and a *_END
 * constant, so a code can be classified by comparing it against those bounds. Each member is an
 * int field of an interface, so the language makes each one implicitly public, static and final
 * and a compile-time constant, which the compiler copies into every class that reads it; changing
 * a value therefore needs those classes recompiled. Nothing here checks that a value is unique,
 * ordered or inside its band.
 */
package com.sollalia.vdb.vdbinterface.common.exception;

/**
 * SuppressWarnings has source retention, so this key for an IDE spell-check inspection never
 * reaches the class file; it only silences editor warnings about the abbreviated words in the
 * constant names below and has no effect at run time.
 */
@SuppressWarnings("SpellCheckingInspection")
public interface SQLErrorCodes {
	// This is the initialization value for the SQL error codes
	public final static int UNDEFINED = -1;

	/**
	 * Success and Others: from 0 to 599 <br>
	 * ----------------- From 0 to 599 <br>
	 * All the numbers from 0 to 599 refer to a successful process or misc.
	 * exceptions that do not fit in the other categories.
	 */
	public final static int SUCCESS_AND_OTHER_ERRORS_START = 0;
	/**
	 * Holds the same value as SUCCESS_AND_OTHER_ERRORS_START, so a range test 0 <= code <= 599
	 * puts success inside the miscellaneous band; telling success from another error in this band
	 * needs an equality test against SUCCESS. The two names cannot both be case labels in one
	 * switch, because Java rejects duplicate constant labels.
	 */
	public final static int SUCCESS = 0;
	/**
	 * The band is inclusive at both ends as its Javadoc states: 599 belongs here and 600 begins
	 * authentication, so a bounds test must use <= against this value, not <, or code 599 would
	 * fall into no band.
	 */
	public final static int SUCCESS_AND_OTHER_ERRORS_END = 599;

	/**
	 * Authentication exceptions from 600 to 699 <br>
	 * ----------------------------------------- <br>
	 * All the numbers from 600 to 699 refer to the Authentication Exceptions
	 * returned to the Client, if the user cannot connect successfully to the
	 * server through one of the interfaces.
	 */
	public final static int AUTHENTICATION_START = 600;
	/**
	 * Equals AUTHENTICATION_START, so the band's first slot is already taken by a real condition;
	 * as with SUCCESS, a switch may not carry both names as labels, since they are the same
	 * constant 600.
	 */
	public final static int AUTH_EXCP_DATABASE_NOT_FOUND = 600;
	public final static int AUTH_EXCP_INSUFFICIENT_CONNECT_DATABASE_PRIVILEGES = 601;
	public final static int AUTH_EXCP_INSUFFICIENT_ADMIN_DATABASE_PRIVILEGES = 602;
	public final static int AUTH_EXCP_INVALID_USER_OR_PASSWORD = 603;
	/**
	 * Values in this band are sparse: 604 is skipped here, and later 619, 623, 624, 635 to 641 and
	 * 643 to 651 are skipped too, so the next free code cannot be worked out by counting members;
	 * read the whole 600 to 699 run before picking one.
	 */
	public final static int AUTH_EXCP_UNKNOWN_EXCEPTION = 605;
	public final static int AUTH_EXCP_AUTHENTICATION_ERROR = 606;
	/**
	 * The run 607 to 612 is made up only of LDAP-named conditions; from 613 to 618 the codes
	 * return to general authentication conditions, and the Kerberos-named run begins at 620.
	 */
	public final static int AUTH_EXCP_LDAP_AUTH_USERDSN_VAR_NOT_FOUND_IN_ROLESEARCH = 607;
	public final static int AUTH_EXCP_LDAP_AUTH_ROLESEARCH_VAR_INCLUDE_MORE_THAN_ONE_VALUE = 608;
	public final static int AUTH_EXCP_LDAP_AUTH_ONLY_USERDSN_USERLOGIN_ARE_SUPPORTED_IN_DYNAMIC_GROUPS_PATTERN = 609;
	public final static int AUTH_EXCP_LDAP_SERVER_CONNECTION = 610;
	public final static int AUTH_EXCP_LDAP_AUTH_USER_PATTERN_MUST_HAVE_ONE_INTERPOLATED_VAR = 611;
	public final static int AUTH_EXCP_LDAP_DATASOURCE_NOT_FOUND = 612;
	public final static int AUTH_EXCP_UNKNOWN_ENCRYPTION_ALG = 613;
	public final static int AUTH_EXCP_UNKNOWN_AUTHENTICATION_METHOD = 614;
	public final static int AUTH_EXCP_JMX_OPERATION_WITH_SEC_MANAGER_ACTIVATED = 615;
	public final static int AUTH_EXCP_LOGIN_WITH_DOMAIN_NOT_SUPPORTED = 616;
	public final static int AUTH_EXCP_INSUFFICIENT_JMXADMIN_PRIVILEGES = 617;
	public final static int AUTH_EXCP_DATABASE_NOT_SPECIFIED = 618;
	/**
	 * The Kerberos-named codes are 620, 621, 622 and then 625 to 628; because 623 and 624 are left
	 * out, a client that maps codes to messages should not assume consecutive numbers within this
	 * group.
	 */
	public final static int AUTH_EXCP_KERBEROS_SERVER_NOT_AUTHENTICATED = 620;
	public final static int AUTH_EXCP_KERBEROS_SERVER_CREATE_CONTEXT = 621;
	public final static int AUTH_EXCP_KERBEROS_AUTHENTICATION_NOT_ALLOWED = 622;
	public final static int AUTH_EXCP_KERBEROS_CLIENT_NOT_AUTHENTICATED = 625;
	public final static int AUTH_EXCP_KERBEROS_CLIENT_NOT_AUTHENTICATED_WITH_VDP_SERVER = 626;
	public final static int AUTH_EXCP_KERBEROS_SERVER_WRONG_CONFIGURATION_PARAMETERS = 627;
	public final static int AUTH_EXCP_KERBEROS_SERVER_WRONG_LDAP_CONFIGURATION_PARAMETERS = 628;
	/**
	 * The SAML-named codes take 630 to 634 with no gaps; the OAuth-named code follows at 642 and
	 * the token-named code at 652, each after a block of unused values.
	 */
	public final static int AUTH_EXCP_SAML_DEFAULT = 630;
	public final static int AUTH_EXCP_SAML_MISSING_PARAMETERS = 631;
	public final static int AUTH_EXCP_SAML_NOT_CONFIGURED = 632;
	public final static int AUTH_EXCP_SAML_EXPIRED = 633;
	public final static int AUTH_EXCP_SAML_TOO_OLD = 634;
	public final static int AUTH_EXCP_OAUTH_NOT_CONFIGURED = 642;
	public final static int AUTH_EXCP_DNDTOKEN_NOT_CONFIGURED = 652;
	/**
	 * 653 and 654 are the highest authentication codes in use, leaving 655 to 699 free inside this
	 * band before AUTHENTICATION_END.
	 */
	public final static int AUTH_EXCP_ONLY_USERS_WITH_ROLE_IMPERSONATOR_CAN_IMPERSONATE_OTHERS = 653;
	public final static int AUTH_EXCP_USER_TO_IMPERSONATE_DOES_NOT_EXIST = 654;
	/**
	 * Example of classifying with these bounds: 654 passes 600 <= 654 <= 699 and is
	 * authentication, while EXTERNAL_EXCEPTION, declared next at 1099, fails both this test and
	 * the parsing test 1100 <= 1099, so it belongs to no START/END pair in this interface.
	 */
	public final static int AUTHENTICATION_END = 699;

	/**
	 * EXTERNAL EXCEPTIONS: EXCEPTIONS EXTERNAL TO THE SERVER THAT ARE CATCHED
	 * WHEN EXECUTING QUERIES <br>
	 */

	public final static int EXTERNAL_EXCEPTION = 1099;

	/**
	 * VQL PARSING EXCEPTIONS: FROM 1100 TO 1199
	 * -------------------------------------------- <br>
	 * All the numbers from 1100 to 1199 refer to the Syntax Exceptions returned
	 * to the Client, if the query syntax is incorrect. <br>
	 */
	public final static int PARSING_START = 1100;
	/**
	 * Shares the value 1100 with PARSING_START, so the band's lower bound is also a live
	 * syntax-error code; the same switch-label rule applies as for SUCCESS and the first
	 * authentication code.
	 */
	public final static int VQL_PARSER_EXCEPTION_SYNTAX_ERROR = 1100;
	public final static int VQL_PARSER_EXCEPTION_NOT_SUPPORTED_OPERATION = 1101;
	public final static int VQL_PARSER_EXCEPTION_RESOURCE_NOT_FOUND = 1102;
	public final static int VQL_PARSER_EXCEPTION_LOADING_QUERY_PARSERS = 1103;
	/**
	 * Only 1100 to 1103 are used in this band. The values 700 to 1098 and 1200 to 9999 lie in no
	 * band at all, so a code found there would match none of the START/END pairs.
	 */
	public final static int PARSING_END = 1199;

	/**
	 * Connection (JDBC and SQL via Security Problems) from 10000 to 19999 <br>
	 * ---------------------------------------------------------------- <br>
	 * All the numbers from 10000 to 19999 refer to the Connection Exceptions
	 * returned to the Client, if the user cannot connect to other source
	 * databases (an RDBMS via JDBC, for instance).
	 */
	public final static int CONNECTION_START = 10000;
	// ConnectionFactoryException 11000 - 11020
	public final static int JDBC_ERROR_GETTING_CONNECTION = 11000;
	/**
	 * The comment above gives 11000 to 11020 for this group; the codes actually used are 11000 to
	 * 11005 and 11015, so 11006 to 11014 and 11016 to 11020 are still free inside it.
	 */
	public final static int JDBC_ERROR_VALIDATING_CONNECTION = 11001;
	public final static int JDBC_ERROR_JDBC_POOL_NOT_USER = 11002;
	public final static int JDBC_ERROR_JDBC_POOL_INITIALIZING = 11003;
	public final static int JDBC_ERROR_JDBC_POOL_ALREADY_INITIALIZED = 11004;
	public final static int JDBC_ERROR_JDBC_POOL = 11005;
	/**
	 * 11015 sits inside the 11000 to 11020 group comment even though it is set apart from the
	 * 11000 to 11005 run; any new code placed between 11005 and 11015 would sort before it.
	 */
	public final static int GENERIC_CONNECTION_EXCEPTION = 11015;
	// DataSourceClassLoaderException 11050 - 11070
	public final static int DATASOURCE_EXCEPTION_UNABLE_TO_FIND_CLASS = 11050;
	/**
	 * The data-source codes run without gaps from 11050 to 11055; the comment above allows up to
	 * 11070, while the next group's comment claims 11060 to 11069, so check the constants
	 * themselves, not the comment ranges, before taking a new value in 11056 to 11070.
	 */
	public final static int DATASOURCE_EXCEPTION_UNABLE_LOAD_DRIVER = 11051;
	public final static int DATASOURCE_EXCEPTION_INITIALIZING = 11052;
	public final static int DATASOURCE_EXCEPTION_UNABLE_TO_FIND_CLASS_IN_JARS = 11053;
	public final static int DATASOURCE_EXCEPTION_UNABLE_LOAD_WRAPPER = 11054;
	/**
	 * 11055 is the last value of the unbroken data-source run; the next constant, 11060, is the
	 * only value in its own group.
	 */
	public final static int JDBC_DATASOURCE_EXCEPTION_LOAD_XA_DS = 11055;
	// MyDataSourceWrapperNotInstanceofException 11060 - 11069
	public final static int MY_DATASOURCE_EXCEPTION_WRAPPER_NOT_INSTANCE = 11060;
	// Error executing VIEW --> ConnectionException 11100 - 11199
	public final static int ERROR_EXECUTING_VIEW_CONNECTION = 11100;
	/**
	 * 11100 and 11101 open a group whose comment reaches 11199, yet the credential group below
	 * begins at 11120 with a comment of its own; neither pair of bounds is enforced, so numbering
	 * relies on the values already declared.
	 */
	public final static int ERROR_EXECUTING_VIEW_INVALID_ROUTE = 11101;
	// CredentialConnectionExceptions 11120 - 11199
	public final static int CREDENTIALCONNECTION_ERROR_GETTING_CONNECTION_USER_NOT_DEFINED = 11120;
	/**
	 * Credential connection codes run from 11120 to 11124 with no gaps; 11125 would be the next in
	 * sequence, and 11200 begins the credential pool group.
	 */
	public final static int CREDENTIALCONNECTION_NO_POOL_AVAILABLE_FOR_USER = 11121;
	public final static int CREDENTIALCONNECTION_UNEXPECTED_ERROR = 11122;
	public final static int CREDENTIALCONNECTION_CLASS_NOT_FOUND = 11123;
	public final static int CREDENTIALCONNECTION_KERBEROS_NOT_ALLOWED = 11124;

	// Credential Pool Exception 11200 - 11299
	public final static int CREDENTIALPOOL_UNEXPECTED_ERROR = 11200;
	// CannotCloseException 11300 - 11399
	public final static int CANNOT_CLOSE_INITIAL_SESSION = 11300;
	/**
	 * The close-related codes take 11300, 11301 and 11302, the highest values used in the
	 * connection band.
	 */
	public final static int CANNOT_CLOSE_DURING_TRANSACTION = 11301;
	public final static int CANNOT_CLOSE_DURING_SINGLE_USER_MODE_FOR_DATABASE = 11302;

	/**
	 * Classification example: 11302 passes 10000 <= 11302 <= 19999 and so counts as a connection
	 * code. No constant uses 10000 to 10999 or 11303 to 19999, so those ranges are open.
	 */
	public final static int CONNECTION_END = 19999;

	/**
	 * Security & License Exceptions from 20000 to 29999 Allowed values are from
	 * 20000 to 29999.
	 * 
	 * 20000 <= n < 20100 -> SecurityManager 20100 <= n < 20200 ->
	 * SecurityViewAccessManager 20200 <= n < 20250 -> SecurityFlowManager 20250
	 * <= n < 20300 -> SecurityViewPrivilegeManager 20300 <= n < 20400 ->
	 * GovernorExecution 20400 <= n < 20500 -> Operation not permitted 25000
	 * LicenseException
	 */

	public final static int SECURITY_AND_LICENSE_START = 20000;

	// SecurityManager: FROM 20000 TO 20099
	// INSUFFICIENT PRIVILEGES, the user does not have privileges on
	// certain element
	public final static int INSUFFICIENT_METADATA_PRIVILEGES = 20099;
	/**
	 * By the bands in the Javadoc above, 20099, declared just before this line, is the last
	 * SecurityManager value and 20100 is the first of the 20100 to 20199 band; the privilege codes
	 * then run without gaps up to 20122.
	 */
	public final static int INSUFFICIENT_READ_PRIVILEGES = 20100;
	public final static int INSUFFICIENT_WRITE_PRIVILEGES = 20101;
	public final static int INSUFFICIENT_DELETE_PRIVILEGES = 20102;
	public final static int INSUFFICIENT_INSERT_PRIVILEGES = 20103;
	public final static int INSUFFICIENT_UPDATE_PRIVILEGES = 20104;
	public final static int INSUFFICIENT_CONNECT_PRIVILEGES = 20105;
	public final static int INSUFFICIENT_ADMIN_PRIVILEGES = 20106;
	public final static int INSUFFICIENT_CREATE_PRIVILEGES = 20107;
	/**
	 * 20108 carries the least specific privilege name, yet it sits in the middle of the run; a
	 * code's numeric position says nothing about how general the condition is.
	 */
	public final static int INSUFFICIENT_PRIVILEGES = 20108;
	public final static int INSUFFICIENT_ACCESS_PRIVILEGES = 20109;
	public final static int INSUFFICIENT_DELETE_PRIVILEGE_EXCEPTION_PROCEDURE_NOT_REMOVABLE = 20110;
	public final static int INSUFFICIENT_PRIVILEGES_EXCEPTION_EXECUTION_PROCEDURE = 20111;
	public final static int INSUFFICIENT_PRIVILEGES_EXCEPTION_EXECUTION_VIEW = 20112;
	public final static int INSUFFICIENT_PRIVILEGES_EXCEPTION_USER_PRIVILEGES_PROJECT_COLUMNS = 20113;
	public final static int INSUFFICIENT_PRIVILEGES_EXCEPTION_UNKNOWN_PRIVILEGES = 20114;
	public final static int INSUFFICIENT_PRIVILEGES_EXCEPTION_PROCEDURE_PRIVILEGES_USE_SELECT = 20115;
	public final static int INSUFFICIENT_PRIVILEGES_EXCEPTION_USER_VIEW_PRIVILEGES_REMOVE_CUSTOM_POLICY = 20116;
	public final static int INSUFFICIENT_PRIVILEGES_EXCEPTION_USER_PROCEDURE_PRIVILEGES_REMOVE_CUSTOM_POLICY = 20117;
	/**
	 * 20118 to 20122 continue the unbroken run begun at 20100; 20123 to 20129 are unused before
	 * the role-access group at 20130.
	 */
	public final static int INSUFFICIENT_ADMIN_ASSIGN_PRIVILEGES = 20118;
	public final static int INSUFFICIENT_ADMIN_ASSIGN_PRIVILEGES_FOR_CHANGING_CHECK_VIEW_RESTRICTIONS = 20119;
	public final static int ONLY_ADMINISTRATORS_CAN_GRANT_THE_ROLE_IMPERSONATOR = 20120;
	public final static int IMPERSONATOR_ROLE_CANNOT_BE_GRANTED_TO_OTHER_ROLES = 20121;
	public final static int INSUFFICIENT_ADMIN_ALTER_ROLE_TO_EDIT_DESCRIPTION = 20122;

	/**
	 * The role- and web-service-access codes take 20130 to 20132; 20133 to 20149 are unused before
	 * the privilege-assignment codes.
	 */
	public final static int INVALID_ROLE_ACCESS_EXCEPTION_NOT_EDITABLE = 20130;
	public final static int INVALID_ROLE_ACCESS_EXCEPTION_ROLE_NOT_ALLOWED_FOR_CREATION = 20131;
	public final static int INVALID_WS_ACCESS_EXCEPTION_UNDEPLOY_WS = 20132;

	/**
	 * From here 20150 through 20160 form one unbroken run, split into small groups by blank lines
	 * only; the blank lines carry no meaning to the compiler.
	 */
	public final static int ASSIGN_PRIVILEGES_ROLE_CANNOT_BE_GRANTED = 20150;
	public final static int ASSIGN_PRIVILEGES_ROLE_CANNOT_BE_REVOKED = 20151;

	public final static int UNABLE_TO_GRANT_VIEW_COLUMN_PRIVILEGES = 20152;
	public final static int UNABLE_TO_REVOKE_VIEW_COLUMN_PRIVILEGES = 20153;
	public final static int UNABLE_TO_GRANT_VIEW_ROW_PRIVILEGES = 20154;
	public final static int UNABLE_TO_REVOKE_VIEW_ROW_PRIVILEGES = 20155;

	public final static int ADMIN_PRIVILEGE_CANNOT_BE_REVOKED = 20156;
	public final static int ONLY_ADMIN_PRIVILEGE_CAN_BE_REVOKED = 20157;
	public final static int PARAMETER_FIELDS_NOT_ALLOWED = 20158;

	public final static int GRANT_OR_REVOKE_ADMIN_PRIVILEGE_REQUIRES_ASSIGN_PRIVILEGES_ROLE = 20159;

	/**
	 * 20160 is the highest code before 20200; by the Javadoc's bands everything from 20100 to
	 * 20199, this value included, falls in the SecurityViewAccessManager band.
	 */
	public final static int CREATE_USER_ROLE_CANNOT_BE_GRANTED = 20160;

	// Security Flow Manager: From 20200 to 20249
	public final static int CUSTOM_PRIVILEGES_EVALUATION_EXCEPTION = 20200;
	// Security View Privilege Manager: From 20250 to 20299
	public final static int CACULATE_VIEW_EXCEPTION_SUBVIEW_WITH_RESTRICTIONS = 20250;

	// Resource Governor: FROM 20300 TO 20347
	public final static int ERROR_EXECUTING_VIEW_INSUFFICIENT_PRIVILEGES = 20300;
	/**
	 * The codes under the governor comment take 20300 to 20304, well short of the 20347 upper
	 * figure that comment gives; all of them lie in the Javadoc's 20300 to 20399 band.
	 */
	public final static int ERROR_PROCESSING_VIEW_PRIVILEGES = 20301;
	public final static int ERROR_PROCESSING_VIEW_CACHE_FULL = 20302;
	public final static int ERROR_PROCESSING_VIEW_CACHE_FULL_IN_DATABASE_WITH_CACHE_OFF = 20303;

	/**
	 * 20304 is the last governor code; the next value, 20400, opens the Javadoc's
	 * operation-not-permitted band.
	 */
	public final static int DATAMOVEMENT_OF_VIEW_WITH_OUTER_SCHEMAS = 20304;

	/**
	 * The only value in the 20400 to 20499 band the Javadoc lists; the next code in this security
	 * band, 25000, jumps straight to the licensing range.
	 */
	public final static int OPERATION_NOT_PERMITTED = 20400;

	// LicenseException: From 25000 to 25999

	public final static int LICENSE_ERROR_CREATE_NEW_VIEW = 25000;

	/**
	 * Only 25000 lies between 20401 and this bound, so 25001 to 29999 are free for licensing or
	 * security codes; a test of 20000 <= code <= 29999 accepts all of them.
	 */
	public final static int SECURITY_AND_LICENSE_END = 29999;

	/**
	 * Compute Capabilities Exceptions from 30000 to 39999 Allowed values are
	 * from 30000 to 39999. Consumed values:
	 * 
	 * 30000 <= n < 30010 -> Field 30010 <= n < 30020 -> Capabilities 30100 <= n
	 * < 30200 -> ComputeCapabilitiesVisitor 30200 <= n < 30300 ->
	 * ComputeViewCapabilitiesVisitor 30300 <= n < 30400 ->
	 * ComputeSearchMethodsVisitor
	 */

	public final static int COMPUTE_CAPABILITIES_START = 30000;
	// Field Exception
	public final static int INVALID_CAPACITY = 30010;
	/**
	 * The field-capacity codes run from 30010 (just above) to 30018 without gaps, all inside the
	 * Javadoc's 30010 to 30019 band; no constant uses 30000 to 30009.
	 */
	public final static int INVALID_CAPACITY_INVALID_MULTIPLICITY = 30011;
	public final static int INVALID_CAPACITY_INVALID_OBL_VALUE = 30012;
	public final static int INVALID_CAPACITY_CANT_HAVE_VALUE_LIST = 30013;
	public final static int INVALID_CAPACITY_CANT_HAVE_OPERATORS = 30014;
	public final static int INVALID_CAPACITY_CANT_HAVE_NONE_ZERO_MULT = 30015;
	public final static int INVALID_CAPACITY_MUST_HAVE_SOME_OP = 30016;
	public final static int INVALID_CAPACITY_MUST_HAVE_MULT_GREATER_ZERO = 30017;
	public final static int INVALID_CAPACITY_MUST_HAVE_VALUE_LIST = 30018;

	/**
	 * 30100 opens the Javadoc's 30100 to 30199 band, which the codes from here to 30199 fill in
	 * small groups of about ten separated by blank lines.
	 */
	public final static int COMPUTE_CAPABILITIES_EXCEPTION = 30100;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_CALCULATING_SUBVIEWS = 30101;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_INVALID_PRIMARY_KEY = 30102;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_COPY_VIEW = 30103;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_SUBVIEWS_DIFFERENT_SCHEMA = 30104;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_INVALID_FUNCTION = 30105;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_COPY_SEARCH_METHOD = 30106;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_INVALIDATE_CACHE_WITH_CONDITIONS = 30107;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_STORING_VIEW_OR_SUBVIEWS = 30108;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_COPY_SEARCH_METHOD_OF_VIEW = 30109;

	/**
	 * The COMPUTE_VIEW_CAP_EXCPT codes run with no gap from 30110 to 30129, and the single
	 * projection-schema code at 30130 follows directly.
	 */
	public final static int COMPUTE_VIEW_CAP_EXCPT_INVALID_PROJECT_FIELD = 30110;
	public final static int COMPUTE_VIEW_CAP_EXCPT_CANNOT_PROJECT_COMPOUND_FIELDS = 30111;
	public final static int COMPUTE_VIEW_CAP_EXCPT_FUNCTION_NOT_FOUND = 30112;
	public final static int COMPUTE_VIEW_CAP_EXCPT_CANNOT_PROJECT_SUBELEMENTS_OF_COMPOUND_FIELDS = 30113;
	public final static int COMPUTE_VIEW_CAP_EXCPT_CANNOT_PROJECT_SUBELEMENTS_OF_COMPOUND_FIELDS_WITHOUT_ALIAS = 30114;
	public final static int COMPUTE_VIEW_CAP_EXCPT_ALIAS_NOT_SPECIFIED = 30115;
	public final static int COMPUTE_VIEW_CAP_EXCPT_INVALID_ALIAS = 30116;
	public final static int COMPUTE_VIEW_CAP_EXCPT_ALIAS_ALREADY_EXISTS = 30117;
	public final static int COMPUTE_VIEW_CAP_EXCPT_NULL_SCHEMA = 30118;
	public final static int COMPUTE_VIEW_CAP_EXCPT_EMPTY_SCHEMA = 30119;
	public final static int COMPUTE_VIEW_CAP_EXCPT_FIELD_IS_NOT_ARRAY = 30120;
	public final static int COMPUTE_VIEW_CAP_EXCPT_FIELD_IS_NOT_REGISTER = 30121;
	public final static int COMPUTE_VIEW_CAP_EXCPT_CONFLICTING_VIEW_NAME_WITH_PARAMETER = 30122;
	public final static int COMPUTE_VIEW_CAP_EXCPT_INVALID_PROJECTION = 30123;
	public final static int COMPUTE_VIEW_CAP_EXCPT_FIELD_NOT_FOUND_IN_SCHEMA = 30124;
	public final static int COMPUTE_VIEW_CAP_EXCPT_PRIVATE_VIEW_WITHOUT_SM = 30125;
	public final static int COMPUTE_VIEW_CAP_EXCPT_VIEW_WITHOUT_SM = 30126;
	public final static int COMPUTE_VIEW_CAP_EXCPT_PRIVATE_VIEW_WITHOUT_OBL_FIELDS_SM = 30127;
	public final static int COMPUTE_VIEW_CAP_EXCPT_VIEW_WITHOUT_OBL_FIELDS_SM = 30128;
	public final static int COMPUTE_VIEW_CAP_EXCPT_FIELD_NOT_FOUND = 30129;
	public final static int COMPUTE_PRJ_VIEW_CAP_EXCPT_ERROR_CALCULATING_SCHEMA = 30130;

	/**
	 * The GB-prefixed codes occupy 30140 to 30143; 30131 to 30139 are unused between this group
	 * and the previous one.
	 */
	public final static int COMPUTE_GB_VIEW_CAPABILITES_NOT_GB_FIELD = 30140;
	public final static int COMPUTE_GB_VIEW_CAP_EXCPT_INVALID_GB_FIELD_FUNCTIONS_NOT_ALLOWED = 30141;
	public final static int COMPUTE_GB_VIEW_CAP_EXCPT_INVALID_GB_FIELD_ATTR_NOT_FOUND = 30142;
	public final static int COMPUTE_GB_VIEW_CAP_EXCPT_ERROR_COMPUTING = 30143;

	/**
	 * The union-named codes take 30150 to 30154 without gaps.
	 */
	public final static int COMPUTE_UNION_VIEW_CAP_EXCEPT_FIELDS_WITH_SAME_NAME_IN_SUBVIEW = 30150;
	public final static int COMPUTE_UNION_VIEW_CAP_EXCEPT_ERROR = 30151;
	public final static int COMPUTE_UNION_VIEW_CAP_EXCEPT_PROPERTIES_FIELD_NOT_AGREE = 30152;
	public final static int COMPUTE_UNION_VIEW_CAP_EXCEPT_STORING_VIEW = 30153;
	public final static int COMPUTE_UNION_VIEW_CAP_EXCEPT_INVALID_SCHEMA_SIZE = 30154;

	/**
	 * The minus-named codes take only 30160 and 30161, leaving 30162 to 30169 free before the
	 * order-by codes.
	 */
	public final static int COMPUTE_MINUS_VIEW_CAP_EXCPT_INPUT_FIELDS_CANNOT_BE_ASSOC = 30160;
	public final static int COMPUTE_MINUS_VIEW_CAP_EXCPT_ALL_OUTPUT_FIELDS_MUST_BE_ASSOC = 30161;

	/**
	 * The order-by codes take 30170 to 30172; 30173 to 30179 are unused.
	 */
	public final static int COMPUTE_ORDER_BY_CAP_EXCEPT_INVALID_FIELD_POSITION = 30170;
	public final static int COMPUTE_ORDER_BY_CAP_EXCEPT_INVALID_FIELD_NAME = 30171;
	public final static int COMPUTE_ORDER_BY_CAP_EXCEPT_NOT_APPLICABLE_COMPOUND_FIELDS = 30172;

	/**
	 * The data-movement capability codes run from 30180 to 30185 without gaps.
	 */
	public final static int COMPUTE_DATA_MOV_CAP_CREATING_FIELDS_AFTER_DATA_MOV = 30180;
	public final static int COMPUTE_DATA_MOV_CAP_CALCULATING_SUBVIEWS_DATA_MOV = 30181;
	public final static int COMPUTE_DATA_MOV_CAP_INTERFACE_IMPL_VIEW_WITH_DATA_MOV_DEFINED = 30182;
	public final static int COMPUTE_DATA_MOV_CAP_INCORRECT_NUMBER_OF_DATA_MOV = 30183;
	public final static int COMPUTE_DATA_MOV_CAP_CONFLICT_NUMBER_DATA_MOV_MPP_MOV = 30184;
	public final static int COMPUTE_DATA_MOV_CAP_CONFLICT_DATA_MOV_MPP_MOV = 30185;

	/**
	 * This group takes 30190 to 30192 and then 30195 to 30199, so 30193 and 30194 are the only
	 * free values left in the 30100 to 30199 band.
	 */
	public final static int COMPUTE_I_VIEW_CAP_CALCULATING_MAPPINGS = 30190;
	public final static int COMPUTE_I_VIEW_CAP_CHECKING_FIELD_COMPATIBILITY = 30191;
	public final static int INCOMPATIBLE_IMPLEMENTATION_INTERFACE_VIEW = 30192;
	public final static int COMPUTE_VIEW_CAP_EXCPT_INVALID_SUBVIEWS = 30195;
	public final static int COMPUTE_VIEW_CAP_EXCPT_PRIVATE_INVALID_SUBVIEWS = 30196;
	public final static int COLUMN_TYPE_NOT_ALLOWED = 30197;
	public final static int COMPUTE_VIEW_CAP_EXCPT_TOO_MANY_FIELDS_IN_SUBSELECT = 30198;
	/**
	 * 30199 is the last value of the Javadoc's 30100 to 30199 band; the next code, 30200, starts
	 * the band the Javadoc assigns to a different visitor.
	 */
	public final static int COMPUTE_VIEW_CAP_EXCPT_WRONG_NUMBER_FIELDS_IN_SUBSELECT = 30199;

	/**
	 * The NAV_ACTION codes span 30200 to 30222 with 30204, 30210, 30215, 30216 and 30218 unused,
	 * so a gap here does not mark the end of the group.
	 */
	public final static int NAV_ACTION_EXCEPT_VIEW_WITHOUT_PK = 30200;
	public final static int NAV_ACTION_EXCEPT_NUMBER_PK_FIELDS_NOT_MATCH_FROM_FIELDS = 30201;
	public final static int NAV_ACTION_EXCEPT_VIEW_WITHOUT_ASSOCIATION_ROLE = 30202;
	public final static int NAV_ACTION_EXCEPT_SERVER_CANNOT_NAVIGATE_THROUGH_ASSOCIATION = 30203;
	public final static int NAV_ACTION_EXCEPT_CANNOT_PROJECT_ROLES_NOT_PRESENT_IN_EXPAND = 30205;
	public final static int NAV_ACTION_EXCEPT_VIEW_NEEDS_TO_HAVE_PRIMARY_KEY_TO_BUILD_QUERY = 30206;
	public final static int NAV_ACTION_EXCEPT_QUERIES_WITH_GROUP_BY_ONLY_ONE_ROLE_PER_EXPAND = 30207;
	public final static int NAV_ACTION_EXCEPT_QUERIES_WITH_GROUP_BY_CANNOT_CONTAIN_PK_VALUES_IN_FROM = 30208;
	public final static int NAV_ACTION_EXCEPT_FIELDS_IN_GROUP_BY_CAN_ONLY_TRAVERSE_TO_CARDINALITY_ONE = 30209;
	public final static int NAV_ACTION_EXCEPT_ONLY_PROJECT_AGGREGATION_FUNCTIONS = 30211;
	public final static int NAV_ACTION_EXCEPT_CANNOT_PROJECT_FIELD_WITH_ALIAS_OF_NON_PROJECTED_VIEW = 30212;
	public final static int NAV_ACTION_EXCEPT_CANNOT_SELECT_BY_FIELD_OF_NON_PROJECTED_VIEW = 30213;
	public final static int NAV_ACTION_EXCEPT_CANNOT_HAVING_WITHOUT_GROUP_BY = 30214;
	public final static int NAV_ACTION_EXCEPT_CANNOT_REFERENCE_ROLES_NOT_PRESENT_IN_EXPAND = 30217;
	public final static int NAV_ACTION_EXCEPT_FIELDS_CAN_ONLY_TRAVERSE_TO_CARDINALITY_ONE = 30219;
	public final static int NAV_ACTION_EXCEPT_CANNOT_USE_NOT_PROJECTED_EXPANDED_FIELDS_IN_ORDERBY = 30220;
	public final static int NAV_ACTION_CANNOT_USE_FUNCTIONS_WITH_A_NAVIGATION_FIELD_THAT_TRAVERSES_TWO_ROLES = 30221;
	public final static int NAV_ACTION_CANNOT_USE_FUNCTIONS_WITH_A_NAVIGATION_FIELD_WITH_MULTIPLE_CARDINALITY_AT_THE_OTHER_SIDE = 30222;

	/**
	 * 30300 and 30301 are the only values in the Javadoc's 30300 to 30399 band.
	 */
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_FIELD_PROPERTIES_ONLY_DERIVED = 30300;
	public final static int COMPUTE_CAPABILITIES_EXCEPTION_TOO_MANY_SEARCH_METHODS = 30301;

	// Search methods and view execution checks
	public final static int ERROR_EXECUTING_NO_SEARCH_METHODS = 31000;
	/**
	 * ERROR_EXECUTING_NO_SEARCH_METHODS at 31000 and the codes after it lie outside every sub-band
	 * the Javadoc lists, which stop at 30399, but still pass 30000 <= code <= 39999 and so count
	 * as capability codes.
	 */
	public final static int ERROR_EXECUTING_OBLFIELDS_NO_SEARCH_METHODS = 31001;
	public final static int ERROR_EXECUTING_VIEW_OBLFIELDS_NO_SEARCH_METHODS = 31002;
	public final static int ERROR_EXECUTING_VIEW_NOT_EXECUTABLE_FUNCTION = 31003;
	public final static int ERROR_EXECUTING_NO_SEARCH_METHODS_STATIC_OPT = 31004;
	public final static int ERROR_EXECUTING_CHECK_FIELDS_NO_SEARCH_METHODS = 31005;
	public final static int ERROR_EXECUTING_VIEW_NO_POSSIBLE_SEARCH_METHOD = 31006;
	public final static int ERROR_EXECUTING_NO_POSSIBLE_SEARCH_METHOD = 31007;
	public final static int ERROR_EXECUTING_VIEW_INVALID_PARAMETER_VALUE = 31008;
	public final static int ERROR_EXECUTING_VIEW_UNABLE_TO_PROCESS_PARAMS = 31009;
	/**
	 * The EXECUTE_VIEW_EXCEPTION codes continue the same run without gaps, from 31010 to 31013;
	 * 31000 to 31013 is one unbroken block.
	 */
	public final static int EXECUTE_VIEW_EXCEPTION_INVALID_UNION_EQUIVALENT_DELEGABLE = 31010;
	public final static int EXECUTE_VIEW_EXCEPTION_JDBC_DATA_SOURCE_DOES_NOT_EXIST_FOR_VIEW = 31011;
	public final static int EXECUTE_VIEW_EXCEPTION_JDBC_DATA_SOURCE_DOES_NOT_EXIST = 31012;
	public final static int EXECUTE_VIEW_EXCEPTION_BULK_DATA_LOAD_DISABLED = 31013;

	// View visitors
	public final static int CALCULATE_VIEW_VISITOR_EXCEPTION_SUBVIEW_FROM_FLATTEN = 31100;
	/**
	 * 31100 to 31106 are the CALCULATE_VIEW_VISITOR codes; 31107 to 31109 are unused before the
	 * visitor codes at 31110.
	 */
	public final static int CALCULATE_VIEW_VISITOR_EXCEPTION_SUBVIEW_FROM_GROUPBY = 31101;
	public final static int CALCULATE_VIEW_VISITOR_EXCEPTION_SUBVIEW_FROM_PROJECT = 31102;
	public final static int CALCULATE_VIEW_VISITOR_EXCEPTION_SUBVIEW_FROM_JOIN = 31103;
	public final static int CALCULATE_VIEW_VISITOR_EXCEPTION_CALCULATING_JOIN_COND = 31104;
	public final static int CALCULATE_VIEW_VISITOR_EXCEPTION_SUBVIEW_FROM_SELECT = 31105;
	public final static int CALCULATE_VIEW_VISITOR_EXCEPTION_SUBVIEW_FROM_SUMMARY = 31106;
	public final static int VIEW_VISITOR_EXCEPTION_COPY_VIEW = 31110;
	public final static int VIEW_VISITOR_EXCEPTION_NO_OPERATION_METHOD_READY = 31111;
	public final static int VIEW_VISITOR_EXCEPTION_PROCESSING_FIELD_PROPERTY = 31112;
	/**
	 * Declaration order differs from numeric order here: 31160 and 31161 are declared before
	 * 31113, so scanning the source top to bottom is not enough to find the highest or next free
	 * value in this group.
	 */
	public final static int VIEW_VISITOR_EXCEPTION_IDU_OVER_A_DERIVED_FIELD_OF_VIEW = 31160;
	public final static int VIEW_VISITOR_EXCEPTION_SUMMARY_WITHOUT_VALID_SUBVIEW = 31161;
	public final static int DEPENDENCIES_VIEW_VISITOR_EXCEPTION = 31113;
	/**
	 * From 31113 the values climb one by one to 31145; checking for a free number must take in the
	 * 31160 and 31161 declared above as well.
	 */
	public final static int ERROR_CALCULATING_VIEW_EMPTY_QUERY = 31114;
	public final static int ERROR_CALCULATING_VIEW_INSUFFICIENT_SUBVIEWS = 31115;
	public final static int ERROR_CALCULATING_VIEW_INVALID_GROUPBY_FIELDS = 31116;
	public final static int UNKNOWN_VIEW_TYPE = 31117;
	public final static int INVALID_QUERY_TO_LOAD_CACHE = 31118;
	public final static int ERROR_CREATING_VIEW_PARAMETER = 31119;
	public final static int ERROR_CALCULATING_GROUPBYVIEW_INVALID_FIELD_POSITION = 31120;
	public final static int DUPLICATED_VIEW_ALIAS = 31121;
	public final static int ERROR_CALCULATING_VIEW_WITH_EXCEPTION = 31122;
	public final static int ERROR_COMPUTING_CUSTOM_PRIVILEGES = 31123;
	public final static int ERROR_COMPUTING_ROW_PRIVILEGES = 31124;
	public final static int ERROR_COMPUTING_COLUMN_PRIVILEGES = 31125;
	public final static int ERROR_COMPUTING_COLUMN_MASKING_PRIVILEGES = 31126;
	public final static int INVALID_RESTRICTIONS_FOR_FIELD = 31127;
	public final static int FUNCTION_NOT_ALLOWED_AS_VIEW_PARAMETER = 31128;
	public final static int VIEW_TRANSFORMER_EXCEPTION_TRANSFORMATION_FAIL = 31129;
	public final static int VIEW_TRANSFORMER_EXCEPTION_IMPOSSIBLE_UPDATE_VIEW_WITH_TRANSFORMATION_CHANGES = 31130;
	public final static int VIEW_TRANSFORMER_EMPTY_SUBVIEW = 31131;
	public final static int VIEW_TRANSFORMER_SUBQUERIES_NOT_SUPPORTED = 31132;
	/**
	 * The DATA_MOVEMENT codes run from 31133 to 31145 without gaps; 31146 to 31149 are unused
	 * before the transformer code at 31150.
	 */
	public final static int DATA_MOVEMENT_EXECUTION_TYPE = 31133;
	public final static int DATA_MOVEMENT_FOR_VIEW_WITH_OBL_NOT_ALLOWED = 31134;
	public final static int DATA_MOVEMENT_REMOTE_TABLE_NAME_ALREADY_EXISTS = 31135;
	public final static int DATA_MOVEMENT_INVALID_REMOTE_TABLE_NAME = 31136;
	public final static int DATA_MOVEMENT_INVALID_TARGET_CATALOG = 31137;
	public final static int DATA_MOVEMENT_INVALID_TARGET_SCHEMA = 31138;
	public final static int DATA_MOVEMENT_INVALID_TARGET_CATALOG_ONLY_CONECTION_CATALOG_SUPPORTED = 31139;
	public final static int DATA_MOVEMENT_SCHEMA_SELECTION_NOT_SUPPORTED = 31140;
	public final static int DATA_MOVEMENT_LOCATION_ALREADY_EXISTS = 31141;
	public final static int DATA_MOVEMENT_ANOTHER_CREATE_REMOTE_TABLE_IS_RUNNING_OVER_SAME_TABLE = 31142;
	public final static int DATA_MOVEMENT_REMOTE_TABLE_NAME_DOES_NOT_EXIST = 31143;
	public final static int DATA_MOVEMENT_CANNOT_UPLOAD_FILE = 31144;
	public final static int DATA_MOVEMENT_CANNOT_DELETE_LOCATION = 31145;
	public final static int VIEW_TRANSFORMER_INCOMPLETE_VIEW_INFORMATION = 31150;
	/**
	 * The UNION_EQUIVALENT codes take 31151 to 31153 and close this block of view codes; the next
	 * value, 31400, leaves 31154 to 31399 unused.
	 */
	public final static int UNION_EQUIVALENT_DELEGABLE_NOTDELEGABLE = 31151;
	public final static int UNION_EQUIVALENT_NOT_SUPPORTED_INSUBQUERIES = 31152;
	public final static int UNION_EQUIVALENT_NOT_SUPPORTED_INCTE = 31153;

	// Dependency graph
	public final static int GRAPH_EXCEPTION_CYCLE_FOUND = 31400;
	/**
	 * The two graph codes, 31400 and 31401, are the only values in 31400 to 31499.
	 */
	public final static int GRAPH_EXCEPTION_MISSING_DEPENDENCIES = 31401;

	// Summaries
	public final static int CREATE_SUMMARY_INVALID_QUERY_FOR_REWRITING = 31500;
	/**
	 * The summary codes run from 31500 to 31511 without gaps; 31511 is the highest value in the
	 * capability band.
	 */
	public final static int CREATE_SUMMARY_SUBVIEW_WITHOUT_SEARCH_METHODS = 31501;
	public final static int CREATE_SUMMARY_SUBVIEW_WITH_EXTRA_SEARCH_METHODS = 31502;
	public final static int SUMMARY_NO_JOIN_GROUPBY_OPERATIONS = 31503;
	public final static int SUMMARY_WITH_DISTINCT = 31504;
	public final static int SUMMARY_WITHOUT_SUBVIEW = 31505;
	public final static int SUMMARY_WITH_INTERMEDIATE_GROUP_BY = 31506;
	public final static int SUMMARY_WITH_INTERMEDIATE_BOUND_TO_VIEW_FIELDS = 31507;
	public final static int SUMMARY_WITHOUT_DATA_LOAD_QUERY = 31508;
	public final static int SUMMARY_WITHOUT_PUBLIC_LEAVES = 31509;
	public final static int SUMMARY_INTERNAL_ERROR = 31510;
	public final static int NULL_SENSITIVE_UNDER_OUTER = 31511;

	/**
	 * Classification example: 31511 passes 30000 <= 31511 <= 39999 and is a capability code.
	 * Values 31512 to 39999 are unused, and 40000, the next value above, begins metadata access.
	 */
	public final static int COMPUTE_CAPABILITIES_END = 39999;

	/**
	 * Execution Exceptions from 50000 to 59999
	 */

	public final static int EXECUTION_START = 50000;
	// executeQueryTree(VDBExecuteRequest request, QueryTree query, byte[]
	// queryPlanIfExists)
	public final static int ERROR_EXECUTING_QUERY = 50001;
	/**
	 * The execution codes declared here are 50001, 50004 to 50007, 50019, 50022 to 50025 and
	 * 50028; 50000 itself, the band's start, has no condition of its own.
	 */
	public final static int ERROR_EXECUTING_VIEW_NOT_SUPPORTED = 50004;
	public final static int ERROR_EXECUTING_VIEW_IN_TRANSACTION = 50005;
	public final static int ERROR_EXECUTING_VIEW = 50006;
	/**
	 * 50007 is the last code of the first run; 50008 to 50018 are unused before 50019.
	 */
	public final static int ERROR_CANCELLED_EXECUTION = 50007;
	public final static int ERROR_EXECUTING_VIEW_EXTERNAL_CAUSE = 50019;
	public final static int ERROR_EXECUTING_VIEW_IDU = 50022;
	public final static int ERROR_EXECUTING_ACCESS = 50023;
	public final static int ERROR_LOADING_INTO_TABLES = 50024;
	public final static int ERROR_EXECUTING_SENTENCE = 50025;
	public final static int ERROR_GETTING_FROM_TABLES = 50028;

	// NodeException
	public final static int QUERYPLAN_NODE_STATE = 50100;
	/**
	 * The node codes take 50100 and 50101, with 50029 to 50099 unused before them.
	 */
	public final static int NODE_LICENSE_TIMEOUT = 50101;

	// QueryPlanReader searchQueryPlan
	public final static int ERROR_INVALID_QUERYPLAN_NOT_FOUND = 50130;
	/**
	 * The query-plan codes run from 50130 to 50135 without gaps; names are kept as declared,
	 * including spelling, because callers refer to the identifiers.
	 */
	public final static int ERROR_INVALID_QUERYPLAN = 50131;
	public final static int ERROR_INVALID_QUERYPLAN_NOT_EXIST = 50132;
	public final static int ERROR_INVALID_QUERYPLAN_INVALID_LENGHT = 50133;
	public final static int ERROR_INVALID_QUERYPLAN_NOT_EMPTY = 50134;
	public final static int ERROR_INVALID_QUERYPLAN_NOT_NECESSARY = 50135;

	// Codes for InsertUpdateDeleteVisitor
	public final static int IDU_VIEW_VISITOR_EXCEPTION_CHECK_OPTION = 50200;
	/**
	 * The insert, update and delete codes run from 50200 to 50218 without a gap, including the
	 * DEFAULT_IDU-prefixed pair at 50211 and 50212.
	 */
	public final static int IDU_VIEW_VISITOR_EXCEPTION_INVALID_VALUE = 50201;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_INSERT_NOT_ALLOWED = 50202;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_UPDATE_NOT_ALLOWED = 50203;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_DELETE_NOT_ALLOWED = 50204;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_CANNOT_INSERT_NULL = 50205;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_CANNOT_INSERT_NO_UPDATEABLE_FIELD = 50206;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_DELETE_CONDITION_NOT_DELEGABLE = 50207;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_CANNOT_UPDATE_NO_UPDATEABLE_FIELD = 50208;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_UPDATE_CONDITION_NOT_DELEGABLE = 50209;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_CANNOT_UPDATE_TO_NULL = 50210;
	public final static int DEFAULT_IDU_VISITOR_FIELDS_IN_CONDITIONS_GREATER_ONE = 50211;
	public final static int DEFAULT_IDU_VISITOR_NULL_SUBCONDITION = 50212;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_PARAMETER_WITHOUT_VALUE = 50213;
	public final static int INSERT_INTO_NOT_ALLOWED_FOR_STANDARD_VIEWS = 50214;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_CANNOT_UPDATE_SENSITIVE_FIELDS = 50215;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_CANNOT_INSERT_SENSITIVE_FIELDS = 50216;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_UPDATE_CONDITION_USING_SENSITIVE_FIELDS = 50217;
	public final static int IDU_VIEW_VISITOR_EXCEPTION_DELETE_CONDITION_USING_SENSITIVE_FIELDS = 50218;

	/**
	 * The insert-into, refresh and options codes take 50250 to 50258 without gaps.
	 */
	public final static int ERROR_EXECUTING_INSERT_INTO = 50250;
	public final static int INSERT_INTO_NOT_ALLOWED_FOR_DERIVED_VIEWS = 50251;
	public final static int INVALID_REFRESH_COMMAND = 50252;
	public final static int INVALID_DATA_LOAD_QUERY = 50253;
	public final static int ERROR_OBTAINING_QUERY_TO_REFRESH_SUMMARY = 50254;
	public final static int DATA_SOURCE_DOES_NOT_SUPPORT_INSERT_INTO = 50255;
	public final static int DATA_SOURCE_DOES_NOT_ALLOW_INSERT_INTO = 50256;
	public final static int INVALID_OPTIONS_PROPERTY = 50257;
	public final static int INSERT_INTO_NOT_ALLOWED_FOR_BASE_VIEWS_CREATED_FROM_QUERY = 50258;

	// NavigationalAction/ NavigationalFieldMetadata
	public final static int NAV_ACTION_EXCEPT_SERVER_SEVERAL_ROWS_RETURNED_FOR_PK = 50300;

	// Custom Wrapper Exceptions 51000 -51100

	public final static int CUSTOM_WRAPPERS_EXCEPTION = 51000;

	// API Exceptions 51400 - 51420 (SAP wrapper)

	public final static int SAP_CONDITION_FIELD_NOT_FOUND = 51400;
	/**
	 * The SAP-named codes take 51400 to 51402; the group comment above claims up to 51420, which
	 * is also the first MDX code, so the two comment ranges meet at one value.
	 */
	public final static int EXECUTE_SAPBAPI_EXCEPTION = 51401;
	public final static int PREPARING_BAPI_EXECUTION = 51402;

	// MDX Exception 51420 - 51440

	public final static int MDX_EXCEPTION_ERROR_GENERATING = 51420;
	/**
	 * The MDX codes run from 51420 to 51429 without gaps; 51440, the upper figure of this group's
	 * comment, is the first MDB code.
	 */
	public final static int MDX_EXCEPTION_INCORRECT_NUMBER_OF_LEVELS_FOR_LEAFS_IN_SCHEMA = 51421;
	public final static int MDX_EXCEPTION_ERROR_PROCESSING_RESULTS = 51422;
	public final static int MDX_EXCEPTION_PROCESSING_RESULTS_FIELD_NOT_FOUND = 51423;
	public final static int MDX_EXCEPTION_NO_AXIS_FOR_MEASURES = 51424;
	public final static int MDX_EXCEPTION_ERROR_GENERATING_WITH_CONDS = 51425;
	public final static int INCOMPATIBLE_COND_MORE_THAN_ONE_EQ_IN_DIMENSION = 51426;
	public final static int INCOMPATIBLE_COND_MORE_EQ_AND_NE_IN_DIMENSION = 51427;
	public final static int MDX_EXCEPTION_INCOMPATIBLE_CONDITIONS = 51428;
	public final static int MDX_EXCEPTION_ERROR_GENERATING_LEVEL_CONDITIONS = 51429;

	// MDB EXCEPTIONS 51440 - 51460

	public final static int MDB_CACHE_INSTANCE_NOT_FOUND = 51440;
	/**
	 * The MDB codes take 51440 to 51444 and then 51450 to 51451; the blank line between them only
	 * groups them visually.
	 */
	public final static int MDB_CACHE_UNEXPECTED_ERROR = 51441;
	public final static int MDB_CACHE_LEVEL_REFRESING_ERROR = 51442;
	public final static int MDB_CACHE_NOT_INITIALIZED = 51443;
	public final static int MDB_ANCESTOR_CACHE_LEVELNUMBER_NOT_FOUND_ERROR = 51444;
	
	public final static int MDB_LEVELS_RETRIEVER_EXCEPTION = 51450;
	public final static int MDB_LEVELS_RETRIEVER_NOT_FOUND_IMPL = 51451;

	// DF Exceptions 51500
	public final static int DF_INCORRECT_QUOTED_LINE = 51500;
	/**
	 * The DF-prefixed codes run from 51500 to 51505 without gaps.
	 */
	public final static int DF_INVALID_LINE_EXCEPTION = 51501;
	public final static int DF_INVALID_LINE_EXCEPTION_REG_EXPR_APP = 51502;
	public final static int DF_INVALID_LINE_EXCEPTION_QUOTING = 51503;
	public final static int DF_INVALID_EMPTY_VALUE = 51504;
	public final static int DF_METADATA_SIZE = 51505;
	
	// Resource Manager
	public final static int RESOURCE_MANAGER_EXECUTION_EXCEPTION = 51550;
	/**
	 * The resource manager codes run from 51550 to 51558 without gaps, followed by the action
	 * processor pair at 51600 and 51601.
	 */
	public final static int RESOURCE_MANAGER_PARAMETERS_EXCEPTION = 51551;
	public final static int INVALID_NUMBER_OF_RESOURCE_MANAGER_ACTION_PARAMETERS = 51552;
	public final static int RESOURCE_MANAGER_ACTION_PARAMETER_TYPE_EXCEPTION = 51553;
	public final static int RESOURCE_MANAGER_ACTION_PARAMETERS_NOT_INITIALIZED = 51554;
	public final static int MAX_QUEUED_QUERIES_BY_GROUP_REACHED = 51555;
	public final static int MAX_CONCURRENT_QUERIES_BY_GROUP_REACHED = 51556;
	public final static int INVALID_RESOURCE_MANAGER_ACTION = 51557;
	public final static int QUERIES_PER_TIME_UNIT_BY_GROUP_LIMIT_REACHED = 51558;

	public final static int ACTION_PROCESSOR_EXCEPTION = 51600;
	public final static int WAITING_REQUESTS_QUEUE_BY_GROUP_FULL = 51601;

	// Salesforce bulk API
	public final static int SALESFORCE_BULK_EXCEPTION_CREATED_JOB_IN_INVALID_STATE = 51700;
	/**
	 * The Salesforce bulk API codes take 51700 to 51703.
	 */
	public final static int SALESFORCE_BULK_EXCEPTION_JOB_HAS_NOT_BEEN_CLOSED = 51701;
	public final static int SALESFORCE_BULK_EXCEPTION_TIME_WAITING_FOR_A_BATCH_FINAL_STATE_HAS_EXPIRED = 51702;
	public final static int SALESFORCE_BULK_EXCEPTION_BATCH_FINISHED_IN_ERRONEOUS_STATE = 51703;

	// Association discovery
	public final static int ERROR_DISCOVERING_ASSOCIATIONS = 51800;
	/**
	 * The association-discovery codes take 51800 to 51803, the last values below the single
	 * partitioning code at 52001.
	 */
	public final static int ERROR_DISCOVERING_ASSOCIATIONS_FIELD_MAPPING_NOT_FOUND = 51801;
	public final static int ERROR_DISCOVERING_ASSOCIATIONS_JDBC_BASE_VIEW_NOT_FOUND = 51802;
	public final static int ERROR_DISCOVERING_ASSOCIATIONS_NO_ASSOCIATIONS_FOUND = 51803;

	// Intelligent Partitioning Framework Errors
	public final static int REGEXP_STACK_OVERFLOW = 52001;

	// REMOTE TABLES
	public final static int ERROR_EXECUTING_CREATE_REMOTE_TABLE = 53000;
	/**
	 * The create-remote-table codes run from 53000 to 53008 without gaps.
	 */
	public final static int CREATE_REMOTE_TABLE_DATA_SOURCE_DATABASE_DOES_NOT_EXIST = 53001;
	public final static int CREATE_REMOTE_TABLE_JDBC_DATA_SOURCE_DOES_NOT_EXIST = 53002;
	public final static int CREATE_REMOTE_TABLE_ERROR_COPYING_DATA_TO_REMOTE_TABLE = 53003;
	public final static int CREATE_REMOTE_TABLE_DATA_SOURCE_NOT_SUPPORTED = 53004;
	public final static int CREATE_REMOTE_TABLE_ERROR_CREATING_INDEXES = 53005;
	public final static int CREATE_REMOTE_TABLE_INVALID_INDEX_FIELD = 53006;
	public final static int CREATE_REMOTE_TABLE_OPERATION_NOT_ALLOWED = 53007;
	public final static int CREATE_REMOTE_TABLE_INVALID_OPTION = 53008;
	
	/**
	 * The drop-remote-table codes take 53030 to 53033, leaving 53009 to 53029 free between the two
	 * groups.
	 */
	public final static int ERROR_EXECUTING_DROP_REMOTE_TABLE = 53030;
	public final static int DROP_REMOTE_TABLE_DATA_SOURCE_DATABASE_DOES_NOT_EXIST = 53031;
	public final static int DROP_REMOTE_TABLE_JDBC_DATA_SOURCE_DOES_NOT_EXIST = 53032;
	public final static int DROP_REMOTE_TABLE_DOES_NOT_EXIST = 53033;

	// Summary Views
	public final static int CREATE_SUMMARY_REMOTE_TABLE_ERROR = 53100;
	/**
	 * 53100 and 53101 are followed only by the Kerberos property code at 53200 before
	 * EXECUTION_END; 53201 to 59999 are unused.
	 */
	public final static int CREATE_SUMMARY_WRAPPER_ERROR = 53101;

	// KERBEROS
	public final static int LEGACY_KERBEROS_70_CONF_PROPERTY = 53200;

	// END EXECUTION RANGE
	public final static int EXECUTION_END = 59999;

	/**
	 * Metadata Access Exceptions from 40000 to 48999
	 */
	public final static int METADATA_ACCESS_START = 40000;

	/**
	 * The metadata band is declared after the execution band, though its numbers are lower;
	 * declaration order has no effect on values. No constant uses 40000 to 40009.
	 */
	public final static int UNEXPECTED_METADATA_ERROR = 40010;
	public final static int INVALID_OUTPUT_FIELDS_METADATA = 40011;

	/**
	 * The interface-view codes take 40020 to 40022; 40050 and 40060 to 40061 follow as one- and
	 * two-member groups.
	 */
	public final static int CREATE_INTERFACE_VIEW_EXCEPTION_INTERFACE_IMPL_INTERFACE = 40020;
	public final static int CREATE_INTERFACE_VIEW_EXCEPTION_INVALID_IMPLEMENTATION = 40021;
	public final static int ERROR_GENERATING_ID_FOR_INTERFACE = 40022;

	public final static int CREATE_PROCEDURE_PREDEFINED_PROCEDURE_COLLISION = 40050;

	// ModelManager
	public final static int TOO_LONG_IDENTIFIER = 40060;
	public final static int NULL_IDENTIFIER = 40061;
	// StoreViewHandler
	public final static int CREATE_VIEW_EXCPT_INVALID_VIEW_NAME = 40100;
	/**
	 * The view-storing codes run from 40100 to 40110 with only 40105 unused.
	 */
	public final static int CREATE_VIEW_UNION_VIEWS_NEEDS_NUMBER_OF_VIEWS = 40101;
	public final static int CREATE_VIEW_INVALID_INTERSECTION_VIEW = 40102;
	public final static int CREATE_VIEW_INVALID_MINUS_VIEW = 40103;
	public final static int CREATE_VIEW_INVALID_INTERNAL_IDENTIFIER = 40104;
	public final static int CIRCULAR_VIEW_DEFINITION = 40106;
	public final static int VIEW_NOT_MODIFIED = 40107;
	public final static int ALTER_SENTENCE_ERROR = 40108;
	public final static int UNEXPECTED_ERROR_STORING_VIEW = 40109;
	public final static int MATERIALIZED_VIEW_NOT_MODIFY_SEARCH_METHOD = 40110;

	// StoreDatabaseHandler

	public final static int ERROR_MODIFYING_DATABASE = 40200;
	/**
	 * The database codes take 40200 and 40201.
	 */
	public final static int DROP_CONNECTED_DATABASE_EXCEPTION = 40201;

	// StoreFolderHandler

	public final static int DESTINATION_FOLDER_NOT_FOUND_VIEW = 40310;
	public final static int DESTINATION_FOLDER_NOT_FOUND_ASSOCIATION = 40311;
	public final static int DESTINATION_FOLDER_NOT_FOUND_DATASOURCE = 40312;
	public final static int DESTINATION_FOLDER_NOT_FOUND_STOREDPROCEDURE = 40313;
	public final static int DESTINATION_FOLDER_NOT_FOUND_WIDGET = 40314;
	public final static int DESTINATION_FOLDER_NOT_FOUND_WS = 40315;
	public final static int DESTINATION_FOLDER_NOT_FOUND_WRAPPER = 40316;
	public final static int DESTINATION_FOLDER_PARENT_NOT_EXISTS = 40321;
	public final static int DESTINATION_FOLDER_SUBFOLDER = 40322;

	// StoreSearchMethodHandler

	public final static int SEARCH_METHOD_NAME_INVALID_VIEW_ALREADY_HAS_ONE = 40400;
	/**
	 * The search-method codes take 40400 and 40401.
	 */
	public final static int SEARCH_METHOD_WRAPPER_NOT_SPECIFIED = 40401;

	// StoreVirtualPortHandler

	public final static int CREATE_WIDGET_EXCEPT_STORED_PROC_PUBLISH_NAME = 40500;
	/**
	 * The widget codes take 40500 to 40505, and the web-service codes 40520 to 40521.
	 */
	public final static int CREATE_WIDGET_EXCEPT_STORED_PROC_WITH_CERTAIN_CHARACTERS = 40501;
	public final static int CREATE_WIDGET_EXCEPT_VIEW_PUBLISH_NAME = 40502;
	public final static int CREATE_WIDGET_EXCEPT_VIEW_WITH_CERTAIN_CHARACTERS = 40503;
	public final static int CREATE_WIDGET_EXCEPT_INVALID_NAME = 40504;
	public final static int CREATE_WIDGET_EXCEPT_ERROR_CREATING = 40505;
	public final static int CREATE_WEBSERVICE_EXCEPT_VIEW_FIELDNOTFOUND = 40520;
	public final static int CREATE_WEBSERVICE_EXCEPT_VIEW_TYPENOTFOUND = 40521;

	// ResourceManagementException
	public final static int ERROR_CREATING_ROLE = 40550;

	// RemoteCommandException
	public final static int ERROR_CREATING_CUSTOM_COMPONENT = 40560;
	/**
	 * 40560 and 40570 sit under one comment but ten apart; 40600 below is the last code in the
	 * 40000 range.
	 */
	public final static int ERROR_REMOVING_SCANNER = 40570;

	// VQLSqlCommandExecutor
	// ViewNameGenerator
	public final static int VIEW_NAME_GENERATOR_EXCEPTION = 40600;

	// MetadataAccessException sub cases 41000 - 49999
	// LoadViewOptions 41100 - 41199
	public final static int METADATA_ACCESS_ERROR = 41100;
	/**
	 * 41100 to 41105 are general metadata-access codes; the load-view codes continue from 41110.
	 */
	public final static int VIEW_NOT_FOUND = 41101;
	public final static int METADATA_ACCESS_DATABASE_NOT_FOUND = 41102;
	public final static int OBJECT_NOT_FOUND = 41103;
	public final static int METADATA_ACCESS_UNEXPECTED_ERROR = 41104;
	public final static int UNABLE_TO_LOAD_OBJECT = 41105;
	public final static int LOAD_VIEW_EXCPETION_GENERATING_CONSTRAINTS = 41110;
	public final static int LOAD_VIEW_EXCEPTION_LOAD_PROC_INVALID_COND_OR_PARAMS = 41111;
	public final static int LOAD_VIEW_EXCEPTION_LOAD_VIEW_EXCEPTION_FOR_PROCEDURE = 41112;
	public final static int LOAD_VIEW_EXCEPTION_LOAD_INTERFACE = 41113;
	public final static int LOAD_VIEW_EXCEPTION_LOAD_ASSOCIATIONS = 41114;
	public final static int LOAD_VIEW_EXCEPTION_GENERATING_NAME = 41115;
	public final static int LOAD_VIEW_GENERIC_ERROR = 41116;
	public final static int LOAD_VIEW_EXCEPTION_CALCULATING_BASE_VIEW_TEMP_OVER_TABLE = 41117;
	/**
	 * Declared between 41117 and 41118 but numbered 41121; the data-movement codes that follow
	 * take 41118 to 41120 and 41122 to 41123, so 41100 to 41124 has no free value left except
	 * 41106 to 41109.
	 */
	public final static int LOAD_VIEW_TEMPORARY_TABLES_NOT_ALLOWED = 41121;	
	// View Data Movements errors

	public final static int INVALID_DATAMOVEMENT_DATA_SOURCE_NOTFOUND = 41118;
	public final static int INVALID_DATAMOVEMENT_VIEW_NOTFOUND = 41119;
	public final static int INVALID_DATAMOVEMENT_DATA_SOURCE_NOTSUPPORTED = 41120;
	public final static int INVALID_DATAMOVEMENT_DATABASE_NOTFOUND = 41122;
	public final static int INVALID_DATAMOVEMENT_STORED_PROCEDURE_NOTSUPPORTED = 41123;
	/**
	 * 41124 is the last code before the type code at 41130, leaving 41125 to 41129 unused.
	 */
	public final static int LOAD_VIEW_INVALID_SESSION = 41124;
	
	// TypeManagementException 41130 - 41139
	public final static int TYPE_NOT_FOUND = 41130;
	// StoreDatabaseHandler 41150 - 41159
	public final static int DATABASE_NOT_FOUND = 41150;
	/**
	 * The database codes take 41150 and 41151, inside the 41150 to 41159 range the comment gives.
	 */
	public final static int ERROR_LOADING_DATABASE = 41151;
	// AssignParameterException 41160 - 41169
	public final static int SOME_ELEMENTS_DEPEND_ON_THIS_ONE = 41160;
	/**
	 * The dependency and cache codes run from 41160 to 41165, inside the 41160 to 41169 range the
	 * comment gives.
	 */
	public final static int SOME_ELEMENTS_DEPEND_ON_THE_DELETED_FIELD = 41161;
	public final static int DATABASES_USING_DS_AS_CACHE_FROM_THIS_DB = 41162;
	public final static int DATABASE_CONTAINS_SERVER_CACHE_DATA_SOURCE = 41163;
	public final static int CACHE_ADAPTER_NOT_SUPPORTED_SHARING_METADATA = 41164;
	public final static int CACHE_DATA_SOURCE_NOT_FOUND = 41165;
	// StoreFieldHandler 41170 - 41179
	public final static int UNEXPECTED_ERROR_UPDATING_VIEW = 41170;
	/**
	 * 41170 and 41171 use two of the ten values in 41170 to 41179.
	 */
	public final static int ERROR_UPDATING_VIEW_AFTER_INSERT = 41171;
	// ResourceManagerHandler 41180 - 41189
	public final static int RESOURCE_MANAGER_PLAN_NOT_FOUND = 41180;
	/**
	 * The resource manager plan codes take 41180 to 41182 and the rule codes 41190 to 41192, each
	 * group starting on a multiple of ten.
	 */
	public final static int ERROR_LOADING_RESOURCE_MANAGER_PLAN = 41181;
	public final static int ERROR_REMOVING_RESOURCE_MANAGER_PLAN = 41182;
	// ResourceManagerRuleHandler 41190 - 41199
	public final static int RESOURCE_MANAGER_RULE_NOT_FOUND = 41190;
	public final static int ERROR_LOADING_RESOURCE_MANAGER_RULE = 41191;
	public final static int ERROR_REMOVING_RESOURCE_MANAGER_RULE = 41192;
	// ResourceManagerMetadataHandler 41200 - 
	public final static int ERROR_STORING_RESOURCE_MANAGER_PLAN = 41200;
	// ResourceManagerRuleMetadataHandler 41210
	public final static int ERROR_STORING_RESOURCE_MANAGER_RULE = 41210;
	public final static int ERROR_STORING_RESOURCE_MANAGER_ORDER_RULES = 41211;
	/**
	 * The storing codes take 41200 and 41210 to 41212; 41201 to 41209 are unused.
	 */
	public final static int ERROR_STORING_RESOURCE_MANAGER_ORDER_RULES_IN_DB = 41212;
	// ResourceManagerPlanServiceImpl 41220 - 
	public final static int ERROR_CREATING_RESOURCE_MANAGER_PLAN = 41220;
	public final static int ERROR_UPDATING_RESOURCE_MANAGER_PLAN = 41221;
	public final static int ERROR_LISTING_RESOURCE_MANAGER_PLAN = 41222;
	/**
	 * The plan-service codes take 41220 to 41223 and the rule-service codes 41230 to 41233.
	 */
	public final static int ERROR_DELETING_RESOURCE_MANAGER_PLAN = 41223;
	// ResourceManagerRuleServiceImpl 41230
	public final static int ERROR_CREATING_RESOURCE_MANAGER_RULE = 41230;
	public final static int ERROR_UPDATING_RESOURCE_MANAGER_RULE = 41231;
	public final static int ERROR_LISTING_RESOURCE_MANAGER_RULE = 41232;
	public final static int ERROR_DELETING_RESOURCE_MANAGER_RULE = 41233;
	// LoadDatabaseExeption 41240
	public final static int LOAD_DATABASE_EXCEPTION = 41240;
	public final static int LOAD_DATABASE_EXCEPTION_BY_DATA_SOURCE = 41241;
	public final static int LOAD_DATABASE_EXCEPTION_INSERTING = 41242;
	public final static int LOAD_DATABASE_EXCEPTION_DELETING = 41243;
	/**
	 * The load-database codes run from 41240 to 41244 without gaps.
	 */
	public final static int LOAD_DATABASE_EXCEPTION_BY_DATABASE = 41244;
	// StoreViewHandler & StoreCompatibleViewHandler
	public final static int CREATE_SUMMARY_VIEW_ERROR = 41250;
	/**
	 * The summary-view and related codes run from 41250 to 41260 without gaps; 41260 is the
	 * highest value in the 41000 range.
	 */
	public final static int CREATE_SUMMARY_VIEW_CREATE_QUERY_FOR_SUBVIEW = 41251;
	public final static int CREATE_SUMMARY_VIEW_CREATE_SUBVIEW = 41252;
	public final static int CREATE_SUMMARY_VIEW_DIFFERENT_NUMBER_OF_COLUMNS = 41253;
	public final static int CREATE_SUMMARY_VIEW_SUBVIEW_WITH_PARAMETERS = 41254;
	public final static int CREATE_SUMMARY_VIEW_SUBVIEW_WITH_INTERPOLATION = 41255;
	public final static int CREATE_SUMMARY_CACHE_DATASOURCE_ERROR = 41256;
	public final static int CREATE_SUMMARY_VIEW_WITHOUT_CATALOG_SCHEMA = 41257;
	public final static int CANNOT_REPLACE_TEMPORARY_VIEW = 41258;
	public final static int DISABLED_CACHE_FOR_DATABASE = 41259;
	public final static int CREATE_SUMMARY_WRAPPER_VIEW_ERROR = 41260;

	//RenameElementTO
	public final static int RENAME_ELEMENT_NOT_SUPPORTED = 42000;
	/**
	 * The rename codes take 42000 to 42005.
	 */
	public final static int RENAME_ELEMENT_NOT_FOUND = 42001;
	public final static int RENAME_ELEMENT_GENERIC = 42002;
	public final static int RENAMING_DEPENDENCIES = 42003;
	public final static int RENAMING_DEPENDENCIES_WRAPPER_UNEXPECTED_VIEW = 42004;
	public final static int RENAMING_PRIVILEGES = 42005;
	
	// VDB Repository Errors
	public final static int INVALID_RESOURCE_VERSION = 43000;
	/**
	 * The repository codes run from 43000 to 43017 without gaps, followed by the single jar code
	 * at 43050.
	 */
	public final static int STORING_RESOURCE = 43001;
	public final static int LOADING_RESOURCE = 43002;
	public final static int MANDATORY_VERSION_FOR_TYPE = 43003;
	public final static int RESOURCE_NOT_FOUND = 43004;
	public final static int REMOVING_RESOURCE = 43005;
	public final static int NO_SUPPORTED_VERSION_FOR_TYPE = 43006;
	public final static int LOADING_ALL_RESOURCE = 43007;
	public final static int LOADING_REMOVED_RESOURCE = 43008;
	public final static int LOADING_RESOURCE_BY_VERSION = 43009;
	public final static int INVALID_RESOURCE_TYPE = 43010;
	public final static int LOADING_RESOURCE_BY_TYPE = 43011;
	public final static int INTERNAL_RESOURCE_NO_EDITABLE = 43012;
	public final static int INVALID_VERSION_OVERRIDES_INTERNAL = 43013;
	public final static int INVALID_RESOURCE_NAME = 43014;
	public final static int CREATING_RESOURCE_AT_DISK = 43015;
	public final static int RESOURCE_NOT_SUPPORT_CRYPT_DATA = 43016;
	public final static int INVALID_CONTENT = 43017;
	
	public final static int JAR_NOT_FOUND_AT_DATABASE = 43050;
	
	// VDB Repository Locking Errors
	public final static int REPOSITORY_LOCKING = 43100;
	/**
	 * The locking codes take 43100 and 43101.
	 */
	public final static int REPOSITORY_LOCKED = 43101;
	
	// VDB Repository Centralized File System Errors
	public final static int VCSFS_GENERAL = 43200;
	/**
	 * The file-system codes run from 43200 to 43208 without gaps.
	 */
	public final static int VCSFS_ACCESSING_CATALOG = 43201;
	public final static int VCSFS_ACCESSING_FILE_SYSTEM = 43202;
	public final static int VCSFS_NO_ENTRY_AT_CONFTABLE = 43203;
	public final static int VCSFS_NO_ENTRY_AT_LOCKTABLE = 43204;
	public final static int VCSFS_DELETING_FILE = 43205;
	public final static int VCSFS_CREATING_FILE = 43206;
	public final static int VCSFS_CREATING_DIR = 43207;
	public final static int VCSFS_MD5SUM = 43208;

	// VDB copy to catalog errors
	public final static int ERROR_ACCESSING_CURRENT_CATALOG = 48000;
	/**
	 * The catalog-copy codes run from 48000 to 48012 without gaps; 48012 is the highest metadata
	 * value below METADATA_ACCESS_END.
	 */
	public final static int ERROR_ACCESSING_REMOVING_LOCAL_RESOURCES = 48001;
	public final static int ERROR_ACCESSING_TARGET_CATALOG = 48002;
	public final static int ERROR_TEST_CREATE = 48003;
	public final static int ERROR_TEST_DROP = 48004;
	public final static int ERROR_TEST_INSERT = 48005;
	public final static int ERROR_TEST_SELECT = 48006;
	public final static int ERROR_TEST_SELECT_ROWS_NO_FIT = 48007;
	public final static int ERROR_TEST_SELECT_INCORRECT_VALUE = 48008;
	public final static int ERROR_TEST_DROP_NO_DROPPED = 48009;
	public final static int ERROR_JDBC_RESOURCES_NOT_FOUND = 48010;
	public final static int ERROR_RESETING_SAME_CATALOG = 48011;
	public final static int ERROR_CHECKING_SAME_CATALOG = 48012;
	
	/**
	 * Classification example: 48012 passes 40000 <= 48012 <= 48999 and is a metadata-access code,
	 * but 49001 fails 49001 <= 48999; covering the duplicate codes as well needs the wider test
	 * 40000 <= code <= 49999.
	 */
	public final static int METADATA_ACCESS_END = 48999;

	// Duplicates Exception Errors
	public final static int METADATA_ACCESS_DUPLICATE_START = 49000;
	/**
	 * Equals METADATA_ACCESS_DUPLICATE_START, so the duplicate band's lower bound is also a live
	 * code; the two names cannot both be case labels in one switch.
	 */
	public final static int VIEW_NAME_CONFLICTS_WITH_ANOTHER = 49000;
	public final static int VIEW_ALREADY_EXISTS = 49001;
	public final static int FOLDER_ALREADY_EXISTS = 49002;
	public final static int RESOURCE_MANAGER_PLAN_NAME_CONFLICTS_WITH_ANOTHER = 49003;
	public final static int RESOURCE_MANAGER_RULE_NAME_CONFLICTS_WITH_ANOTHER = 49004;
	public final static int RESOURCE_MANAGER_PLAN_ALREADY_EXISTS = 49005;
	public final static int RESOURCE_MANAGER_RULE_ALREADY_EXISTS = 49006;
	/**
	 * The duplicate-related codes run from 49000 to 49010 without gaps, leaving 49011 to 49999
	 * free in this band.
	 */
	public final static int DUPLICATED_VIEW_INTERNAL_IDENTIFIER = 49007;
	public final static int VIEW_WITH_ANOTHER_INTERNAL_ID = 49008;
	public final static int DUPLICATE_RESOURCE = 49009;
	public final static int DUPLICATE_ONLY_TYPE = 49010;
	
	/**
	 * The duplicate band sits right after METADATA_ACCESS_END at 48999, so 40000 to 49999 is
	 * covered by the two bands together with no value between them.
	 */
	public final static int METADATA_ACCESS_DUPLICATE_END = 49999;

	/**
	 * 99999 lies above EXECUTION_END and in no START/END pair, so a band lookup on it matches
	 * nothing; UNDEFINED at -1 and EXTERNAL_EXCEPTION at 1099 are the only other values outside
	 * every pair.
	 */
	public final static int UNKNOWN = 99999;

}
