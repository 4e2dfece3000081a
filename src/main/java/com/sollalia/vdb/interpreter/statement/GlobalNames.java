package com.sollalia.vdb.interpreter.statement;

/**
 * Data Source specific properties used by the source configuration
 */
public class GlobalNames {

	/** The sc allow delete. */
	public static final String SC_ALLOW_DELETE = "allowdelete";

	/** The sc allow insert. */
	public static final String SC_ALLOW_INSERT = "allowinsert";

	/** The sc allow update. */
	public static final String SC_ALLOW_UPDATE = "allowupdate";

	/** The sc delegate fetch. */
	public static final String SC_DELEGATE_FETCH = "delegatefetch";
	
	/** The sc delegate fetch aslimit. */
	public static final String SC_DELEGATE_FETCH_AS_LIMIT = "delegatefetchaslimit";

	/** The sc delegate offset. */
	public static final String SC_DELEGATE_OFFSET = "delegateoffset";
	
	/** The sc delegate selectdistinct. */
	public static final String SC_DELEGATE_SELECT_DISTINCT = "delegateselectdistinct";

    /** The sc allow literalasparameter. */
    public static final String SC_ALLOW_LITERALASPARAMETER = "allowliteralasparameter";

	/** The sc allow forupdate. */
	public static final String SC_ALLOW_FORUPDATE = "allowforupdate";

	/** The Constant SC_SUPPORTS_EXTERNAL_TABLES. */
	public static final String SC_SUPPORTS_EXTERNAL_TABLES = "allowexternaltables";

	/** The sc delegate all operators. */
	public final static String SC_DELEGATE_ALL_OPERATORS = "delegatealloperators";

	/** The sc delegate and condition. */
	public static final String SC_DELEGATE_AND_CONDITION = "delegateandcondition";

	/** The sc delegate array literal. */
	public static final String SC_DELEGATE_ARRAY_LITERAL = "delegatearrayliteral";

	/** The sc delegate branch outer join. */
	public static final String SC_DELEGATE_BRANCH_OUTER_JOIN = "delegatebranchouterjoin";

	/** The sc delegate compound field projection. */
	public static final String SC_DELEGATE_COMPOUND_FIELD_PROJECTION = "delegatecompoundfieldprojection";

	/** The sc delegate full eq outer join. */
	public static final String SC_DELEGATE_FULL_EQ_OUTER_JOIN = "delegatefulleqouterjoin";

	/** The sc delegate full not eq outer join. */
	public static final String SC_DELEGATE_FULL_NOT_EQ_OUTER_JOIN = "delegatefullnoteqouterjoin";
	
	/** The sc delegate group by. */
	public static final String SC_DELEGATE_GROUP_BY = "delegategroupby";

	/** The sc supports group by expression. */
	public static final String SC_SUPPORTS_GROUP_BY_EXPRESSION = "supportsgroupbyexpression";

	/** The sc supports group by literalasparameter. */
	public static final String SC_SUPPORTS_GROUP_BY_LITERALASPARAMETER = "supportsgroupbyliteralasparameter";
    
    /** The sc mixed aggregate expression. */
    public static final String SC_DELEGATE_MIXED_AGGREGATE_EXPRESSION = "delegatemixedaggregateexpression";    
  
	/** The sc supports join parenthesis. */
	public static final String SC_SUPPORTS_JOIN_PARENTHESIS = "supportsjoinparenthesis";

	/** The Constant SC_SUPPORTS_RIGHTDEEPJOIN. */
	public static final String SC_SUPPORTS_RIGHTDEEPJOIN = "supportsrightdeepjoin";

	/** The sc supports order by expression. */
	public static final String SC_SUPPORTS_ORDER_BY_EXPRESSION = "supportsorderbyexpression";

	/** The sc supports notprojected orderby field. */
	public static final String SC_SUPPORTS_NOT_PROJECTED_ORDERBY_FIELDS = "supportsnotprojectedorderby";

