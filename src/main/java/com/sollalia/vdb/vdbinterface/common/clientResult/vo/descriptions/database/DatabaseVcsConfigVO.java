/*
 * Holds the VCS connection settings of a database: whether the default configuration applies,
 * overrides for the remote database name and environment, server URL and system, optional user
 * credentials, and a free-form properties map. The branch lives inside that map under
 * BRANCH_PROPERTY_KEY, read and written through the branch accessors. equals decides whether two
 * configurations match by comparing the name, the flags and the remote database, and compares
 * credentials, system and URL only when both sides turn off the default configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.Map;

/**
 * VCS configuration of a database.
 */
public class DatabaseVcsConfigVO extends VDBObject{
    
    private static final long serialVersionUID = -761798223593385605L;
    public static final String BRANCH_PROPERTY_KEY = "branch";

    /**
     * Starts true, so a new object is compared by equals without its credentials, system or URL
     * until this is set to false.
     */
    protected boolean useDefaultConfiguration = true;
    protected boolean redefineRemoteDbName = false;
    protected boolean redefineEnvironment = false;
    protected String url = null;
    protected String system = null;
    protected String remoteDb = null;
    protected boolean useUserAndPassword = false;
    protected String user = null;
    protected String password = null;
    protected String environment = null;
    /** Indicates whether the password is already encrypted or not **/
    protected boolean isEncryptedPassword = true;
    /**
     * some vcs may need additional properties to locate the server's data
     */
    protected Map<String, String> properties = new HashMap<String, String>();

    public boolean isEncryptedPassword() {
        return isEncryptedPassword;
    }

    public void setEncryptedPassword(boolean isEncryptedPassword) {
        this.isEncryptedPassword = isEncryptedPassword;
    }

    public boolean isUseDefaultConfiguration() {
        return useDefaultConfiguration;
    }

    public void setUseDefaultConfiguration(boolean useDefaultConfiguration) {
        this.useDefaultConfiguration = useDefaultConfiguration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getRemoteDb() {
        return remoteDb;
    }

    public void setRemoteDb(String remoteDb) {
        this.remoteDb = remoteDb;
    }

    public boolean isUseUserAndPassword() {
        return useUserAndPassword;
    }

    public void setUseUserAndPassword(boolean useUserAndPassword) {
        this.useUserAndPassword = useUserAndPassword;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public boolean isRedefineEnvironment() {
        return redefineEnvironment;
    }

    public void setRedefineEnvironment(boolean redefineEnvironment) {
        this.redefineEnvironment = redefineEnvironment;
    }

    public boolean isRedefineRemoteDbName() {
        return redefineRemoteDbName;
    }

    public void setRedefineRemoteDbName(boolean redefineRemoteDbName) {
        this.redefineRemoteDbName = redefineRemoteDbName;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getBranchParamValue() {
        // A key mapped to null and a missing key both yield null here.
        if (properties.containsKey(BRANCH_PROPERTY_KEY)) {
            return properties.get(BRANCH_PROPERTY_KEY);
        }
        return null;
    }

    /**
     * Passing null removes the entry, so a later getBranchParamValue returns null. For example,
     * setBranchParamValue("dev") stores "branch" -> "dev", and setBranchParamValue(null) then
     * deletes that entry.
     */
    public void setBranchParamValue(String branchValue) {
        if ( branchValue == null ) {
            properties.remove(BRANCH_PROPERTY_KEY);
        } else {
            properties.put(BRANCH_PROPERTY_KEY, branchValue);
        }
    }

    @Override
    public int hashCode() {
        // constant hash code: equals compares mutable fields, including the password
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o instanceof DatabaseVcsConfigVO) {
            DatabaseVcsConfigVO vo = (DatabaseVcsConfigVO) o;

            if (!vo.getName().equals(this.getName())) {
                return false;
            }

            // Each pair of tests like this one is true when exactly one side has the flag set, so
            // differing flags end the comparison with false.
            if ((vo.isUseDefaultConfiguration() && !this.isUseDefaultConfiguration()) || ((!vo.isUseDefaultConfiguration() && this.isUseDefaultConfiguration()))) {
                return false;
            }
            if ((vo.isRedefineEnvironment() && !this.isRedefineEnvironment()) || (!vo.isRedefineEnvironment() && this.isRedefineEnvironment())) {
                return false;
            }
            // The environment string matters only when both sides redefine it; with both flags
            // false, differing environments still compare equal.
            if (vo.isRedefineEnvironment() && this.isRedefineEnvironment() && !StringUtils.equals(vo.getEnvironment(), this.getEnvironment())) {
                return false;
            }
            if ((vo.isRedefineRemoteDbName() && !this.isRedefineRemoteDbName()) || (!vo.isRedefineRemoteDbName() && this.isRedefineRemoteDbName())) {
                return false;
            }
            // The remote database name is compared whatever the redefineRemoteDbName flags are,
            // and StringUtils.equals treats two nulls as equal.
            if (!StringUtils.equals(vo.getRemoteDb(), this.getRemoteDb())) {
                return false;
            }
            if (!vo.isUseDefaultConfiguration() && !this.isUseDefaultConfiguration()) { // do not compare elements if default configuration is used
                if ((vo.isUseUserAndPassword() && !this.isUseUserAndPassword()) || (!vo.isUseUserAndPassword() && this.isUseUserAndPassword())) {
                    return false;
                }
                if (!StringUtils.equals(vo.getUser(), this.getUser())) {
                    return false;

                }
                if (!StringUtils.equals(vo.getPassword(), this.getPassword())) {
                    return false;

                }
                // This reads as (!a) == b, which is true exactly when the two encryption flags
                // differ.
                if (!vo.isEncryptedPassword() == this.isEncryptedPassword()) {
                    return false;
                }
                if (!StringUtils.equals(vo.getSystem(), this.getSystem())) {
                    return false;
                }
                if (!StringUtils.equals(vo.getUrl(), this.getUrl())) {
                    return false;
                }
            }
            // The properties, including the branch, are compared on every path, but only when the
            // other object's map is not null.
            if (vo.getProperties() != null && !this.getProperties().equals(vo.getProperties())) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
}
