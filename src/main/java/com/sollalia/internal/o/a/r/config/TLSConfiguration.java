/*
 * Holds TLS settings as a mutable object: flags for turning TLS on, accepting self-signed
 * certificates and requiring client authentication, plus protocol names, key store and trust store
 * locations, passwords and algorithm names. Every setter returns this, so calls can be chained in
 * any order, for example new TLSConfiguration().setActive(true).setProtocols("TLSv1.2"). The store
 * type and both algorithm fields start from JVM defaults, while URIs, passwords and protocols
 * start null. equals and hashCode compare arrays by content, so instances built with the same
 * settings are equal.
 */
package com.sollalia.internal.o.a.r.config;

import java.net.URI;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Objects;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class TLSConfiguration {

    private static String defaultTLSProtocol;

    private boolean active = false;

    private boolean selfSigned = false;

    private boolean clientAuth = false;

    /**
     * Stays null until setProtocols is called; the array given is stored as is, so later changes
     * to it by the caller show up here.
     */
    private String[] protocols;

    /**
     * Starts as KeyStore.getDefaultType(), so it has a value even if setKeyStoreType is never
     * called.
     */
    private String keyStoreType = KeyStore.getDefaultType();

    private URI keyStoreUri;

    private char[] keyStorePassword;

    /**
     * Starts as the JVM default from KeyManagerFactory.getDefaultAlgorithm().
     */
    private String keyManagerAlgorithm = KeyManagerFactory.getDefaultAlgorithm();

    private URI trustStoreUri;

    private char[] trustStorePassword;

    /**
     * Starts as the JVM default from TrustManagerFactory.getDefaultAlgorithm().
     */
    private String trusteStoreAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

    public boolean isActive() {
        return active;
    }

    public TLSConfiguration setActive(final boolean active) {
        this.active = active;
        return this;
    }

    public boolean isSelfSigned() {
        return selfSigned;
    }

    public TLSConfiguration setSelfSigned(final boolean selfSigned) {
        this.selfSigned = selfSigned;
        return this;
    }

    public boolean isClientAuth() {
        return clientAuth;
    }

    public TLSConfiguration setClientAuth(final boolean clientAuth) {
        this.clientAuth = clientAuth;
        return this;
    }

    public String[] getProtocols() {
        return protocols;
    }

    /**
     * Because this is varargs, setProtocols() with no arguments stores an empty array, while an
     * explicit null stores null; Arrays.equals treats those two as unequal.
     */
    public TLSConfiguration setProtocols(final String... protocols) {
        this.protocols = protocols;
        return this;
    }

    public URI getKeyStoreUri() {
        return keyStoreUri;
    }

    public TLSConfiguration setKeyStoreUri(final URI keyStoreUri) {
        this.keyStoreUri = keyStoreUri;
        return this;
    }

    public char[] getKeyStorePassword() {
        return keyStorePassword;
    }

    public TLSConfiguration setKeyStorePassword(final char[] keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
        return this;
    }

    /**
     * A null password clears the field instead of failing on toCharArray.
     */
    public TLSConfiguration setKeyStorePassword(final String password) {
        if (password != null) {
            this.keyStorePassword =  password.toCharArray();
        } else {
            this.keyStorePassword = null;
        }

        return this;
    }

    public String getKeyManagerAlgorithm() {
        return keyManagerAlgorithm;
    }

    public TLSConfiguration setKeyManagerAlgorithm(final String keyManagerAlgorithm) {
        this.keyManagerAlgorithm = keyManagerAlgorithm;
        return this;
    }

    public URI getTrustStoreUri() {
        return trustStoreUri;
    }

    public TLSConfiguration setTrustStoreUri(final URI trustStoreUri) {
        this.trustStoreUri = trustStoreUri;
        return this;
    }

    public char[] getTrustStorePassword() {
        return trustStorePassword;
    }

    public TLSConfiguration setTrustStorePassword(final char[] trustStorePassword) {
        this.trustStorePassword = trustStorePassword;
        return this;
    }

    /**
     * Same null handling as the key store password overload.
     */
    public TLSConfiguration setTrustStorePassword(final String password) {
        if (password != null) {
            this.trustStorePassword = password.toCharArray();
        } else {
            this.trustStorePassword = null;
        }

        return this;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public TLSConfiguration setKeyStoreType(final String keyStoreType) {
        this.keyStoreType = keyStoreType;
        return this;
    }

    public String getTrusteStoreAlgorithm() {
        return trusteStoreAlgorithm;
    }

    public TLSConfiguration setTrusteStoreAlgorithm(final String trusteStoreAlgorithm) {
        this.trusteStoreAlgorithm = trusteStoreAlgorithm;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain TLSConfiguration.
        if (o == null || getClass() != o.getClass()) return false;
        final TLSConfiguration that = (TLSConfiguration) o;
        // Arrays.equals compares contents, so a password set from the String "abc" equals one set
        // from the char array {'a','b','c'}.
        return active == that.active && selfSigned == that.selfSigned &&
                clientAuth == that.clientAuth && Arrays.equals(protocols, that.protocols) &&
                Objects.equals(keyStoreType, that.keyStoreType) &&
                Objects.equals(keyStoreUri, that.keyStoreUri)&& Arrays.equals(keyStorePassword, that.keyStorePassword) &&
                Objects.equals(keyManagerAlgorithm, that.keyManagerAlgorithm) &&
                Objects.equals(trustStoreUri, that.trustStoreUri) && Arrays.equals(trustStorePassword, that.trustStorePassword) &&
                Objects.equals(trusteStoreAlgorithm, that.trusteStoreAlgorithm);
    }

    @Override
    public int hashCode() {
        // Non-array fields go through Objects.hash; the three arrays are folded in afterwards with
        // Arrays.hashCode, because hashing them inside Objects.hash would use their identity
        // hashes and disagree with equals.
        int result = Objects.hash(active, selfSigned, clientAuth, keyStoreType, keyStoreUri, keyManagerAlgorithm, trustStoreUri, trusteStoreAlgorithm);
        result = 31 * result + Arrays.hashCode(protocols);
        result = 31 * result + Arrays.hashCode(keyStorePassword);
        result = 31 * result + Arrays.hashCode(trustStorePassword);
        return result;
    }
}
