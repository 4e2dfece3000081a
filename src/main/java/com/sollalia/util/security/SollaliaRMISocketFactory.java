package com.sollalia.util.security;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.util.Set;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * Sollalia specific RMISocketFactory implementation which allows the reuse of sockets
 * as well as the host to determine whether to create a new connection or to wrap the
 * socket into a ProxySocket in order to avoid closing the underlying socket
 * 
 */
public class SollaliaRMISocketFactory extends RMISocketFactory {
    
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(SollaliaRMISocketFactory.class.getName());

    /** The host name to the RMI server registry. **/
    private String hostName = null;
    
    /** The port number of the RMI server registry. Server-side only */
    private int    nonRandomPort;
    
    /** Flag to determine whether sockets are to be recycled or not **/
    private boolean reuseSockets = true;
    
    /** Flag to configure if ssl is enabled or not **/
    private boolean serverSSL, clientSSL;
    
    /**
     * These are ids in "host:port" form whose sockets are wrapped in proxies when reuse is off.
     * Null means no socket is wrapped.
     */
    private Set<String> hostSocketIds = null;
    
    private RMISocketFactory sf;
    
    private RMIClientSocketFactory ssf;
    
    /**
     * These are per-thread overrides of clientSSL, reuseSockets and hostSocketIds, and null means
     * the shared field applies.
     */
    private ThreadLocal<Boolean> clientSSLLocal;
    
    private ThreadLocal<Boolean> reuseSocketsLocal;
    
    private ThreadLocal<Set<String>> hostSocketIdsLocal;
    
    
    /***********************/
    /* SERVER CONSTRUCTORS */
    /***********************/

    /**
     * Creates a new <code>SollaliaRMISocketFactory</code>.
     *
     * @param serverSSL  is <code>true</code> if the socket factory must create TLS sockets.
     * @param nonRandomPort  the port number.
     */
    public SollaliaRMISocketFactory(boolean serverSSL, int nonRandomPort) {
        super();
        
        this.ssf = new SslRMIClientSocketFactory();
        this.sf  = RMISocketFactory.getDefaultSocketFactory();

        this.nonRandomPort = nonRandomPort;
        this.serverSSL = serverSSL;
        // Server-side instances always create TLS client sockets.
        this.clientSSL = true;
        
        initThreadLocal();
    }

    /**
     * Creates a new <code>SollaliaRMISocketFactory</code>.
     *
     * @param host  the host name that will be returned by the server.
     * @param serverSSL       is <code>true</code> if the socket factory must create TLS sockets.
     * @param nonRandomPort   the port number.
     */
    public SollaliaRMISocketFactory(boolean serverSSL, String host, int nonRandomPort) {
        super();
        
        this.ssf = new SslRMIClientSocketFactory();
        this.sf  = RMISocketFactory.getDefaultSocketFactory();

        this.hostName = host;
        this.nonRandomPort = nonRandomPort;
        this.serverSSL = serverSSL;
        this.clientSSL = true;
        
        initThreadLocal();
    }

    /***********************/
    /* CLIENT CONSTRUCTORS */
    /***********************/

