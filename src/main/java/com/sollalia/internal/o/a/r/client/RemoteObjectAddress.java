/*
 * Serializable pair of a url string and an ObjectID, with host and port parsed from the url on
 * each call.
 */
package com.sollalia.internal.o.a.r.client;

import com.sollalia.internal.o.a.r.server.ObjectID;

import java.io.Serializable;
import java.net.URI;

/**
 * Where a remote object lives: an "rmi://host:port" url and its object id.
 */
public class RemoteObjectAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String url;
	private final ObjectID objectID;

	public RemoteObjectAddress(final String url, final ObjectID objectID) {
		this.url = url;
		this.objectID = objectID;
	}

	public String getHost() {
		return URI.create(url).getHost();
	}

	public int getPort() {
		return URI.create(url).getPort();
	}

	@Override
	public String toString() {
		return url + "/" + objectID;
	}
}
