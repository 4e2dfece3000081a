/*
 * Holds the settings for a bulk load: working directories, AWS credentials and S3 location, SSH
 * connection details, locations of external loader executables, Hadoop settings and a table
 * format. Nearly every member is a plain getter or setter with no checks. The table format is kept
 * twice: as a name, which default serialization writes, and as a transient enum parsed from that
 * name. setTableFormat stores the name and parses it, and getTableFormat parses it again whenever
 * the enum is null, for example after deserialization. A name that matches no constant leaves the
 * enum null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class BulkLoadConfigurationVO implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized with the old id unreadable.
     */
    private static final long serialVersionUID = 8475497500444400081L;

    private String workDir;
    private String awsAccessKeyId;
    private String awsSecretAccessKey;
    /**
     * Starts as false rather than null, so the getter returns false when nothing was set; the
     * setter can still store null.
     */
    private Boolean awsSecretAccessKeyEncrypted = false;
    private String awsIamRoleArn;
    private String s3BucketName;
    private String sshEndpoint;
    private String sshWorkDir;
    private String sshUsername;
    private String sshPublicKey;
    private String hadoopExecutableLocation;
    private String hdfsUri;
    private String serverTimeZone;
    /**
     * Not written by serialization, so it is null after deserialization until getTableFormat
     * rebuilds it from tableFormatName.
     */
    private transient TableFormatVO tableFormat;
    /**
     * Stored exactly as given, for example "parquet"; only the parse in TableFormatVO.fromName
     * upper-cases it.
     */
    private String tableFormatName;

    /**
     * Older form of the S3 location; see {@link #normalizedS3Location}.
     */
    private String s3Location;

    /**
     * S3 location in normalized form.
     */
    private String normalizedS3Location;

    private String sqlldrExecutableLocation;
    private String bcpExecutableLocation;
    private String db2ExecutablesLocation;
    private String db2DatabaseName;
    private String postgreSQLExecutablesLocation;
    private String yellowbrickExecutableLocation;
    private Integer parquetRowGroupSize;
    /**
     * The setter stores the caller's map reference and the getter returns it, so changes made
     * through either reference are shared.
     */
    private Map<String, String> hadoopProperties;

    public String getWorkDir() {
        return workDir;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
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

    /**
     * Returns a Boolean; if null was set, unboxing the result into a boolean throws
     * NullPointerException.
     */
    public Boolean isAwsSecretAccessKeyEncrypted() {
        return awsSecretAccessKeyEncrypted;
    }

    public void setAwsSecretAccessKeyEncrypted(Boolean awsSecretAccessKeyEncrypted) {
        this.awsSecretAccessKeyEncrypted = awsSecretAccessKeyEncrypted;
    }

    public String getAwsIamRoleArn() {
        return awsIamRoleArn;
    }

    public void setAwsIamRoleArn(String awsIamRoleArn) {
        this.awsIamRoleArn = awsIamRoleArn;
    }

    public String getS3BucketName() {
        return s3BucketName;
    }

    public void setS3BucketName(String s3BucketName) {
        this.s3BucketName = s3BucketName;
    }

    public void setS3Location(String s3Location) {
        this.s3Location = s3Location;
    }

    public void setNormalizedS3Location(String normalizedS3Location) {
        this.normalizedS3Location = normalizedS3Location;
    }

    public String getSshEndpoint() {
        return sshEndpoint;
    }

    /**
     * Get the location of the text files that will be loaded into Amazon S3 as a
     * normalized location hadoop-style:
     * <pre>
     * hadoop fs -ls s3a://&lt;bucket&gt;[/path]
     * </pre>
     *
     * @return s3 address
     */
    public String getNormalizedS3Location() {
        return normalizedS3Location;
    }

    /**
     * Get the location of the text files that will be loaded into Amazon S3.
     *
     * @return s3 address
     */
    public String getS3Location() {
        return s3Location;
    }

    public void setSshEndpoint(String sshEndpoint) {
        this.sshEndpoint = sshEndpoint;
    }

    public String getSshWorkDir() {
        return sshWorkDir;
    }

    public void setSshWorkDir(String sshWorkDir) {
        this.sshWorkDir = sshWorkDir;
    }

    public String getSshUsername() {
        return sshUsername;
    }

    public void setSshUsername(String sshUsername) {
        this.sshUsername = sshUsername;
    }

    public String getSshPublicKey() {
        return sshPublicKey;
    }

    public void setSshPublicKey(String sshPublicKey) {
        this.sshPublicKey = sshPublicKey;
    }

    public String getHadoopExecutableLocation() {
        return hadoopExecutableLocation;
    }

    public void setHadoopExecutableLocation(String hadoopExecutableLocation) {
        this.hadoopExecutableLocation = hadoopExecutableLocation;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public void setServerTimeZone(String serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
    }

    /**
     * Returns null when the name is null or matches no constant; for an unknown name, every call
     * parses again and returns null again.
     */
    public TableFormatVO getTableFormat() {

        // The parsed format is transient, so rebuild it from the name when missing
        if (this.tableFormat == null) {
            initTableFormat();
        }

        return tableFormat;
    }

    public String getTableFormatName() {
        return tableFormatName;
    }

    /**
     * Takes the name, not the enum. For example, "delta" stores "delta" and sets DELTA, while
     * "csv" stores "csv" and leaves the format null.
     */
    public void setTableFormat(String tableFormatName) {

        this.tableFormatName = tableFormatName;

        initTableFormat();
    }

    /**
     * A null name yields null without an exception; an unknown name throws
     * IllegalArgumentException from valueOf, which is caught here so the format becomes null.
     */
    private void initTableFormat() {

        try {
            this.tableFormat = TableFormatVO.fromName(tableFormatName);
        } catch (IllegalArgumentException e) {
            this.tableFormat = null;
        }
    }

    public String getHdfsUri() {
        return hdfsUri;
    }

    public void setHdfsUri(String hdfsUri) {
        this.hdfsUri = hdfsUri;
    }

    public String getSqlldrExecutableLocation() {
        return sqlldrExecutableLocation;
    }

    public void setSqlldrExecutableLocation(String sqlldrExecutableLocation) {
        this.sqlldrExecutableLocation = sqlldrExecutableLocation;
    }

    public String getBcpExecutableLocation() {
        return bcpExecutableLocation;
    }

    public void setBcpExecutableLocation(final String bcpExecutableLocation) {
        this.bcpExecutableLocation = bcpExecutableLocation;
    }

    public String getDb2ExecutablesLocation() {
        return db2ExecutablesLocation;
    }

    public void setDb2ExecutablesLocation(String db2ExecutablesLocation) {
        this.db2ExecutablesLocation = db2ExecutablesLocation;
    }

    public String getDb2DatabaseName() {
        return db2DatabaseName;
    }

    public void setDb2DatabaseName(String db2DatabaseName) {
        this.db2DatabaseName = db2DatabaseName;
    }

    public String getPostgreSQLExecutablesLocation() {
        return postgreSQLExecutablesLocation;
    }

    public void setPostgreSQLExecutablesLocation(String postgreSQLExecutablesLocation) {
        this.postgreSQLExecutablesLocation = postgreSQLExecutablesLocation;
    }

    public String getYellowbrickExecutableLocation() {
        return yellowbrickExecutableLocation;
    }

    public void setYellowbrickExecutableLocation(final String yellowbrickExecutableLocation) {
        this.yellowbrickExecutableLocation = yellowbrickExecutableLocation;
    }

    public Integer getParquetRowGroupSize() {
        return parquetRowGroupSize;
    }

    public void setParquetRowGroupSize(final Integer parquetRowGroupSize) {
        this.parquetRowGroupSize = parquetRowGroupSize;
    }

    public Map<String, String> getHadoopProperties() {
        return hadoopProperties;
    }

    public void setHadoopProperties(final Map<String, String> hadoopProperties) {
        this.hadoopProperties = hadoopProperties;
    }

    public enum TableFormatVO {
        DELTA,
        PARQUET;

        /**
         * Upper-cases before matching, so "Parquet" and "PARQUET" both give PARQUET.
         */
        public static TableFormatVO fromName(final String name) {
            if (name == null) {
                return null;
            }

            // valueOf throws IllegalArgumentException when no constant has this name;
            // initTableFormat relies on that exception.
            return TableFormatVO.valueOf(StringUtils.upperCase(name));
        }
    }

}
