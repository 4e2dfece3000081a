/*
 * Describes the proxy used for a connection by a State and, depending on that state, a host and
 * port, credentials or a PAC URI. The constructor sets only the state, and the other fields stay
 * null here. OFF is a single instance shared by every user of the class, so a change made to it
 * would be seen everywhere.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;

/**
 * The proxy an HTTP route or data source connects through: none ({@link State#OFF}), the
 * server's default one, one given by host and port ({@link State#ON}) or one found through a PAC
 * file ({@link State#AUTOMATIC}).
 */
public class ProxyVO implements Serializable {

    protected static final long serialVersionUID = -5307390727913364195L;

    /**
     * Shared instance of a disabled proxy. It holds no other data and must not be modified.
     */
    public static final ProxyVO OFF = new ProxyVO(State.OFF);

    /**
     * The states of a proxy configuration.
     */
    public enum State {
        OFF,
        ON,
        DEFAULT,
        AUTOMATIC
    }

    private State state;
    private String host;
    /**
     * Integer rather than int, so an unset port is null instead of 0.
     */
    private Integer port;
    private String user;
    private String password;
    /**
     * Being transient, this flag is left out of the serialized form, unlike the password it
     * describes.
     */
    private transient Boolean passwordEncrypted = null;
    private String pacUri;

    public ProxyVO(final State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Transient like the other password flags: null after deserialization.
     */
    public Boolean getPasswordEncrypted() {
        return passwordEncrypted;
    }

    public String getPacUri() {
        return pacUri;
    }
}
