package com.sollalia.internal.o.a.r.modules;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reflection helpers of a Modules: identifying remote methods and interfaces.
 */
public abstract class Util {

	/**
	 * A 64 bit id of the method, the same in client and server.
	 */
	public abstract long getMethodId(Method method);

	/**
	 * The interfaces of the class, and of its superclasses, that extend java.rmi.Remote.
	 */
	public abstract Class[] getRemoteInterfaces(Class<?> clazz);

	/**
	 * The methods of the interfaces carrying the annotation, by method id.
	 */
	public abstract <A extends Annotation> Map<Long, A> getAnnotatedMethods(Class[] interfaces, Class<A> annotation);
}