	/** The Constant SC_SUPPORTS_COMPARISON_DIFFERENT_TYPES. */
	public static final String SC_SUPPORTS_COMPARISON_DIFFERENT_TYPES = "supportscomparisondifferenttypes";
	
	/** The sc delegate having. */
	public final static String SC_DELEGATE_HAVING = "delegatehaving";

	/** The sc delegate inner join. */
	public static final String SC_DELEGATE_INNER_JOIN = "delegateinnerjoin";

	/** The sc delegate join. */
	public static final String SC_DELEGATE_JOIN = "delegatejoin";

	/** The sc delegate left function. */
	public static final String SC_DELEGATE_LEFT_FUNCTION = "delegateleftfunction";

	/** The sc delegate left literal. */
	public static final String SC_DELEGATE_LEFT_LITERAL = "delegateleftliteral";

	/** The sc delegate natural outer join. */
	public static final String SC_DELEGATE_NATURAL_OUTER_JOIN = "delegatenaturalouterjoin";

	/** The sc delegate not condition. */
	public static final String SC_DELEGATE_NOT_CONDITION = "delegatenotcondition";

	/** The sc delegate not eq outer join. */
	public static final String SC_DELEGATE_NOT_EQ_OUTER_JOIN = "delegatenoteqouterjoin";

	/** The sc delegate or condition. */
	public static final String SC_DELEGATE_OR_CONDITION = "delegateorcondition";

	/** The sc delegate order by. */
	public static final String SC_DELEGATE_ORDER_BY = "delegateorderby";

	/** The sc delegate order by view. */
	public final static String SC_DELEGATE_ORDER_BY_VIEW = "delegateorderbyfields";

	/** The sc delegate projection. */
	public static final String SC_DELEGATE_PROJECTION = "delegateprojection";

	/** The Constant SC_DELEGATE_REGISTER_LITERAL. */
	public static final String SC_DELEGATE_REGISTER_LITERAL = "delegateregisterliteral";
    
    /** The Constant SC_DELEGATE_LITERAL_EXPRESSION. */
    public static final String SC_DELEGATE_LITERAL_EXPRESSION = "delegateliteralexpression";

	/** The sc delegate right field. */
	public static final String SC_DELEGATE_RIGHT_FIELD = "delegaterightfield";

	/** The sc delegate right function. */
	public static final String SC_DELEGATE_RIGHT_FUNCTION = "delegaterightfunction";

	/** The sc delegate right literal. */
	public static final String SC_DELEGATE_RIGHT_LITERAL = "delegaterightliteral";
	
	/** The sc delegate selection. */
	public final static String SC_DELEGATE_SELECTION = "delegateselection";

	/** The sc delegate sql sentence selection. */
	public final static String SC_DELEGATE_SQL_SENTENCE_SELECTION = "delegatesqlsentenceselection";

	/** The Constant SC_DELEGATE_SUBQUERY. */
	public static final String SC_DELEGATE_SUBQUERY = "delegatesubquery";

	/** The Constant SC_DELEGATE_WHERESUBQUERY. */
	public static final String SC_DELEGATE_WHERESUBQUERY = "delegatewheresubquery";
	
	/** The Constant SC_DELEGATE_PROJECTSUBQUERY. */
	public static final String SC_DELEGATE_PROJECTSUBQUERY = "delegateprojectsubquery";

	/** The Constant SC_DELEGATE_EXTENDED_UNION_ALL. */
	public static final String SC_DELEGATE_EXTENDED_UNION_ALL = "delegateextendedunionall";

	/** The sc delegate union. */
	public final static String SC_DELEGATE_UNION_DEPRECATED = "delegateunion";

	/** The sc delegate union distinct. */
	public final static String SC_DELEGATE_UNION_DISTTINCT = "delegateuniondistinct";

	/** The sc delegate union all. */
	public final static String SC_DELEGATE_UNION_ALL = "delegateunionall";

	/** The Constant SC_DELEGATE_SQL_SENTENCE_AS_SUBQUERY. */
	public static final String SC_DELEGATE_SQL_SENTENCE_AS_SUBQUERY = "delegatesqlsentenceassubquery";

