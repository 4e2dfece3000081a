/*
 * Builds one VQL CONNECTIONINFO clause from a JDBC connection description and returns it as a
 * one-element list. The short toVQL overload delegates to the full one. The full overload casts
 * the object and writes exactly one authentication block: Kerberos, AWS IAM or user/password. It
 * then appends the database URI, driver class, optional classpath, database name and version,
 * driver properties and Kerberos driver properties, always in that order. Every value goes through
 * UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP, and values flagged as encrypted first
 * pass through VQLClientUtil.resetVQL and are followed by the ENCRYPTED keyword.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.JDBCConnectionInfoVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JDBCConnectionInfoObject2VQL implements VDBObject2VQLConverter {

    public JDBCConnectionInfoObject2VQL() {
        super();
    }

    @Override
	public List<String> toVQL(final VDBObject vdbObject, final boolean quoteIdentifiers, final boolean fullQualifiedFields, final boolean includeDefaultValues, final HashMap<String, String> vqlIdentifiers) throws InvalidVDBObjectException {
		// Passes null for the properties object and database, neither of which the full overload
		// reads.
		return this.toVQL(vdbObject, quoteIdentifiers, fullQualifiedFields, includeDefaultValues, vqlIdentifiers, null, null);
	}

    @Override
	public List<String> toVQL(final VDBObject vdbObject, final boolean quoteIdentifiers, final boolean fullQualifiedFields, final boolean includeDefaultValues, final HashMap<String, String> vqlIdentifiers, final VQLPropertiesVO vqlPropertiesVO2, final String databaseVQL) throws InvalidVDBObjectException {
        // The cast throws ClassCastException for any other VDBObject; this method itself never
        // raises InvalidVDBObjectException.
        final JDBCConnectionInfoVO dataSource = (JDBCConnectionInfoVO)vdbObject;

        final List<String> vqlList = new LinkedList<>();

        // Kerberos is checked first in the if/else-if chain, so it wins when both the Kerberos and
        // AWS IAM flags are set.
        final StringBuilder vql = new StringBuilder("CONNECTIONINFO");
        if (dataSource.isUseKerberos()) {
            vql.append(" USE_KERBEROS ( KRB_USERNAME = ")
            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getKrbName()));
            // kerberos keytab contents
            if (dataSource.getKrbKeyTabContents() != null) {
                // Exactly one Kerberos secret is written, by precedence: keytab contents, then
                // keytab route, then password.
                vql.append(" KRB_KEYTAB_FILE = ");
                // We can receive the SM encrypted string or the contents of the keytab directly
                if (dataSource.isKrbKeyTabContentsEncrypted()) {
                    // The encrypted value goes through resetVQL before quoting, and ENCRYPTED
                    // follows the closing literal after one space.
                    vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(VQLClientUtil.resetVQL(dataSource.getKrbKeyTabContents()))).append(' ').append("ENCRYPTED");
                } else {
                    vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getKrbKeyTabContents()));
                }
            } else {
                // kerberos keytab
                if (dataSource.getKrbKeyTabRoute() != null) {
                    vql.append(" KRB_KEYTAB = ");
                    vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getKrbKeyTabRoute()));
                } else { // kerberos password
                    // Reached only when both keytab contents and keytab route are null, so the
                    // password form is the fallback.
                    if (dataSource.isKrbPwdEncrypted()) {
                        vql.append(" KRB_USERPASSWORD = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(VQLClientUtil.resetVQL(dataSource.getKrbPwd()))).append(" ")
                        .append("ENCRYPTED");
                    } else {
                        vql.append(" KRB_USERPASSWORD = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getKrbPwd()));
                    }
                }
            }

            // Closes the parenthesis opened after USE_KERBEROS.
            vql.append(" )");

        } else if (dataSource.isUseAwsIamCredentials()) { // AWS IAM credentials
            // The keyword is written even if no AWS property is set; the parenthesised group below
            // depends on having content.
            vql.append(" ").append("USE_AWS_IAM_CREDENTIALS");

            StringBuilder awsIamProperties = new StringBuilder();

            if (StringUtils.isNotEmpty(dataSource.getAwsAccessKeyId())) {
                // The access key, if present, always comes first, so it needs no leading
                // separator.
                awsIamProperties.append(UtilConverter.getStrKeyValuePair("AWS_ACCESS_KEY_ID", dataSource.getAwsAccessKeyId()));
            }

            if (StringUtils.isNotEmpty(dataSource.getAwsSecretAccessKey())) {
                if (dataSource.isAwsSecretAccessKeyEncrypted()) {
                    // The separating space is part of the key string here, so it is written
                    // whether or not an access key came before it, unlike the length checks used
                    // for the next two keys.
                    awsIamProperties.append(UtilConverter.getStrKeyValuePair(" AWS_SECRET_ACCESS_KEY",
                            VQLClientUtil.resetVQL(dataSource.getAwsSecretAccessKey()))).append(' ').append("ENCRYPTED");
                } else {
                    awsIamProperties.append(UtilConverter.getStrKeyValuePair(" AWS_SECRET_ACCESS_KEY", dataSource.getAwsSecretAccessKey()));
                }
            }
            if (StringUtils.isNotEmpty(dataSource.getAwsIamRoleArn())) {
                // A space is inserted only if something was already written, so the later keys are
                // space-separated without a leading blank.
                if (awsIamProperties.length() > 0) {
                    awsIamProperties.append(' ');
                }
                awsIamProperties.append(UtilConverter.getStrKeyValuePair("AWS_IAM_ROLE_ARN", dataSource.getAwsIamRoleArn()));
            }
            if (StringUtils.isNotEmpty(dataSource.getAwsDatabaseUser())) {
                if (awsIamProperties.length() > 0) {
                    awsIamProperties.append(' ');
                }
                awsIamProperties.append(UtilConverter.getStrKeyValuePair("AWS_DATABASE_USER", dataSource.getAwsDatabaseUser()));
            }
            // Example: with only a role ARN set, the result is "CONNECTIONINFO
            // USE_AWS_IAM_CREDENTIALS (" plus that pair plus ")"; with no properties set, only the
            // keyword remains.
            if (awsIamProperties.length() > 0) {
                vql.append(" ").append("(").append(awsIamProperties).append(")");
            }
        } else {
            // plain user/password authentication
            vql.append(" USERNAME = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getUserName()));
            // The username is written unconditionally in this branch; only the password form
            // depends on the encrypted flag.
            if (dataSource.getPasswordEncrypted()) {
                vql.append(" USERPASSWORD = ")
                .append(
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(VQLClientUtil.resetVQL(dataSource.getPassword()))
                )
                .append(" ")
                .append("ENCRYPTED");
            } else {
                vql.append(" USERPASSWORD = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getPassword()));
            }
        }
        // DATABASEURI and DRIVERCLASSNAME follow whichever authentication block was chosen, so
        // they appear in every output.
        vql.append(" DATABASEURI = ")
        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getDbUri()));
        vql.append(" DRIVERCLASSNAME = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getDriverClassName()));

        // The first entry is appended before the loop so entries are joined by single spaces with
        // no trailing separator; two jars give two escaped literals with one space between them.
        if (dataSource.getClasspathList() != null && dataSource.getClasspathList().size() > 0) {
            final StringBuilder classPathValues = new StringBuilder();

            final Iterator<String> classpathIter = dataSource.getClasspathList().iterator();
            classPathValues.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(classpathIter.next()));
            while (classpathIter.hasNext()) {
                classPathValues.append(" ").append(
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(classpathIter.next())
                        );
            }
            // The classpath starts on a new line indented four spaces, which only affects layout.
            vql.append("\n").append("    ").append("CLASSPATH").append(" ")
            .append("= ").append(classPathValues);
        }

        // isNotBlank skips null, empty and whitespace-only names.
        if (StringUtils.isNotBlank(dataSource.getDatabaseName())) {
            vql.append(" DATABASE_NAME = ")
            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getDatabaseName()));
        }

        if (StringUtils.isNotBlank(dataSource.getDatabaseVersion())) {
            vql.append(" DATABASE_VERSION = ")
            .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getDatabaseVersion()));
        }

        final Map<String, String> properties = dataSource.getDriverProperties();

        // Entries follow the map's own iteration order, written as key=value with no spaces and
        // separated by ", ".
        if (MapUtils.isNotEmpty(properties)) {
            vql.append('\n').append("    ").append("PROPERTIES").append(" (");

            final Iterator<Map.Entry<String, String>> iterator = properties.entrySet().iterator();

            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();

                vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey()));
                vql.append("=");
                vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));

                if (iterator.hasNext()) {
                    vql.append(", ");
                }
            }

            vql.append(")");
        }

        // The raw cast lets the entries be read as strings; keys and values are converted with
        // toString, so a null key or value throws NullPointerException.
        final Map<String, String> driverKerberosProperties = (Map) dataSource.getDriverKerberosProperties();
        if (MapUtils.isNotEmpty(driverKerberosProperties)) {
            vql.append('\n').append("    ").append("KERBEROS_PROPERTIES").append(" (");

            final Iterator<Map.Entry<String, String>> iterator = driverKerberosProperties.entrySet().iterator();

            while (iterator.hasNext()) {

                final Map.Entry<String, String> rawKp = iterator.next();

                vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(rawKp.getKey().toString()));
                vql.append("=");
                vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(rawKp.getValue().toString()));

                if (iterator.hasNext()) {
                    vql.append(", ");
                }
            }

            vql.append(")");
        }

        // The whole clause is one string, so the returned list always holds exactly one statement.
        vqlList.add(vql.toString());

        return vqlList;
    }
}
