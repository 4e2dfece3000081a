/*
 * Class lookup with a fallback: the caller's loader first, then this class's own loader.
 * Class.forName is called with initialize false, so static initializers do not run during the
 * lookup.
 */
package com.sollalia.internal.o.a.r.server;

/**
 * Resolves the classes of unmarshalled objects: first through the given loader, then through the
 * loader of this library. The location is not used: classes are never loaded from the network.
 */
public final class LoaderHandler {

	private LoaderHandler() {
	}

	public static Class<?> loadClass(final String location, final String className, final ClassLoader loader) throws ClassNotFoundException {
		if (loader != null) {
			try {
				return Class.forName(className, false, loader);
			} catch (ClassNotFoundException e) {
				// tried below with this library's loader
			}
		}
		return Class.forName(className, false, LoaderHandler.class.getClassLoader());
	}
}