	/** The sc delegate minus. */
	public final static String SC_DELEGATE_MINUS = "delegateminus";

	/** The Constant SC_DELEGATE_INTERSECTION. */
	public static final String SC_DELEGATE_INTERSECTION = "delegateintersection";

	/** The Constant SC_NOT_NULL_FIELDS_LIST. */
	public static final String SC_NOT_NULL_FIELDS_LIST = "notnullfieldslist";	
	
	/** The Constant SC_SUPPORTS_BRANCH_OUTER_JOIN. */
	public static final String SC_SUPPORTS_BRANCH_OUTER_JOIN = "supportsbranchouterjoin";

	/** The sc supports eq outer join operator. */
	public static final String SC_SUPPORTS_EQ_OUTER_JOIN_OPERATOR = "supportseqouterjoinoperator";

	/** The Constant SC_SUPPORTS_EXPLICIT_CROSS_JOIN. */
	public static final String SC_SUPPORTS_EXPLICIT_CROSS_JOIN = "supportsexplicitcrossjoin";

	/** The Constant SC_SUPPORTS_IMPLICIT_CROSS_JOIN. */
	public static final String SC_SUPPORTS_IMPLICIT_CROSS_JOIN = "supportsimplicitcrossjoin";

	/** The Constant SC_SUPPORTS_JOIN_WITHOUT_ON. */
	public static final String SC_SUPPORTS_JOIN_WITHOUT_ON = "supportsjoinwithouton";


	/** The sc supports full eq outer join. */
	public static final String SC_SUPPORTS_FULL_EQ_OUTER_JOIN = "supportsfulleqouterjoin";

	/** The sc supports full not eq outer join. */
	public static final String SC_SUPPORTS_FULL_NOT_EQ_OUTER_JOIN = "supportsfullnoteqouterjoin";

	/** The Constant SC_SUPPORTS_FUSING_IN_USING_AND_NATURAL_JOIN. */
	public static final String SC_SUPPORTS_FUSING_IN_USING_AND_NATURAL_JOIN = "supportsfusinginusingandnaturaljoin";

	/** The sc supports join on condition. */
	public static final String SC_SUPPORTS_JOIN_ON_CONDITION = "supportsjoinoncondition";

	/** The sc supports natural join. */
	public static final String SC_SUPPORTS_NATURAL_JOIN = "supportsnaturaljoin";

	/** The sc supports using join. */
	public static final String SC_SUPPORTS_USING_JOIN = "supportsusingjoin";

	/** The Constant SC_SUPPORTS_DISTRIBUTED_TRANSACTIONS. */
	public static final String SC_SUPPORTS_DISTRIBUTED_TRANSACTIONS = "supportsdistributedtransactions";
	
	/** The sc supports aggregate functions with options. */
	public final static String SC_SUPPORTS_AGGREGATE_FUNCTIONS_OPTIONS = "supportsaggregatefunctionsoptions";

	/** The sc data in order fields list. */
	public static final String SC_DATA_IN_ORDER_FIELDS_LIST = "datainorderfieldslist";

	/** The sc delegate aggregate functions list. */
	public static final String SC_DELEGATE_AGGREGATE_FUNCTIONS_LIST = "delegateaggregatefunctionslist";

	/** The sc delegate scalar functions list. */
	public static final String SC_DELEGATE_SCALAR_FUNCTIONS_LIST = "delegatescalarfunctionslist";

	/** The sc delegate analytic functions list. */
	public static final String SC_DELEGATE_ANALYTIC_FUNCTIONS_LIST = "delegateanalyticfunctionslist";

	/** The sc nested join strategy. */
	public static final String SC_NESTED_JOIN_STRATEGY = "nestedjoinwithblocksstrategy";
	
	/** The sc nested supported join strategies. */
	public static final String SC_NESTED_JOIN_SUPPORTED_STRATEGIES = "nestedjoinwithblockssupportedstrategies";

