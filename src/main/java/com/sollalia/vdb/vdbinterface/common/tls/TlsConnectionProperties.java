/*
 * Reads TLS trust settings from connection properties once at construction and exposes them
 * through getters and setters. The constructor turns a missing trust store location into an empty
 * string and reads the password only when a location is given.
 */
package com.sollalia.vdb.vdbinterface.common.tls;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.Properties;

public class TlsConnectionProperties implements Serializable {

    protected static final long serialVersionUID = 8591229075295445084L;

    private boolean sslTrustServerCertificate = false;
    private String sslTrustStorePath;
    private String sslTrustStorePassword;

    public TlsConnectionProperties(Properties connectionProperties) {
        // parseBoolean gives false for a missing key or any text other than "true" (case ignored),
        // so trust stays off by default.
        this.sslTrustServerCertificate =
            Boolean.parseBoolean(connectionProperties.getProperty("sslTrustServerCertificate"));
        this.sslTrustStorePath = connectionProperties.getProperty("sslTrustStoreLocation");
        if (null == this.sslTrustStorePath) {
            this.sslTrustStorePath = StringUtils.EMPTY;
        }
        // A blank location such as "  " also clears the password.
        if (StringUtils.isBlank(this.sslTrustStorePath)) {
            this.sslTrustStorePassword = StringUtils.EMPTY;
        } else {
            // Can still be null if the key is absent.
            this.sslTrustStorePassword = connectionProperties.getProperty("sslTrustStorePassword");
        }
    }

    /**
     * Either setting counts, and the setters can change the result after construction.
     */
    public boolean isCustomConfiguration() {
        return this.sslTrustServerCertificate || StringUtils.isNotBlank(this.sslTrustStorePath);
    }

    public boolean isSslTrustServerCertificate() {
        return sslTrustServerCertificate;
    }

    public void setSslTrustServerCertificate(boolean sslTrustServerCertificate) {
        this.sslTrustServerCertificate = sslTrustServerCertificate;
    }

    public String getSslTrustStorePath() {
        return sslTrustStorePath;
    }

    public void setSslTrustStorePath(String sslTrustStorePath) {
        this.sslTrustStorePath = sslTrustStorePath;
    }

    public String getSslTrustStorePassword() {
        return sslTrustStorePassword;
    }

    public void setSslTrustStorePassword(String sslTrustStorePassword) {
        this.sslTrustStorePassword = sslTrustStorePassword;
    }

    @Override
    public String toString() {
        // Shows at most one setting, with trust-server first, and never the path or password
        // values.
        final StringBuilder sb = new StringBuilder("TlsOptions ( ");
        if (this.sslTrustServerCertificate) {
            sb.append("sslTrustServerCertificate");
        } else if (StringUtils.isNotBlank(this.sslTrustStorePath)) {
            sb.append("sslTrustStorePath defined");
        }
        sb.append(" )");
        return sb.toString();
    }

}
