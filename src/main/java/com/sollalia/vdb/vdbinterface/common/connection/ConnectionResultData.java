/*
 * Uncompressed connection result data that can produce a compressed form of itself and that
 * forwards client-id calls to its executor when the executor implements AsyncRemote. compress
 * writes this object with Java serialization, compresses the bytes and wraps them, together with
 * the executor, in a ConnectionResultDataCompressed.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.internal.o.a.r.client.AsyncRemote;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.CompressionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.UUID;

public class ConnectionResultData extends AbstractConnectionResultData implements AsyncRemote {

	protected static final long serialVersionUID = -1550496754919868779L;

	public ConnectionResultData(IQueryExecutor executor, Map<String, byte[]> serversInformation) {
		super(executor, serversInformation);
	}

	@Override
	public IConnectionResultData compress() throws IOException {
		// The executor is taken out before writeObject so it is not serialized with the rest of
		// the state; it reaches the compressed object as a separate constructor argument.
		IQueryExecutor executor = this.executor;
		this.executor = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try (ObjectOutput out = new ObjectOutputStream(baos)) {
			out.writeObject(this);
			out.flush();
		}
		byte[] compressed = CompressionUtils.compress(baos.toByteArray());
		return new ConnectionResultDataCompressed(executor, compressed);
	}

	@Override
	public IConnectionResultData decompress() {
		// Already uncompressed, so the same instance is returned.
		return this;
	}

	@Override
	public void addListener(AsyncRemoteListener listener) throws RemoteException {
		// Nothing to do here
	}

	@Override
	public void setClientId(UUID id) throws RemoteException {
		if(this.executor instanceof AsyncRemote) {
			((AsyncRemote)this.executor).setClientId(id);
		}
	}

	@Override
	public UUID getClientId() throws RemoteException {
		// When the executor does not implement AsyncRemote, or is null, there is no client id to
		// report and null is returned.
		if(this.executor instanceof AsyncRemote) {
			return ((AsyncRemote)this.executor).getClientId();
		}else {
			return null;
		}
	}
}
