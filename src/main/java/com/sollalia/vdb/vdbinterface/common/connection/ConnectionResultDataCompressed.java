/*
 * Holds result data as compressed bytes and rebuilds a live object on demand. compress does
 * nothing here, so calling either method again is allowed. Each decompress inflates the same bytes
 * through CompressionUtils and deserializes a fresh object from them.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.CompressionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;
import java.util.zip.DataFormatException;

/**
 * Compressed form of the result data: the zlib-compressed serialization of a {@link ConnectionResultData},
 * with its executor carried beside it. decompress restores the data and gives it back its executor.
 */
public class ConnectionResultDataCompressed extends AbstractConnectionResultData {

	protected static final long serialVersionUID = 1L;

	private final byte[] compressed;

	public ConnectionResultDataCompressed(IQueryExecutor executor, byte[] compressed) {
		super(executor, null);
		this.compressed = compressed;
	}

	@Override
	public IConnectionResultData compress() {
		// Already compressed, so the same instance is returned.
		return this;
	}

	@Override
	public IConnectionResultData decompress() {
		// Try-with-resources closes the object stream whether reading succeeds or throws.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(CompressionUtils.decompress(this.compressed)))) {
			// The stream must hold an IConnectionResultData; any other object fails here with a
			// ClassCastException, which is not wrapped.
			final IConnectionResultData data = (IConnectionResultData) in.readObject();
			// The restored object is given this instance's executor, so callers get data bound to
			// the executor this wrapper was built with.
			data.setExecutor(this.executor);
			return data;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException | DataFormatException e) {
			// A missing class and malformed compressed bytes both surface as
			// IllegalStateException, which keeps decompress free of checked exceptions.
			throw new IllegalStateException("Invalid connection data", e);
		}
	}
}
