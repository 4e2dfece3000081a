/*
 * Holds what the server needs to dispatch a call to one exported object. The constructor indexes
 * every public method of the given interfaces by the id that Modules computes, and the getters
 * then answer by that id. The object can be replaced later, while the id, the bind name and the
 * method tables stay fixed.
 */
package com.sollalia.internal.o.a.r.server;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.OneWay;
import com.sollalia.internal.o.a.r.Trace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Server side entry of an exported object: the object, its id and bind name, and its remote methods
 * by method id.
 */
public class ObjectRef {

	/**
	 * Volatile so that an object set by setObject is seen by the threads dispatching calls.
	 */
	private volatile Object object;
	private final ObjectID objectID;
	/**
	 * May be null, which isOneWay treats as no one-way methods; isTraced treats a null trace map
	 * the same way.
	 */
	private final Map<Long, OneWay> oneWayMethods;
	private final Map<Long, Trace> traceMethodsId;
	private final String bindName;
	/**
	 * Filled only in the constructor and only read afterwards; when two methods share an id, the
	 * one put later replaces the earlier.
	 */
	private final Map<Long, Method> methods = new HashMap<>();

	/**
	 * @param object the exported object; may be set later with setObject
	 */
	public ObjectRef(final Object object, final ObjectID objectID, final Class[] interfaces, final Map<Long, OneWay> oneWayMethods,
		final Set<Long> idempotentMethodsId, final Map<Long, Trace> traceMethodsId, final String bindName, final Modules modules) {
		this.object = object;
		this.objectID = objectID;
		this.oneWayMethods = oneWayMethods;
		this.traceMethodsId = traceMethodsId;
		this.bindName = bindName;
		for (Class<?> remoteInterface : interfaces) {
			// On an interface, getMethods also returns the methods inherited from its
			// super-interfaces, so those are indexed too.
			for (Method method : remoteInterface.getMethods()) {
				methods.put(modules.getUtil().getMethodId(method), method);
			}
		}
	}

	public Object getObject() {
		return object;
	}

	public void setObject(final Object object) {
		this.object = object;
	}

	public ObjectID getObjectID() {
		return objectID;
	}

	public String getBindName() {
		return bindName;
	}

	/**
	 * The remote method with the given id, or null.
	 */
	public Method getMethod(final long methodId) {
		return methods.get(methodId);
	}

	public boolean isOneWay(final long methodId) {
		return oneWayMethods != null && oneWayMethods.containsKey(methodId);
	}

	public boolean isTraced(final long methodId) {
		return traceMethodsId != null && traceMethodsId.containsKey(methodId);
	}
}
