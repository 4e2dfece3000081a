/*
 * Answers questions about the installation from the SOLLALIA_HOME variable, the catalina.home
 * property, the jar manifest and conf/update.properties. Each call reads the current properties,
 * environment and files, so nothing is cached. Missing settings or files give null or false rather
 * than an exception.
 */
package com.sollalia.util.sollaliaplatform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.sollaliaplatform.vo.UpdateVO;

/**
 * Facts about the platform installation this program belongs to.
 */
public final class SollaliaPlatformUtil {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(SollaliaPlatformUtil.class);

	/**
	 * Variables naming a folder of the installation. Each is read as a system property and, when
	 * that is not set, as an environment variable.
	 */
	public enum SollaliaHomeVariable {
		/** The installation home. */
		SOLLALIA_HOME;

		/**
		 * @return the folder, or null when the variable is not set
		 */
		public String getValue() {
			// The system property wins over the environment variable of the same name, so
			// -DSOLLALIA_HOME overrides the environment for one run.
			final String value = System.getProperty(name());
			return value != null ? value : System.getenv(name());
		}
	}

	private SollaliaPlatformUtil() {
	}

	/**
	 * The installation home, seen from a web container: the folder that holds the container's
	 * home (the <code>catalina.home</code> system property).
	 *
	 * @return the home, or null when no container home is set
	 */
	public static Path getSollaliaHomePathFromCatalina() {
		final String catalinaHome = System.getProperty("catalina.home");
		// The path is made absolute first, so catalina.home set to /opt/app/tomcat gives /opt/app,
		// and a relative value is resolved against the working directory. A root path has no
		// parent, so it gives null.
		return catalinaHome == null ? null : Paths.get(catalinaHome).toAbsolutePath().getParent();
	}

	/**
	 * Checks that a folder of the installation exists and can be written.
	 *
	 * @param serverName
	 *            name of the server that needs it, for the error message
	 * @param variable
	 *            the variable naming the folder
	 * @param printError
	 *            whether a failure is also printed to the standard error
	 * @return true if the folder exists and can be written
	 */
	public static boolean checkWritePrivilegesOnSollaliaHome(final String serverName,
			final SollaliaHomeVariable variable, final boolean printError) {
		final String home = variable.getValue();
		// An unset variable, a missing folder and a plain file in its place all fail this test; an
		// unset variable shows as "(null)" in the message.
		if (home != null && Files.isDirectory(Paths.get(home)) && Files.isWritable(Paths.get(home))) {
			return true;
		}
		final String message = serverName + ": " + variable.name() + " (" + home
				+ ") is not an existing folder with write permission";
		// The error is always logged; printError only adds a copy on standard error.
		log.error(message);
		if (printError) {
			System.err.println(message);
		}
		return false;
	}

	/**
	 * @return the version of the platform, from the manifest of its jar, or an empty string when
	 *         the classes are not run from a jar
	 */
	public static String getPlatformVersion() {
		// The version comes from the Implementation-Version entry of the package's manifest.
		final String version = SollaliaPlatformUtil.class.getPackage().getImplementationVersion();
		return version == null ? "" : version;
	}

	/**
	 * The last update installed is described by the file <code>conf/update.properties</code> of
	 * the installation home, with the keys <code>id</code> and <code>depends</code> (the update it
	 * is a hotfix of, absent for a full update).
	 *
	 * @return the last update installed, or null when none is
	 */
	public static UpdateVO getLastUpdate() {
		final String home = SollaliaHomeVariable.SOLLALIA_HOME.getValue();
		final File file = home == null ? null : new File(home, "conf/update.properties");
		if (file == null || !file.isFile()) {
			return null;
		}
		final Properties update = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			update.load(in);
		} catch (final IOException e) {
			log.error("Could not read " + file, e);
			return null;
		}
		// A file without an id counts as no update, and a missing depends stays null. For example,
		// id=12 with depends=10 gives update 12 as a hotfix of update 10.
		return update.getProperty("id") == null ? null
				: new UpdateVO(update.getProperty("id"), update.getProperty("depends"));
	}

	/**
	 * An installation of the solution manager holds the folder <code>solution-manager</code> in
	 * its home.
	 *
	 * @param home
	 *            the installation home, or null for the one named by
	 *            {@link SollaliaHomeVariable#SOLLALIA_HOME}
	 * @return true if the home is that of a solution manager installation
	 */
	public static boolean isSolutionManagerInstallation(final String home) {
		final String folder = home != null ? home : SollaliaHomeVariable.SOLLALIA_HOME.getValue();
		// When both the argument and the variable are null, the answer is false.
		return folder != null && new File(folder, "solution-manager").isDirectory();
	}
}