	/** The sc operator list. */
	public static final String SC_DELEGATE_OPERATORS_LIST = "delegateoperatorslist";

	/** The sc delegate orderby fields list. */
	public static final String SC_DELEGATE_ORDER_BY_FIELDS_LIST = "delegateorderbyfieldslist";

	/** The sc delegate local order by fields list. */
	public static final String SC_DELEGATE_LOCAL_ORDER_BY_FIELDS_LIST = "delegatelocalorderbyfieldslist";

	/** The sc non updateable fields list. */
	public final static String SC_NON_UPDATEABLE_FIELDS_LIST = "nonupdateablefieldslist";

	/** Name of the property in the Source Configuration  which holds all the available operators properties.*/
	public final static String SC_OPERATOR_PROPERTIES = "operatorproperties";
	
	/** Name of the property in the Source Configuration  which holds all the available field grouping properties.*/
	public final static String SC_FIELD_GROUP_PROPERTIES = "fieldgroupproperties";

    /** The sc supports order by with binary collation */
    public static final String SC_SUPPORTS_ORDERBY_BINARY_COLLATION = "supports_orderby_binary_collation";

    /** The sc delegate orderby collation modifier */
    public static final String SC_DELEGATE_ORDERBY_COLLATION_MODIFIER = "delegate_orderby_collation_modifier";
    
    /** The sc delegate binary orderby collation */
    public static final String SC_DELEGATE_BINARY_ORDERBY_COLLATION = "delegate_binary_orderby_collation";
    
    /** The sc delegate invalid number literal as null*/ 
    public final static String SC_DELEGATE_INVALID_NUMBER_LITERAL_AS_NULL = "delegateinvalidnumberliteralsasnull";
    
	/** The sc supports batch insert */
	public static final String SC_SUPPORTS_BATCH_INSERT = "supportsbatchinsert";
	
	/** The sc supports clob in batch */
	public static final String SC_SUPPORTS_CLOB_BATCH_INSERT = "supportsclobinbatch";
	
    /**
     * This key is listed in SC_PROPERTIES next to SC_MULTI_BLOCK_READ_COUNT.
     */
    public final static String SC_BLOCK_SIZE = "blocksize";

    /** Number of blocks to be read*/
    public final static String SC_MULTI_BLOCK_READ_COUNT = "multiblockreadcount";
    
    /** Name to flag the entry in the cache*/
    public final static String OVERRIDE_SOURCECONFIGURATION = "OVERRIDE_SOURCECONFIGURATION";

	/** Name of the property in the Source Configuration (supportspreparedstatement).*/
	public final static String SC_SUPPORTS_PREPARED_STATEMENT = "supportspreparedstatement";
    
	/** Name of the property in the Source Configuration (supportsqueryoptimization).*/
	public final static String SC_SUPPORTS_QUERY_OPTIMIZATION = "supportsqueryoptimization";
	
	/** Evaluate active expressions or scalar functions with literals If the functions are delegated */
    public static final String SC_SUPPORTS_EVALUATE_LITERAL_FUNCTIONS = "supportsevaluateliteralfunctions";    
	
