/*
 * Remote contract for an object tagged with a client id that accepts listeners for lifecycle
 * events; the only event defined is DESTROYED.
 */
package com.sollalia.internal.o.a.r.client;

import java.rmi.RemoteException;
import java.util.UUID;

public interface AsyncRemote
{
    interface AsyncRemoteListener {
        public enum Event {
            DESTROYED;
        }
        
        void eventTriggered(final AsyncRemote object, final Event event)
            throws RemoteException;
    }
    void setClientId(UUID clientId) throws RemoteException;

    UUID getClientId() throws RemoteException;
    
    void addListener(AsyncRemoteListener listener)
        throws RemoteException;
}
