/*
 * Keeps an object as the byte array written by MarshalOutputStream and rebuilds it on demand with
 * MarshalInputStream, so each get call returns a freshly deserialized copy. When sent through Java
 * serialization only that byte array is written and read back. Equality and hash code are computed
 * over the bytes.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.server.MarshalInputStream;
import com.sollalia.internal.o.a.r.server.MarshalOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

// Holds an object in its serialized form.
public class MarshalledObject<T> implements Externalizable {


	/**
	 * Stays null after the no-argument constructor until readExternal fills it.
	 */
	private byte[] bytes;

	public MarshalledObject() {
	}

    public MarshalledObject(T obj) throws IOException {
    	this(obj, Modules.getInstance());
    }

    /**
     * Serialization happens once, here, with the given Modules passed to the output stream.
     */
    public MarshalledObject(T obj, Modules modules) throws IOException {
		try(ByteArrayOutputStream bos = new ByteArrayOutputStream();
			MarshalOutputStream mos = new MarshalOutputStream(bos, modules);
		) {
			mos.writeObject(obj);
			bytes = bos.toByteArray();
		}
	}

	@SuppressWarnings("unchecked")
	public T get() throws IOException, ClassNotFoundException {
		try( ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			MarshalInputStream mis = new MarshalInputStream(bis);
		) {
			return (T)mis.readObject();
		}
	}






	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(bytes);
	}

	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    	bytes = (byte[])in.readObject();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}

		MarshalledObject<?> that = (MarshalledObject<?>)o;

		// Two instances are equal only when their serialized bytes match exactly, not when the
		// held objects are equal.
		return Arrays.equals(this.bytes, that.bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.bytes);
	}
}