	/**
	 * This key is the last entry in SC_PROPERTIES. Not every key defined in this class is in that
	 * array; SC_SUPPORTS_IMPLICIT_CROSS_JOIN, for example, is not.
	 */
	public final static String SC_DELEGATE_OFFSET_RESTRICTION = "delegate_offset_restriction";
	/**
	 * All properties used by the source configuration.
	 */
	public final static String[] SC_PROPERTIES = {
		// basic data
		SC_ALLOW_DELETE, SC_ALLOW_INSERT, SC_ALLOW_UPDATE, SC_ALLOW_FORUPDATE,	
		SC_DATA_IN_ORDER_FIELDS_LIST,	

		// data delegability
		SC_DELEGATE_ALL_OPERATORS, SC_DELEGATE_AND_CONDITION,
		SC_DELEGATE_ARRAY_LITERAL, SC_DELEGATE_BRANCH_OUTER_JOIN,
		SC_DELEGATE_COMPOUND_FIELD_PROJECTION,
		SC_DELEGATE_FULL_EQ_OUTER_JOIN, SC_DELEGATE_FULL_NOT_EQ_OUTER_JOIN,
		
		// Delegate types
		SC_DELEGATE_AGGREGATE_FUNCTIONS_LIST, SC_DELEGATE_SCALAR_FUNCTIONS_LIST, 
		SC_DELEGATE_ANALYTIC_FUNCTIONS_LIST,
		
		SC_DELEGATE_GROUP_BY, SC_DELEGATE_HAVING, SC_DELEGATE_INNER_JOIN,
		SC_DELEGATE_INTERSECTION, SC_DELEGATE_JOIN, SC_DELEGATE_LEFT_FUNCTION,
		SC_DELEGATE_LEFT_LITERAL, SC_DELEGATE_MINUS,
		SC_DELEGATE_NATURAL_OUTER_JOIN, SC_DELEGATE_NOT_CONDITION,
		SC_DELEGATE_NOT_EQ_OUTER_JOIN, SC_DELEGATE_OPERATORS_LIST,
		SC_DELEGATE_OR_CONDITION, SC_DELEGATE_ORDER_BY,
		SC_DELEGATE_FETCH, SC_DELEGATE_FETCH_AS_LIMIT, SC_DELEGATE_OFFSET, SC_DELEGATE_PROJECTION, 
        SC_DELEGATE_REGISTER_LITERAL, SC_DELEGATE_RIGHT_FIELD, SC_DELEGATE_RIGHT_FUNCTION, SC_DELEGATE_RIGHT_LITERAL,
		SC_DELEGATE_SELECTION, SC_DELEGATE_SQL_SENTENCE_SELECTION, SC_DELEGATE_SUBQUERY,	SC_DELEGATE_WHERESUBQUERY,	
		SC_DELEGATE_PROJECTSUBQUERY,
		SC_DELEGATE_EXTENDED_UNION_ALL, SC_DELEGATE_UNION_DEPRECATED, SC_DELEGATE_UNION_DISTTINCT, SC_DELEGATE_UNION_ALL,

        // join
		SC_NESTED_JOIN_STRATEGY,
		SC_SUPPORTS_BRANCH_OUTER_JOIN, SC_SUPPORTS_EQ_OUTER_JOIN_OPERATOR,
		SC_SUPPORTS_EXPLICIT_CROSS_JOIN, SC_SUPPORTS_FULL_EQ_OUTER_JOIN,
		SC_SUPPORTS_FULL_NOT_EQ_OUTER_JOIN, SC_SUPPORTS_FUSING_IN_USING_AND_NATURAL_JOIN,
		SC_SUPPORTS_JOIN_ON_CONDITION, SC_SUPPORTS_NATURAL_JOIN, SC_SUPPORTS_USING_JOIN,
		
		// Others
		SC_SUPPORTS_DISTRIBUTED_TRANSACTIONS, SC_SUPPORTS_AGGREGATE_FUNCTIONS_OPTIONS, SC_OPERATOR_PROPERTIES, SC_FIELD_GROUP_PROPERTIES, 
		
		// Operations
                SC_SUPPORTS_GROUP_BY_EXPRESSION, SC_SUPPORTS_GROUP_BY_LITERALASPARAMETER,
                SC_SUPPORTS_ORDER_BY_EXPRESSION,
                SC_SUPPORTS_JOIN_PARENTHESIS, SC_SUPPORTS_RIGHTDEEPJOIN,
                SC_SUPPORTS_ORDERBY_BINARY_COLLATION, SC_DELEGATE_ORDERBY_COLLATION_MODIFIER,
                SC_DELEGATE_BINARY_ORDERBY_COLLATION,SC_ALLOW_LITERALASPARAMETER, SC_DELEGATE_SQL_SENTENCE_AS_SUBQUERY,
				SC_DELEGATE_INVALID_NUMBER_LITERAL_AS_NULL,
	            SC_SUPPORTS_BATCH_INSERT,SC_SUPPORTS_CLOB_BATCH_INSERT,
	            SC_BLOCK_SIZE, SC_MULTI_BLOCK_READ_COUNT, SC_SUPPORTS_PREPARED_STATEMENT,
	            SC_SUPPORTS_QUERY_OPTIMIZATION, SC_DELEGATE_SELECT_DISTINCT, SC_DELEGATE_LITERAL_EXPRESSION, 
	            SC_SUPPORTS_EVALUATE_LITERAL_FUNCTIONS, SC_DELEGATE_MIXED_AGGREGATE_EXPRESSION,
                SC_SUPPORTS_COMPARISON_DIFFERENT_TYPES, SC_DELEGATE_OFFSET_RESTRICTION
		};

