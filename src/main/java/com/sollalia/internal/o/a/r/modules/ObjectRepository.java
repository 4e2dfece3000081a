/*
 * Keeps two concurrent indexes over the same exported references, one by object id and one by bind
 * name. addObjectRef fills both together and clear empties both together.
 */
package com.sollalia.internal.o.a.r.modules;

import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.internal.o.a.r.server.ObjectRef;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The objects exported by a Modules, by object id and by bind name.
 */
public class ObjectRepository {

	private final Map<ObjectID, ObjectRef> byId = new ConcurrentHashMap<>();
	private final Map<String, ObjectRef> byName = new ConcurrentHashMap<>();

	/**
	 * Both keys must be non-null, because ConcurrentHashMap rejects null keys; a repeated id or
	 * name replaces the earlier entry in that map only.
	 */
	public void addObjectRef(final ObjectRef objectRef) {
		byId.put(objectRef.getObjectID(), objectRef);
		byName.put(objectRef.getBindName(), objectRef);
	}

	public ObjectRef get(final ObjectID objectID) {
		return byId.get(objectID);
	}

	public ObjectRef getByName(final String bindName) {
		return byName.get(bindName);
	}

	public void clear() {
		byId.clear();
		byName.clear();
	}
}
