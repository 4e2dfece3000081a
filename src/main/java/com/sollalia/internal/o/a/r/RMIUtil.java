/*
 * Supplies the reflection helpers of a Modules: method ids cached per Method, the remote
 * interfaces of a class, and the annotated methods of interfaces. getAnnotatedMethods keys its
 * results with getMethodId, so the trace and one-way maps match the ids UnicastRef puts in each
 * Request.
 */
package com.sollalia.internal.o.a.r;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.rmi.Remote;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The reflection helpers of a Modules. A method id is the first 8 bytes of the SHA-1 of the
 * method's name and parameter types, so it does not depend on the declaring interface.
 */
public class RMIUtil extends com.sollalia.internal.o.a.r.modules.Util {

	private final Map<Method, Long> methodIds = new java.util.concurrent.ConcurrentHashMap<>();

	public RMIUtil(final Modules modules) {
		// the helpers need nothing from the modules
	}

	@Override
	public long getMethodId(final Method method) {
		return methodIds.computeIfAbsent(method, m -> {
			// Example: add(int, String) becomes "add(int;java.lang.String;", so overloads differ,
			// but the same signature in two interfaces gives one id.
			final StringBuilder signature = new StringBuilder(m.getName()).append('(');
			Arrays.stream(m.getParameterTypes()).forEach(p -> signature.append(p.getName()).append(';'));
			try {
				final byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toString().getBytes(StandardCharsets.UTF_8));
				// The first 8 digest bytes, read big-endian as a long.
				return ByteBuffer.wrap(digest).getLong();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Override
	public Class[] getRemoteInterfaces(final Class<?> clazz) {
		final Set<Class<?>> result = new LinkedHashSet<>();
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			// getInterfaces lists only the interfaces a class declares directly, so a Remote
			// interface reached only through another interface is not added.
			for (Class<?> i : c.getInterfaces()) {
				if (Remote.class.isAssignableFrom(i) && i != Remote.class) {
					result.add(i);
				}
			}
		}
		return result.toArray(new Class[0]);
	}

	@Override
	public <A extends Annotation> Map<Long, A> getAnnotatedMethods(final Class[] interfaces, final Class<A> annotation) {
		final Map<Long, A> result = new HashMap<>();
		for (Class<?> i : interfaces) {
			for (Method m : i.getMethods()) {
				if (m.isAnnotationPresent(annotation)) {
					// A method found in two interfaces has one id, so the later annotation
					// replaces the earlier one.
					result.put(getMethodId(m), m.getAnnotation(annotation));
				}
			}
		}
		return result;
	}
}
