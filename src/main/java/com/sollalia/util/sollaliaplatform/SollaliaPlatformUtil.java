package com.sollalia.util.sollaliaplatform;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Facts about the platform installation this program belongs to.
 */
public final class SollaliaPlatformUtil {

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
		return catalinaHome == null ? null : Paths.get(catalinaHome).toAbsolutePath().getParent();
	}
}