	/**
	 * The default source config entries.
	 * 
	 */
	public final static String DEFAULTVALUE = "DEFAULTVALUE";
	/** The Constant NULL. */
	public final static String CONSTRAINT_NULL = "NULL";

	/** The Constant UPDATEABLE. */
	public final static String CONSTRAINT_UPDATEABLE = "UPDATEABLE";

	/** The Constant SORTABLE. */
	public final static String CONSTRAINT_SORTABLE = "SORTABLE";

	/** The Constant EXTERN. */
	public final static String CONSTRAINT_EXTERN = "EXTERN";

	/** The Constant ESCAPE. */
	public final static String CONSTRAINT_ESCAPE = "ESCAPE";

	/** The Constant MAXLEN. */
	public final static String CONSTRAINT_MAXLEN = "MAXLEN";

	/** The Constant ISCURSOR. */
	public final static String CONSTRAINT_ISCURSOR = "ISCURSOR";

	/** The Constant ISTABLE. */
	public final static String CONSTRAINT_ISTABLE = "ISTABLE";

	/** The Constant PARAMINDEX. */
	public final static String CONSTRAINT_PARAMINDEX = "PARAMINDEX";

	/** The Constant RESULTSETINDEX. */
	public final static String CONSTRAINT_RESULTSETINDEX = "RESULTSETINDEX";

	/** The Constant FROMFLATTEN. */
	public final static String CONSTRAINT_FROMFLATTEN = "FROMFLATTEN";
	
	/** The Constant NOTINVIEW. */
	public final static String CONSTRAINT_NOTINVIEW = "NOTINVIEW";	
	
	/** The constraint paramtype. */
	public final static String CONSTRAINT_PARAMTYPE = "PARAMTYPE";
	
	/** The constraint measure. */
	public final static String CONSTRAINT_MEASURE = "MEASURE";

	/** The constraint variable. */
	public final static String CONSTRAINT_VARIABLE = "VARIABLE";

	/** The constraint hierarchyname_variable. */
	public final static String CONSTRAINT_HIERARCHYNAME_VARIABLE = "HIERARCHYNAME";

	/** The constraint levelname_variable. */
	public final static String CONSTRAINT_LEVELNAME_VARIABLE = "LEVELNAME";
	
	/** The constraint DIMENSIONNAME_VARIABLE. */
	public final static String CONSTRAINT_DIMENSIONNAME_VARIABLE = "DIMENSIONNAME";


	/** The Constant ATTRIBUTE. */
	public final static String CONSTRAINT_ATTRIBUTE = "ATTRIBUTE";

	/** The Constant NOAGGREGATE. */
	public final static String CONSTRAINT_NOAGGREGATE = "NOAGGREGATE";

	/** The constraint member value. */
	public final static String CONSTRAINT_MEMBER_VALUE = "MEMBER_VALUE";

	/** The constraint level position. */
	public final static String CONSTRAINT_LEVELPOSITION = "LEVELPOSITION";
	
	/** The constraint dimension key. */
	public final static String CONSTRAINT_DIMENSIONKEY = "DIMENSIONKEY";

	/** The constraint level type. */
	public final static String CONSTRAINT_LEVELTYPE = "LEVELTYPE";

	/** The constraint sqlfragment. */
	public final static String CONSTRAINT_SQLFRAGMENT = "SQLFRAGMENT";
	
