/*
 * Holds the settings of one side of the library as mutable fields with chained setters. equals,
 * hashCode and toString all go through values(), one array of every setting except actualPort, so
 * two configurations that differ only in the port actually bound are equal. Defaults come from the
 * field initializers; readDefault simply builds a new instance.
 */
package com.sollalia.internal.o.a.r.config;

import com.sollalia.internal.o.a.r.TimeSpan;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Settings of one side of the RMI library; each setter returns this so calls can be chained.
 * Equality covers every setting but the port actually bound, so equal configurations share one
 * client Modules in ModulesManager.
 */
public class Configuration {

	private String serverHostName;
	/**
	 * 0 by default, so a configuration that sets no port lets the system pick one.
	 */
	private int configurePort;
	/**
	 * Left out of values(), so setting it after the server starts changes neither equality nor
	 * hash.
	 */
	private int actualPort;
	/**
	 * 0 means calls wait for their response without limit; UnicastRef applies a timeout only when
	 * getTime() > 0.
	 */
	private TimeSpan clientTimeout = new TimeSpan(0L, TimeUnit.MILLISECONDS);
	private TimeSpan clientConnectTimeout = new TimeSpan(120000L, TimeUnit.MILLISECONDS);
	private boolean enableLog;
	private int workersThreads;
	private int rmiWorkersMinThreads;
	/**
	 * At most 100 server threads run remote calls unless this is changed.
	 */
	private int rmiWorkersMaxThreads = 100;
	private int rmiThreadTimeoutInSeconds = 60;
	private boolean executeKeepAlive;
	/**
	 * Sent only while executeKeepAlive is true, and HandshakeManager raises a value below 1 to 1.
	 */
	private int keepAliveSeconds;
	/**
	 * Only a request: the server grants zlib only when it does not itself run over websockets.
	 */
	private boolean compressData;
	private TLSConfiguration tlsConfiguration = new TLSConfiguration();
	private boolean overWebSockets;
	/**
	 * Part of equality, so configurations with different client ids never count as equal.
	 */
	private UUID clientId;

	/**
	 * Returns a configuration with the default settings: no timeout for calls, 120 s to connect,
	 * no TLS, keep-alive or compression, plain TCP.
	 */
	public static Configuration readDefault() {
		return new Configuration();
	}

	public String getServerHostName() {
		return serverHostName;
	}

	public Configuration setServerHostName(final String serverHostName) {
		this.serverHostName = serverHostName;
		return this;
	}

	/**
	 * The port to listen on (server) or to connect to (client); 0 lets the system pick one.
	 */
	public int getConfigurePort() {
		return configurePort;
	}

	public Configuration setConfigurePort(final int configurePort) {
		this.configurePort = configurePort;
		return this;
	}

	/**
	 * The port the server actually listens on, known once it has started.
	 */
	public int getActualPort() {
		return actualPort;
	}

	public Configuration setActualPort(final int actualPort) {
		this.actualPort = actualPort;
		return this;
	}

	/**
	 * How long a call waits for its response; 0 waits forever.
	 */
	public TimeSpan getClientTimeout() {
		return clientTimeout;
	}

	public Configuration setClientTimeout(final long time, final TimeUnit unit) {
		this.clientTimeout = new TimeSpan(time, unit);
		// Units are kept: 5 SECONDS and 5000 MILLISECONDS make unequal configurations, because
		// TimeSpan compares unit and amount separately.
		return this;
	}

	public TimeSpan getClientConnectTimeout() {
		return clientConnectTimeout;
	}

	public Configuration setClientConnectTimeout(final long time, final TimeUnit unit) {
		this.clientConnectTimeout = new TimeSpan(time, unit);
		return this;
	}

	public boolean isEnableLog() {
		return enableLog;
	}

	public Configuration setEnableLog(final boolean enableLog) {
		this.enableLog = enableLog;
		return this;
	}

	/**
	 * Threads of the netty worker group; 0 takes netty's default.
	 */
	public int getWorkersThreads() {
		return workersThreads;
	}

	public Configuration setWorkersThreads(final int workersThreads) {
		this.workersThreads = workersThreads;
		return this;
	}

	/**
	 * Has no getter, yet the value still takes part in equality and toString.
	 */
	public Configuration setRmiWorkersMinThreads(final int rmiWorkersMinThreads) {
		this.rmiWorkersMinThreads = rmiWorkersMinThreads;
		return this;
	}

	/**
	 * Most threads running remote calls at once on the server side.
	 */
	public int getRmiWorkersMaxThreads() {
		return rmiWorkersMaxThreads;
	}

	public Configuration setRmiWorkersMaxThreads(final int rmiWorkersMaxThreads) {
		this.rmiWorkersMaxThreads = rmiWorkersMaxThreads;
		return this;
	}

	public int getRmiThreadTimeoutInSeconds() {
		return rmiThreadTimeoutInSeconds;
	}

	public Configuration setRmiThreadTimeoutInSeconds(final int rmiThreadTimeoutInSeconds) {
		this.rmiThreadTimeoutInSeconds = rmiThreadTimeoutInSeconds;
		return this;
	}

	public boolean isExecuteKeepAlive() {
		return executeKeepAlive;
	}

	public Configuration setExecuteKeepAlive(final boolean executeKeepAlive) {
		this.executeKeepAlive = executeKeepAlive;
		return this;
	}

	public int getKeepAliveSeconds() {
		return keepAliveSeconds;
	}

	public Configuration setKeepAliveSeconds(final int keepAliveSeconds) {
		this.keepAliveSeconds = keepAliveSeconds;
		return this;
	}

	public boolean isCompressData() {
		return compressData;
	}

	public Configuration setCompressData(final boolean compressData) {
		this.compressData = compressData;
		return this;
	}

	public TLSConfiguration getTlsConfiguration() {
		return tlsConfiguration;
	}

	public Configuration setTlsConfiguration(final TLSConfiguration tlsConfiguration) {
		this.tlsConfiguration = tlsConfiguration;
		return this;
	}

	public boolean isOverWebSockets() {
		return overWebSockets;
	}

	public Configuration setOverWebSockets(final boolean overWebSockets) {
		this.overWebSockets = overWebSockets;
		return this;
	}

	/**
	 * Over websockets, the id pairing an exporting server with the client Modules it connects to.
	 */
	public UUID getClientId() {
		return clientId;
	}

	public Configuration setClientId(final UUID clientId) {
		this.clientId = clientId;
		return this;
	}

	/**
	 * The order matters only for toString; changing which fields are listed changes which
	 * configurations are equal.
	 */
	private Object[] values() {
		return new Object[] {serverHostName, configurePort, clientTimeout, clientConnectTimeout, enableLog, workersThreads,
			rmiWorkersMinThreads, rmiWorkersMaxThreads, rmiThreadTimeoutInSeconds, executeKeepAlive, keepAliveSeconds,
			compressData, tlsConfiguration, overWebSockets, clientId};
	}

	@Override
	public boolean equals(final Object o) {
		// The TLS setting is compared with its own equals.
		return o instanceof Configuration && Arrays.equals(values(), ((Configuration) o).values());
	}

	@Override
	public int hashCode() {
		// Built from the same array as equals, so equal configurations hash alike.
		return Arrays.hashCode(values());
	}

	@Override
	public String toString() {
		// Prints the values without names, e.g. Configuration[null, 0, 0 MILLISECONDS, 120000
		// MILLISECONDS, false, ...].
		return "Configuration" + Arrays.toString(values());
	}
}
