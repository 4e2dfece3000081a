/*
 * Holds what is needed to open a JDBC connection: driver classpath entries and class name, URI,
 * user and password with an encrypted marker, ordered driver properties, and database name and
 * version. Two optional groups cover Kerberos and AWS IAM settings. The long constructor fills the
 * base and AWS fields, and the short one forwards nulls for the AWS part. The Kerberos fields,
 * both use-flags, the driver properties and the database name and version are reachable only
 * through setters. Each encrypted flag only sits beside its string; no code here reads or changes
 * a string based on it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

public class JDBCConnectionInfoVO extends VDBObject {
    protected static final long serialVersionUID = 8381394391623802288L;

    private List<String> classpathList;
    private String driverClassName;
    private String dbUri;
    private String userName;
    private String password;
    /**
     * Boxed, but it starts as FALSE, and both the long constructor and setPasswordEncrypted skip
     * null, so getPasswordEncrypted never returns null.
     */
    private Boolean passwordEncrypted = Boolean.FALSE;
    /**
     * Insertion-ordered map, so driver properties keep the order they were added in. Stays null
     * until setDriverProperties is called.
     */
    private LinkedHashMap<String, String> driverProperties = null;
    private String databaseName;
    private String databaseVersion;

    /**
     * Kerberos group, with no constructor arguments. The key tab can be given as a route or as
     * contents, and the contents and the password each have their own encrypted flag.
     */
    private boolean useKerberos;
    private String krbName;
    private String krbKeyTabRoute;
    private String krbKeyTabContents;
    private boolean krbKeyTabContentsEncrypted;
    private String krbPwd;
    private boolean krbPwdEncrypted;
    /**
     * Separate Properties object for driver Kerberos settings, kept apart from the string map in
     * driverProperties.
     */
    private Properties driverKerberosProperties;

    /* Properties for AWS IAM Authentication */
    private boolean useAwsIamCredentials = false;
    /**
     * Filled by the long constructor. useAwsIamCredentials is never set by a constructor, so
     * passing AWS values there does not switch it on; only setUseAwsIamCredentials does.
     */
    private String awsAccessKeyId;
    private String awsSecretAccessKey;
    private boolean awsSecretAccessKeyEncrypted = false;
    private String awsIamRoleArn;
    private String awsDatabaseUser;

    /**
     * Leaves every field at its default (null, false, or FALSE for passwordEncrypted), for filling
     * through setters.
     */
    public JDBCConnectionInfoVO() {

    }

    public JDBCConnectionInfoVO(List<String> classpathList, String driverClassName, String dbUri, String userName, String password, Boolean passwordEncrypted) {
        // Passes five nulls for the AWS part. The null encrypted flag is skipped, so
        // awsSecretAccessKeyEncrypted stays false.
        this(classpathList, driverClassName, dbUri, userName, password, passwordEncrypted, null, null, null, null, null);
    }

    public JDBCConnectionInfoVO(List<String> classpathList, String driverClassName, String dbUri, String userName, String password, Boolean passwordEncrypted,
                                String awsAccessKeyId, String awsSecretAccessKey, Boolean awsSecretAccessKeyEncrypted, String awsIamRoleArn, String awsDatabaseUser) {
        this.classpathList = classpathList;
        this.driverClassName = driverClassName;
        this.dbUri = dbUri;
        this.userName = userName;
        this.password = password;
        // Null keeps the FALSE default, so the field is never null.
        if (passwordEncrypted != null) {
            this.passwordEncrypted = passwordEncrypted;
        }

        this.awsAccessKeyId = awsAccessKeyId;
        this.awsSecretAccessKey = awsSecretAccessKey;
        // Needed because the field is a primitive boolean: assigning a null Boolean would unbox it
        // and throw a NullPointerException.
        if (awsSecretAccessKeyEncrypted != null) {
            this.awsSecretAccessKeyEncrypted = awsSecretAccessKeyEncrypted;
        }
        this.awsIamRoleArn = awsIamRoleArn;
        this.awsDatabaseUser = awsDatabaseUser;
    }

    public List<String> getClasspathList() {
        return classpathList;
    }

    public void setClasspathList(List<String> classpathList) {
        this.classpathList = classpathList;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public String getDbUri() {
        return dbUri;
    }

    public void setDbUri(String dbUri) {
        this.dbUri = dbUri;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getPasswordEncrypted() {
        return passwordEncrypted;
    }

    public void setPasswordEncrypted(Boolean passwordEncrypted) {
        // Same null rule as the constructor: null leaves the current value in place instead of
        // clearing it.
        if (passwordEncrypted != null) {
            this.passwordEncrypted = passwordEncrypted;
        }
    }

    public boolean isUseAwsIamCredentials() {
        return useAwsIamCredentials;
    }

    public void setUseAwsIamCredentials(boolean useAwsIamCredentials) {
        this.useAwsIamCredentials = useAwsIamCredentials;
    }

    public String getAwsAccessKeyId() {
        return awsAccessKeyId;
    }

    public void setAwsAccessKeyId(String awsAccessKeyId) {
        this.awsAccessKeyId = awsAccessKeyId;
    }

    public String getAwsSecretAccessKey() {
        return awsSecretAccessKey;
    }

    public void setAwsSecretAccessKey(String awsSecretAccessKey) {
        this.awsSecretAccessKey = awsSecretAccessKey;
    }

    public boolean isAwsSecretAccessKeyEncrypted() {
        return awsSecretAccessKeyEncrypted;
    }

    public void setAwsSecretAccessKeyEncrypted(boolean awsSecretAccessKeyEncrypted) {
        this.awsSecretAccessKeyEncrypted = awsSecretAccessKeyEncrypted;
    }

    public String getAwsIamRoleArn() {
        return awsIamRoleArn;
    }

    public void setAwsIamRoleArn(String awsIamRoleArn) {
        this.awsIamRoleArn = awsIamRoleArn;
    }

    public String getAwsDatabaseUser() {
        return awsDatabaseUser;
    }

    public void setAwsDatabaseUser(String awsDatabaseUser) {
        this.awsDatabaseUser = awsDatabaseUser;
    }

    public LinkedHashMap<String, String> getDriverProperties() {
        return driverProperties;
    }

    public void setDriverProperties(LinkedHashMap<String, String> driverProperties) {
        this.driverProperties = driverProperties;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion(String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public void setUseKerberos(boolean useKerberos) {
        this.useKerberos = useKerberos;
    }

    public boolean isUseKerberos() {
        return useKerberos;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbKeyTabRoute(String krbKeyTabRoute) {
        this.krbKeyTabRoute = krbKeyTabRoute;
    }

    public String getKrbKeyTabRoute() {
        return krbKeyTabRoute;
    }

    public void setKrbPwd(String krbPwd) {
        this.krbPwd = krbPwd;
    }

    public String getKrbPwd() {
        return krbPwd;
    }

    /**
     * The name differs from the field krbPwdEncrypted and its getter isKrbPwdEncrypted, but it
     * writes that same field.
     */
    public void setKrbPasswordEncrypted(boolean krbPasswordEncrypted) {
        this.krbPwdEncrypted = krbPasswordEncrypted;
    }

    public boolean isKrbPwdEncrypted() {
        return krbPwdEncrypted;
    }

    public void setDriverKerberosProperties(Properties driverKerberosProperties) {
        this.driverKerberosProperties = driverKerberosProperties;
    }

    public Properties getDriverKerberosProperties() {
        return driverKerberosProperties;
    }

    public String getKrbKeyTabContents() {
        return krbKeyTabContents;
    }

    /**
     * Stores the key tab contents as a string; whether it is encrypted is kept apart in
     * krbKeyTabContentsEncrypted.
     */
    public void setKrbKeyTabContents(String krbKeyTabContents) {
        this.krbKeyTabContents = krbKeyTabContents;
    }

    public boolean isKrbKeyTabContentsEncrypted() {
        return krbKeyTabContentsEncrypted;
    }

    public void setKrbKeyTabContentsEncrypted(boolean krbKeyTabContentsEncrypted) {
        this.krbKeyTabContentsEncrypted = krbKeyTabContentsEncrypted;
    }
}