    /**
     * Creates a new <code>SollaliaRMISocketFactory</code>.
     *
     * @param reuseSockets  flag to determine if we use connection pooling or not.
     * @param hostSocketIds Existing hosts to be pooled if we set reuseSockets to false. Full NAME:PORT must be specified.
     */
    public SollaliaRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds) {
        super();
        
        this.ssf = new SslRMIClientSocketFactory();
        this.sf  = RMISocketFactory.getDefaultSocketFactory();

        this.nonRandomPort = 0;
        this.serverSSL = false;
        this.clientSSL = false;  // updated by setSsl

        this.reuseSockets = reuseSockets;
        this.hostSocketIds = hostSocketIds;
        
        initThreadLocal();
    }
    
    /**
     * Creates a new <code>SollaliaRMISocketFactory</code>.
     * @param reuseSockets flag to determine if we use connection pooling or not.
     * @param hostSocketIds Existing hosts to be pooled if we set reuseSockets to false. Full NAME:PORT must be specified.
     * @param ssf Client socket factory used instead of the default SslRMIClientSocketFactory.
     */
    public SollaliaRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds, RMIClientSocketFactory ssf) {
    	this(reuseSockets, hostSocketIds);
    	// The default TLS client factory set by the other constructor is replaced here.
    	this.ssf = ssf;
    }
    
    /**
     * ThreadLocal.set only affects the constructing thread, and every other thread starts at null
     * anyway, so the shared fields apply until setSsl runs on that thread.
     */
    private void initThreadLocal() {
    	// initialize to null so that, while unset, the values of the
    	// main object are used
    	this.clientSSLLocal = new ThreadLocal<Boolean>();
    	this.clientSSLLocal.set(null);
    	this.reuseSocketsLocal = new ThreadLocal<Boolean>();
    	this.reuseSocketsLocal.set(null);
    	this.hostSocketIdsLocal = new ThreadLocal<Set<String>>();
    	this.hostSocketIdsLocal.set(null);
    }
   
    
    /***********************/
    /*       UTILITY       */
    /***********************/
    
    public void setSsl(boolean ssl, boolean reuseSockets, Set<String> hostSocketIds) {
    	if (log.isTraceEnabled()) {
    		log.trace("Enter method setSsl(ssl = " +ssl + ", reuseSockets = "+reuseSockets + ", hostSocketIds =" + hostSocketIds + ")");
    	}
    	// Values are stored both for the calling thread and in the shared fields, so threads that
    	// never called setSsl pick up the last values set by any thread.
    	this.clientSSLLocal.set(ssl);
    	this.reuseSocketsLocal.set(reuseSockets);
    	this.hostSocketIdsLocal.set(hostSocketIds);
        this.clientSSL = ssl;
        this.reuseSockets = reuseSockets;
        this.hostSocketIds = hostSocketIds;
    	if (log.isTraceEnabled()) {
    		log.trace("Exit method setSsl(ssl = " +ssl + ", reuseSockets = "+reuseSockets + ", hostSocketIds =" + hostSocketIds + ")");
    	}
    }
    
    
    public void setHostName(String hostName) {
    	this.hostName = hostName;
    }

    /*******************************/
    /* SOCKET FACTORY IMPLEMENTATION */
    /*******************************/

    /**
     * Creates a server socket on the specified port (port 0 indicates an anonymous port).
     *
     * @param port  the port number.
     * @return The server socket on the specified port.
     * @throws IOException If an I/O error occurs during the creation of the server socket.
     */
    @Override
    public java.net.ServerSocket createServerSocket(int port) throws java.io.IOException {
        
        if (log.isTraceEnabled()) {
            log.trace("Enter method createServerSocket(port = " + port + ")");
        }
        
        // RMI asks for port 0 when exporting on an anonymous port, and it is replaced by the
        // configured port so that exports listen on a fixed one. If nonRandomPort is also 0, the
        // system still picks a free port.
        final int socketPort = (port == 0) ? this.nonRandomPort : port;
        if (log.isDebugEnabled()) {
            if (this.hostName == null) {
                log.debug("createServerSocket(port): socketPort = " + socketPort + "; serverSSL = " + this.serverSSL);
            } else {
                log.debug("createServerSocket(port): socketHost = " + this.hostName+"; socketPort = " +
                    socketPort + "; serverSSL = " + this.serverSSL);
            }
        }
        
        if (this.serverSSL) {
            InetAddress address = null;
            try {
                // A blank host name, or one that cannot be resolved, leaves the address null, so
                // the socket listens on all local addresses. A resolution failure is only logged.
                address = StringUtils.isNotBlank(this.hostName) ? InetAddress.getByName(this.hostName) : null;
            } catch (UnknownHostException e) {
                log.error("Unable to resolve host name " + this.hostName, e);
            }
            
            // SSL socket
            return new ServerSocket(socketPort, 50, address) {
                
                // Override accept to layer SSL over the accepted socket
                @Override
                public Socket accept() throws IOException {
                    log.trace("Enter method createServerSocket(port).ServerSocket.accept() to build UnifiedSocket");
                    Socket localSocket = super.accept();
                    SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                    // The accepted plain socket is layered with TLS, and autoClose set to true
                    // means closing the SSL socket also closes the accepted one. The peer address
                    // is used as the host when no host name is set.
                    SSLSocket socket = (SSLSocket) factory.createSocket(localSocket,
                    		SollaliaRMISocketFactory.this.hostName == null ? localSocket.getInetAddress().getHostAddress() : SollaliaRMISocketFactory.this.hostName,
                            localSocket.getPort(),
                            true);
                    // we are the server socket.
                    socket.setUseClientMode(false);
                    return socket;
                }
            };
        }
        
        // Normal socket
        log.trace("createServerSocket(port): Creating new ServerSocket(socketPort)");
        if(this.hostName!=null){
            // Unlike the TLS branch, an unresolvable host name here throws UnknownHostException to
            // the caller.
            return new java.net.ServerSocket(socketPort, 50, InetAddress.getByName(this.hostName));
        }else{
            return new java.net.ServerSocket(socketPort);
        }
    }

    /**
     * Creates a client socket connected to the specified host and port. <code>host</code>
     * is the name of the machine to which the socket attempts to connect. <code>port</code>
     * is the port number to which the socket should connect.
     *
     * @param host  the host name.
     * @param port  the port number.
     * @return The created client socket.
     * @throws IOException If an I/O error occurs during the creation of the client socket.
     */
    @Override
    public java.net.Socket createSocket(String host, int port) throws java.io.IOException {

        try {

            if (log.isTraceEnabled()) {
                log.trace("Enter method createSocket(host = "+host + ", port = "
                        + port + ")");
            }
            
            // The id is compared as text against hostSocketIds, so entries must use the same host
            // spelling and port, for example "myhost:9999".
            String id = host + ":" + port;

            Set<String> currentHostSocketIds = this.hostSocketIdsLocal.get();
            if (currentHostSocketIds == null) {
            	currentHostSocketIds = this.hostSocketIds;
            }
            // Values set for the calling thread by setSsl take precedence, and while they are
            // unset the shared fields apply.
            boolean currentSSL = (this.clientSSLLocal.get() != null ? this.clientSSLLocal.get() : this.clientSSL);
            boolean currentReuseSockets = (this.reuseSocketsLocal.get() != null ? this.reuseSocketsLocal.get() : this.reuseSockets);
            
            if (log.isDebugEnabled()) {
                log.debug("createSocket(host, port): id = '" + id + "', currentSSL = " + currentSSL +
                    "; currentReuseSockets = " + currentReuseSockets + "; currentHostSocketIds = " + currentHostSocketIds);
            }

            // If all hosts are reused || we are client itself
            if (currentReuseSockets || (currentHostSocketIds == null)) {
                // With reuse on, or with no id set, sockets come from the TLS client factory or
                // the default RMI factory and close normally.
                return (currentSSL ? this.ssf.createSocket(host, port) : this.sf.createSocket(host, port));
            }
            
            // Hosts that are not listed get a direct java.net.Socket in the plain case, not one
            // from the default RMI factory.
            if (!currentHostSocketIds.contains(id)) {
                // this host is not pooled, create a new socket
                return (currentSSL ? this.ssf.createSocket(host, port) : new java.net.Socket(host, port));
            }
            
            // this host is pooled, create the new socket but wrap it into a 
            // ProxySocket so that on close() nothing will happen
            // ** CRITICAL SECTION **
            synchronized (SollaliaRMISocketFactory.class) {
                return (currentSSL ? ProxySocketUtil.instantiateProxySocket(this.ssf.createSocket(host, port)) :
                                      ProxySocketUtil.instantiateProxySocket(new java.net.Socket(host, port)));
            }
            // ** /CRITICAL SECTION **
            
        } catch (IOException e) {
            // The exception is logged only at debug level and rethrown unchanged, so the caller
            // decides how to report it.
            log.debug("A socket could not be created", e);
            throw e;
        }
    }
}