	/** The constraint URIPARAM. */
	public final static String CONSTRAINT_URIPARAM = "URIPARAM";
	
	/** The constraint EXTERNWHEREEXPRESSION. */
	public final static String CONSTRAINT_EXTERNWHEREEXPRESSION = "EXTERNWHEREEXPRESSION";

	/** The constraint nullvalue. */
	public final static String CONSTRAINT_NULLVALUE = "NULLVALUE";

	/** Oracle identity field*/
	public final static String CONSTRAINT_IS_AUTOINCREMENT = "IS_AUTOINCREMENT";
	
	/** Microsoft computed column*/
	public final static String CONSTRAINT_IS_GENERATEDCOLUMN = "IS_GENERATEDCOLUMN";
	
	/**Specify the field that contains the alias field of the main field when retrieving attributes
	 *  (only necessary for non standard SAP systems)
	 *  The value is CONSTRAINT_ALIASFIELD=true | the value true is a convention*/
	public final static String CONSTRAINT_ALIASFIELD = "ALIASFIELD";
	
	/** Specify the field that contains the comments field of the main field when retrieving attributes
	 * (only necessary for non standard SAP systems)
	 * The value is CONSTRAINT_COMMENTSFIELD=true | the value true is a convention*/
	public final static String CONSTRAINT_COMMENTSFIELD = "COMMENTSFIELD";
	
	/** 
	 * Indicates that a SAP attribute returns the current member of a specific dimension
	 */
	public final static String CONSTRAINT_CURRENT_DIMENSION_MEMBER = "CURRENT_DIMENSION_MEMBER";
	
	/** 
	 * Indicates that a SAP attribute returns the current member of several dimensions (1 or more)
	 */
	public final static String CONSTRAINT_CURRENT_DIMENSION_MEMBERS = "CURRENT_DIMENSION_MEMBERS";
	
	
	/** The Constant NOT_SORTABLE. */
	public static final int NOT_SORTABLE = 0;

	/** The Constant ASCENDING_SORT. */
	public static final int ASCENDING_SORT = 1;

	/** The Constant DESCENDING_SORT. */
	public static final int DESCENDING_SORT = 2;

	/** The Constant ASC_AND_DESC_SORT. */
	public static final int ASC_AND_DESC_SORT = 3;

	/** The Constraint forces that a Hierarchy only retrieves elements from the leaf level.This
	 * can be used when a retrieval of elements is being done from the physical leaf level. */
	public static final String CONSTRAINT_HIERARCHY_LEAF_LEVEL_MEMBERS_ONLY = "HIERARCHY_LEAF_LEVEL_MEMBERS_ONLY";
	
	/** 
	 * Indicates the values of the technical key fields this can be used by the SAP BW VDP Interpreter to filter
	 * results in order to filter the technical keys fields of selected dimension. 
	 * Client can specify several values, but filter is applied using 'AND' operator, for example
	 * select * from SAP_VIEW where sapkey1 = 'v1' AND sapkey1 = 'v2'.
	 * <p>Values format:</p> 
	 * <code>TECHNICAL_KEY_FIELD_1 = val1<code><br/>
	 * <code>TECHNICAL_KEY_FIELD_2 = val2<code><br/>
	 * <code>TECHNICAL_KEY_FIELD_3 = val3<code><br/>
	 * <p>By adding the field:</p>
	 * <code>CONSTRAINT_TECHNICAL_KEYS_VALUES=TECHNICAL_KEY_FIELD_1,TECHNICAL_KEY_FIELD_2,TECHNICAL_KEY_FIELD_3<code><br/>
	 */
	public static final String CONSTRAINT_TECHNICAL_KEYS_VALUES = "CONSTRAINT_TECHNICAL_KEYS_VALUES";
	
	/**
	 * Constraint to identify a field as a technical key
	 */
	public static final String CONSTRAINT_TECHNICAL_KEY_FIELD = "CONSTRAINT_TECHNICAL_KEY_FIELD";
	

}
