/*
 * Splits connection properties into the two maps a JAAS Kerberos login takes. options holds only
 * the listed login module option names found in the properties. sharedState holds the caller's
 * shared state plus the user and password under the JAAS names. The other settings are read once
 * in the constructor. Both maps are returned live, so a caller's change is seen by every later
 * getter.
 */
package com.sollalia.util.kerberos;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.ietf.jgss.GSSCredential;

/**
 * The settings of a Kerberos login ({@link KerberosUtil#authenticate}), read from connection
 * properties: the options of the JAAS Kerberos login module under their own names
 * (<code>principal</code>, <code>useKeyTab</code>, <code>keyTab</code>, ...), the user and password
 * under the JAAS shared state names (<code>javax.security.auth.login.name</code> and
 * <code>.password</code>, else as <code>user</code> and <code>password</code>), <code>kerberosConfigFile</code>,
 * <code>disableReferrals</code>, the <code>serverPrincipal</code> to get a ticket for and a delegated
 * <code>userGSSCredential</code>.
 */
public class KerberosOptions {

	/**
	 * Only these names are copied into options; every other property stays out of the login
	 * module's configuration.
	 */
	private static final String[] LOGIN_MODULE_OPTIONS = { "debug", "doNotPrompt", "keyTab", "principal",
			"refreshKrb5Config", "renewTGT", "storeKey", "ticketCache", "useFirstPass", "useKeyTab", "useTicketCache" };

	private static final String USER = "javax.security.auth.login.name";

	private static final String PASSWORD = "javax.security.auth.login.password";

	/**
	 * Values are kept as the strings found, so isUseKeyTab and isDebug parse them: "true" in any
	 * case gives true, while any other text or a missing entry gives false.
	 */
	private final Map<String, String> options = new HashMap<>();

	private final Map<String, Object> sharedState = new HashMap<>();

	private final String kerberosConfigFile;

	private final boolean disableReferrals;

	private final String serverPrincipal;

	private final GSSCredential userGSSCredential;

	/**
	 * @param properties
	 *            the connection properties
	 * @param sharedState
	 *            state shared with other login modules, or null
	 */
	public KerberosOptions(final Properties properties, final Map<String, ?> sharedState) {
		for (final String option : LOGIN_MODULE_OPTIONS) {
			// getProperty also reads the defaults of the Properties, so an option set only there
			// is copied too.
			if (properties.getProperty(option) != null) {
				this.options.put(option, properties.getProperty(option));
			}
		}
		if (sharedState != null) {
			// Copied first, so that a user and password from the properties, put afterwards,
			// override the ones in the given state.
			this.sharedState.putAll(sharedState);
		}
		// The JAAS name wins over user: with javax.security.auth.login.name=a and user=b, the
		// shared state gets a.
		final String user = properties.getProperty(USER, properties.getProperty("user"));
		if (user != null) {
			this.sharedState.put(USER, user);
		}
		final String password = properties.getProperty(PASSWORD, properties.getProperty("password"));
		if (password != null) {
			// the login module reads the password as a char array
			this.sharedState.put(PASSWORD, password.toCharArray());
		}
		this.serverPrincipal = properties.getProperty("serverPrincipal");
		// Read with get rather than getProperty, which returns null for a value that is not a
		// String; a value of another type fails the cast with ClassCastException.
		this.userGSSCredential = (GSSCredential) properties.get("userGSSCredential");
		this.kerberosConfigFile = properties.getProperty("kerberosConfigFile");
		// A missing property parses as false.
		this.disableReferrals = Boolean.parseBoolean(properties.getProperty("disableReferrals"));
	}

	/**
	 * @return the service to get a ticket for, or null
	 */
	public String getServerPrincipal() {
		return this.serverPrincipal;
	}

	/**
	 * @return a credential delegated by the user, or null
	 */
	public GSSCredential getUserGSSCredential() {
		return this.userGSSCredential;
	}

	/**
	 * @return the user's password, or null
	 */
	public CharSequence getUserPassword() {
		// The password is expected as a char array, the form in which the constructor stores it.
		final char[] password = (char[]) this.sharedState.get(PASSWORD);
		// Builds a new String on each call; null when neither the properties nor the given state
		// held a password.
		return password == null ? null : new String(password);
	}

	/**
	 * @return whether the login reads the key from a keytab
	 */
	public boolean isUseKeyTab() {
		return Boolean.parseBoolean(this.options.get("useKeyTab"));
	}

	/**
	 * @return the ticket cache to read, or null
	 */
	public CharSequence getTicketCacheName() {
		// Null when no ticketCache property was given.
		return this.options.get("ticketCache");
	}

	/**
	 * @return the options of the login module
	 */
	public Map<String, String> getOptions() {
		// Returns the live map, not a copy.
		return this.options;
	}

	/**
	 * @return the state shared with the login module: user and password
	 */
	public Map<String, Object> getSharedState() {
		return this.sharedState;
	}

	/**
	 * @return path of the Kerberos configuration file, or null for the default one
	 */
	public String getkerberosConfigFile() {
		return this.kerberosConfigFile;
	}

	/**
	 * @return whether the Kerberos login traces its steps
	 */
	public boolean isDebug() {
		return Boolean.parseBoolean(this.options.get("debug"));
	}

	/**
	 * @return whether referrals between realms are not followed
	 */
	public boolean isDisableReferrals() {
		return this.disableReferrals;
	}
}
