package com.sollalia.util.management;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.management.log.LogLevelManager;
import com.sollalia.util.management.log.LogManagementInfo;
import com.sollalia.util.security.SollaliaRMISocketFactory;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.MBeanServerForwarder;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.management.remote.rmi.RMIJRMPServerImpl;
import javax.management.remote.rmi.RMIServerImpl;
import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * <p>
 * Clase singleton para crear el <i>MBeansServer</i> y los MBeans de un
 * servidor.
 * <p>
 * Los MBeans creados son:
 * <ul>
 * <li>LogManagementInfo: operaciones administración del log
 * <li>ServerManagementInfo: información de producto y errores de licencia
 *  del servidor.
 * <li>Los MBeans de administración indicados por el servidor.
 * </ul>
 * 
 * Y también se crea un conector JMX de tipo RMI sobre el MBeansServer para que
 * cualquier cliente de JMX pueda acceder a la gestión sobre MBeans. Se crea un
 * servicio RMI al que se puede acceder através del "JMX Service URL":
 * service:jmx:rmi:///jndi/rmi://ip:port/jmxrmi
 */
public class MBeansManager {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(MBeansManager.class.getName());

    /**
     * Conector JMX de acceso remoto.
     */
    private static JMXConnectorServer cs = null;

    /**
     * Servidor de MBeans JMX.
     */
    private static MBeanServer mbs = null;

    /**
     * Instancia singleton de esta clase.
     */
    private static MBeansManager instance = new MBeansManager();

    /**
     * MBean con la información de producto y los errores de licencia del
     * servidor.
     */
    private static ServerManagementInfo infoMBean = null;

    /**
     * JMX authenticator
     */
    private JMXAuthenticator jmxAuthenticator = null;

    /**
     * Nombre del MBean que proporciona información de producto y errores de
     * licencia del servidor.
     */
    public final static String SERVER_MBEAN_OBJECT_NAME = "com.sollalia.mbeans:type=ServerManagementInfo";

    /**
     * Nombre del MBean que proporciona operaciones de administración del log.
     */
    private final static String LOG_MBEAN_OBJECT_NAME = "com.sollalia.mbeans:type=LogManagementInfo";

    /**
     * Devuelve la instancia singleton de esta clase.
     */
    public static MBeansManager getInstance() {
        // Every field this class works with is static, so the single instance created when the
        // class loads shares its MBean server and connector with any other caller in the JVM.
        return instance;
    }

    /**
     * Read only when a connector's environment map is built, so it must be set before init or
     * createConnector to take effect.
     */
    public void setJmxAuthenticator(final JMXAuthenticator jmxAuthenticator) {
        this.jmxAuthenticator = jmxAuthenticator;
    }

    /**
     * Devuelve la String para el JMX Service URL, a partir de la dirección:<p>
     * servicio.host:puerto/servicio -> service:jmx:rmi:///jndi/rmi://
     * servicio.host:puerto/jmxrmi
     */
    public static String getJMXServiceURL(final String address) {
        return "service:jmx:rmi:///jndi/rmi:"
                + address.replaceAll("/(\\w*)$", "/jmxrmi");
    }

    /**
     * Registra los MBeans en el MBeansServer: <p>
     * -Objeto con información de la plataforma de sollalia: ServerManagementInfo <p>
     * -Los MBeans de tipo administración: LogManagementInfo, etc.
     *
     * @param address
     *            JMX Service URL.
     * @param productInfos
     *            información de los productos.
     * @param mbeans
     *            los MBeans de tipo administración registrados por el servidor y
     *            etiquetados con su objectName.
     */
    private synchronized static void registerMBeans(final String address,
            final Collection<ProductInfo> productInfos,
            final Map<Object, ObjectName> mbeans) {
        // One try covers every registration. The first failure skips the remaining management
        // MBeans and the log MBean, and the logged name is always this one.
        String auxName = SERVER_MBEAN_OBJECT_NAME;
        try {
            // Crear y registrar el MBean ServerManagementInfo
            ObjectName name = ObjectName.getInstance(auxName);
            // Names already present are skipped, so calling init again does not throw. infoMBean
            // is only replaced when the server MBean is newly registered here.
            if (!mbs.isRegistered(name)) {
                infoMBean = new ServerManagementInfo(productInfos);
                mbs.registerMBean(infoMBean, name);
            }
            // Registrar los MBeans de tipo administración implementados en el
            // servidor
            if (mbeans != null) {
                // Keys are the MBean objects and values their names. An object whose name is
                // already taken is silently not registered, and the one already there stays.
                for (Iterator<Map.Entry<Object, ObjectName>> i = mbeans.entrySet().iterator(); i.hasNext();) {
                    Map.Entry<Object, ObjectName> entry = i.next();
                    if (!mbs.isRegistered(entry.getValue())) {
                        mbs.registerMBean(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Registrar el MBean LogManagementInfo
            createLogMBean();
        } catch (Exception e) {
            logger.error("Could not create the MBean '" + auxName + "!!!", e);
        }
    }

    /**
     * Registra el MBean LogManagementInfo
     */
    private static void createLogMBean() {
        // Registrar el MBean LogManagementInfo
        final String auxName = LOG_MBEAN_OBJECT_NAME;
        try {
            ObjectName name = ObjectName.getInstance(auxName);
            // The log info is fetched even when the name is already registered.
            final LogManagementInfo logInfo = LogLevelManager.getInstance().getLogInfo();
            if (!mbs.isRegistered(name)) {
                mbs.registerMBean(logInfo, name);
            }
        } catch (Exception e) {
            logger.error("Could not create the MBean '" + auxName + "!!!", e);
        }
    }

    /**
     * Desregistra el MBean ServerManagementInfo y el MBean
     * LogManagementInfo
     */
    public static synchronized void unregisterServerAndLogMBeans() {
        // Desregistrar el MBean ServerManagementInfo
        try {
            // Each MBean has its own try, so a failure on the first one does not stop the second.
            // If no server was ever created, the error is logged here instead of thrown.
            ObjectName name = ObjectName.getInstance(SERVER_MBEAN_OBJECT_NAME);
            if (mbs.isRegistered(name)) {
                mbs.unregisterMBean(name);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // Desregistrar el MBean LogManagementInfo
        try {
            ObjectName name = ObjectName.getInstance(LOG_MBEAN_OBJECT_NAME);
            if (mbs.isRegistered(name)) {
                mbs.unregisterMBean(name);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Copia error de licencia en el MBean de configuración de licencia.
     * @param errorLicense
     *            mensaje de error de licencia.
     */
    public void updateServerManagementInfoStatus(final String errorLicense) {
        // This does nothing until registerMBeans has created infoMBean. After unregistering,
        // updates still reach the object even though it is no longer in the server.
        if (infoMBean != null) {
            infoMBean.setLicenseErrorMessage(errorLicense);
        }
    }

    /**
     * Resetea los errores de licencia en el MBean de configuración de licencia.
     */
    public void updateServerManagementInfoStatusOk() {
        if (infoMBean != null) {
            infoMBean.resetLicenseErrorMessage();
        }
    }

    /**
     * Actualiza la información de producto del servidor para el MBean de
     * configuración.
     * @param productInfo
     *            información de los productos.
     */
    public void updateServerManagementInfoProductInfo(final Collection<String[]> productInfo) {
        if (infoMBean != null) {
            infoMBean.setProductInfo(productInfo);
        }
    }

    /**
     * Crea el MBeans Server y el conector RMI.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param productInfos
     *            información de los productos
     */
    public void init(final String address, final Collection<ProductInfo> productInfos, final RMIServerSocketFactory serverFactory) {
        init(address, productInfos, null, serverFactory);
    }

    /**
     * Crea el MBeans Server y el conector RMI.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param productInfos
     *            información de los productos
     * @param mbeans
     *            conjunto de mbeans registrados en el servidor y etiquetados
     *            con su objectName
     */
    public void init(final String address, final Collection<ProductInfo> productInfos,
            final Map<Object, ObjectName> mbeans, final RMIServerSocketFactory serverFactory) {
        // With no registry or factories, the connector is always built by
        // JMXConnectorServerFactory from the JNDI URL, and MBeans are always registered.
        init(address, productInfos, mbeans, null, null, serverFactory, true);
    }

    /**
     * Crea el MBeans Server y el conector RMI.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param productInfos
     *            información de los productos
     * @param registry
     *            lugar donde se aloja el RMI de JMX
     * @param clientFactory
     *            factoria de get para los client sockets
     * @param serverFactory
     *            factoria de get para los server sockets
     */
    public void init(final String address, final Collection<ProductInfo> productInfos,
            final Registry registry, final RMIClientSocketFactory clientFactory,
            final RMIServerSocketFactory serverFactory) {
        init(address, productInfos, null, registry, clientFactory, serverFactory, true);
    }

    /**
     * Crea el MBeans Server y el conector RMI.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param productInfos
     *            información de los productos
     * @param mbeans
     *            conjunto de mbeans registrados en el servidor y etiquetados
     *            con su objectName
     * @param registry
     *            lugar donde se aloja el RMI de JMX
     * @param clientFactory
     *            factoria de get para los client sockets
     * @param serverFactory
     *            factoria de get para los server sockets
     */
    public void init(final String address, final Collection<ProductInfo> productInfos,
            final Map<Object, ObjectName> mbeans, final Registry registry,
            final RMIClientSocketFactory clientFactory, final RMIServerSocketFactory serverFactory) {
        init(address, productInfos, mbeans, registry, clientFactory, serverFactory, true);
    }

    /**
     * Crea el MBeans Server y el conector RMI.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param productInfos
     *            información de los productos
     * @param registry
     *            lugar donde se aloja el RMI de JMX
     * @param clientFactory
     *            factoria de get para los client sockets
     * @param serverFactory
     *            factoria de get para los server sockets
     * @param register
     *            indica si los mbeans se deben registrar al crear el mbeans
     *            server
     */
    public void init(final String address, final Collection<ProductInfo> productInfos,
            final Registry registry, final RMIClientSocketFactory clientFactory,
            final RMIServerSocketFactory serverFactory, final boolean register) {
        init(address, productInfos, null, registry, clientFactory, serverFactory, register);
    }

    /**
     * Crea el MBeans Server y el conector RMI.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param productInfos
     *            información de los productos
     * @param mbeans
     *            conjunto de mbeans registrados en el servidor y etiquetados
     *            con su objectName
     * @param registry
     *            lugar donde se aloja el RMI de JMX
     * @param clientFactory
     *            factoria de get para los client sockets
     * @param serverFactory
     *            factoria de get para los server sockets
     * @param register
     *            indica si los mbeans se deben registrar al crear el mbeans
     *            server
     */
    public void init(final String address, final Collection<ProductInfo> productInfos,
            final Map<Object, ObjectName> mbeans, final Registry registry,
            final RMIClientSocketFactory clientFactory, final RMIServerSocketFactory serverFactory,
            final boolean register) {

        // Si el cliente es ssl, forzar el ssl en el socket factory del
        // servidor.
        RMISocketFactory socketFactory = RMISocketFactory.getSocketFactory();
        // This changes the JVM-wide RMI socket factory, so it affects every RMI export in the
        // process, not just this connector. It is only applied when that factory is a
        // SollaliaRMISocketFactory, and it takes effect even if creating the server fails
        // afterwards.
        if (clientFactory instanceof SslRMIClientSocketFactory) {
            if (socketFactory instanceof SollaliaRMISocketFactory) {
                ((SollaliaRMISocketFactory) socketFactory).setSsl(true, true, new HashSet());
            }
        } else {
            if (socketFactory instanceof SollaliaRMISocketFactory) {
                ((SollaliaRMISocketFactory) socketFactory).setSsl(false, true, new HashSet());
            }
        }

        // Any Throwable is logged and swallowed, so callers cannot tell from the return whether
        // JMX is up.
        try {

            try {
                // Crear el MBeanServer, usando el platform MBeanServer si
                // está disponible.
                logger.debug("Creating the MBean server ...");
                // The version comparison is by string. "1.5", "1.8", "9" and "11" all sort after
                // "1.4". ManagementFactory is reached by reflection, so nothing links against
                // java.lang.management when running on 1.4.
                String javaVersion = System.getProperty("java.specification.version");
                if (javaVersion != null && javaVersion.compareTo("1.4") > 0) {
                    try {
                        mbs = (MBeanServer)ClassLoader.getSystemClassLoader()
                                .loadClass("java.lang.management.ManagementFactory")
                                .getMethod("getPlatformMBeanServer").invoke(null);
                        logger.debug("Invoked the ManagementFactory.getPlatformMBeanServer()");
                    } catch (Exception e1) {
                        logger.debug("Error invoking ManagementFactory.getPlatformMBeanServer()", e1);
                    }
                }
                // Si no se ha obtenido el platform MBeanServer, se crea con
                // MBeanServerFactory.createMBeanServer().
                if (mbs == null) {
                    // This is the fallback when no platform server was obtained. When it is used,
                    // the MBeans are not visible through the platform server.
                    mbs = MBeanServerFactory.createMBeanServer();
                }
                logger.debug("Created the MBean server");
            } catch (Exception e2) {
                logger.debug("Not created the MBean server", e2);
            }

            // If no server could be created, neither MBeans nor a connector are set up, and the
            // method returns quietly.
            if (mbs != null) {

                if (register) {
                    // Registrar los MBeans en el server
                    registerMBeans(address, productInfos, mbeans);
                }

                logger.debug("Creating an RMI connector server");

                // The env map is shared by the stub and the connector, so the authenticator
                // applies to connections on both paths.
                final JMXServiceURL url = new JMXServiceURL(getJMXServiceURL(address));
                final Map env = new HashMap();

                // set authenticator
                if (jmxAuthenticator != null) {
                    env.put(JMXConnectorServer.AUTHENTICATOR, jmxAuthenticator);
                }

                // Crear el JMXConnectorServer a mano sobre el registry y las
                // factorías indicadas.
                if (registry != null && clientFactory != null && serverFactory != null) {
                    // Greedy matching takes the last "//" and the last colon before digits. For
                    // example, "//myhost:1099/service" gives host "myhost" and port 1099. The
                    // registry and the connector's RMI object then share that port.
                    Pattern pattern = Pattern.compile(".*//(.+):(\\d*)/?.*");
                    Matcher matcher = pattern.matcher(address);
                    matcher.matches();
                    int port = 9999;
                    String host = matcher.group(1);
                    if (matcher.groupCount() > 1) {
                        port = new Integer(matcher.group(2)).intValue();
                    }
                    // The RMI server object is exported with the caller's socket factories rather
                    // than the JVM-wide ones.
                    final RMIJRMPServerImpl stub = new RMIJRMPServerImpl(port, clientFactory,
                            serverFactory, env);
                    final JMXServiceURL myurl = new JMXServiceURL("rmi", host, port);

                    cs = new RMIConnectorServer(myurl, env, stub, mbs) {

                        // This reports the JNDI-style URL clients look up through the registry,
                        // not the "rmi" URL used internally.
                        @Override
                        public JMXServiceURL getAddress() {
                            return url;
                        }

                        @Override
                        public synchronized void start() throws IOException {
                            try {
                                // Binding happens before super.start(), so a name that is already
                                // taken stops the start with no connector running. Binding the
                                // same registry a second time fails for that reason.
                                registry.bind("jmxrmi", stub);
                            } catch (AlreadyBoundException x) {
                                // start() may only throw IOException, so the bind error is
                                // wrapped, keeping the original as the cause.
                                IOException e = new IOException(x.getMessage());
                                e.initCause(x);
                                throw e;
                            }
                            super.start();
                        }

                    };
                } else {
                    // With a JNDI URL, the standard RMI connector binds itself under that name at
                    // start. A registry must already be listening at host:port.
                    cs = JMXConnectorServerFactory.newJMXConnectorServer(url, env, mbs);
                }
                logger.debug("Created an RMI connector server");
                // No check on cs is made here, so each call to this overload creates and starts a
                // new connector over the same static field.
                cs.start();
            }

        } catch (Throwable e) {
            logger.error("Error Initiating the JMX Server", e);
        }

    }

    /**
     * Crea el MBeans Server y registra los MBeans, pero no inicia el JMX
     * connector server. Este se debe iniciar con el método createConnector.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi: ///jndi/rmi://servicio.host:puerto/jmxrmi
     * @param productInfos
     *            información de los productos
     * @param mbeans
     *            conjunto de mbeans registrados en el servidor y etiquetados
     *            con su objectName
     * @param register
     *            indica si los mbeans se deben registrar al crear el mbeans
     *            server
     */
    public void init(final String address, final Collection<ProductInfo> productInfos,
            final Map<Object, ObjectName> mbeans, final boolean register) {
        // This overload never creates a connector. createConnector must be called afterwards with
        // the same address.
        try {
            try {
                // Crear el MBeanServer, usando el platform MBeanServer si
                // está disponible.
                logger.debug("Creating the MBean server ...");
                String javaVersion = System.getProperty("java.specification.version");
                if (javaVersion != null && javaVersion.compareTo("1.4") > 0) {
                    try {
                        mbs = (MBeanServer)ClassLoader.getSystemClassLoader()
                                .loadClass("java.lang.management.ManagementFactory")
                                .getMethod("getPlatformMBeanServer").invoke(null);
                        logger.debug("Invoked the ManagementFactory.getPlatformMBeanServer()");
                    } catch (Exception e1) {
                        logger.debug("Error invoking ManagementFactory.getPlatformMBeanServer()", e1);
                    }
                }
                // Si no se ha obtenido el platform MBeanServer, se crea con
                // MBeanServerFactory.createMBeanServer().
                if (mbs == null) {
                    mbs = MBeanServerFactory.createMBeanServer();
                }
                logger.debug("Created the MBean server");
            } catch (Exception e2) {
                logger.debug("Not created the MBean server", e2);
            }

            // Registration requires both a server and register == true; otherwise only the server
            // exists.
            if (mbs != null && register) {
                // Registrar los MBeans en el server
                registerMBeans(address, productInfos, mbeans);
            }

        } catch (Throwable e) {
            logger.error("Error Initiating the JMX Server", e);
        }
    }

    /**
     * Crea y arranca el JMX connector server.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param registry
     *            lugar donde se aloja el RMI de JMX
     * @param clientFactory
     *            factoria de get para los client sockets
     * @param serverFactory
     *            factoria de get para los server sockets
     */
    public void createConnector(final String address, final Registry registry,
            final RMIClientSocketFactory clientFactory,
            final RMIServerSocketFactory serverFactory) {
        createConnector(address, registry, clientFactory, serverFactory, null);
    }

    /**
     * Crea y arranca el JMX connector server.
     * @param address
     *            JMX Service URL: servicio.host:puerto/servicio ->
     *            service:jmx:rmi:/// jndi/rmi://servicio.host:puerto/jmxrmi
     * @param registry
     *            lugar donde se aloja el RMI de JMX
     * @param clientFactory
     *            factoria de get para los client sockets
     * @param serverFactory
     *            factoria de get para los server sockets
     * @param forwarder
     *            objeto para poner como MBeansServerForwarder
     */
    public void createConnector(final String address, final Registry registry,
            final RMIClientSocketFactory clientFactory,
            final RMIServerSocketFactory serverFactory, MBeanServerForwarder forwarder) {
        // A connector is created only once a server exists, and only if none was created before.
        // cs is assigned before start(), so if start fails, later calls do not retry.
        try {

            // Crear y arrancar el JMX connector server.
            if (mbs != null && cs == null) {
                // Crear el JMX connector server
                logger.debug("Creating an RMI connector server");

                final JMXServiceURL url = new JMXServiceURL(getJMXServiceURL(address));
                final Map env = new HashMap();

                // set authenticator
                if (jmxAuthenticator != null) {
                    env.put(JMXConnectorServer.AUTHENTICATOR, jmxAuthenticator);
                }

                if (registry != null && clientFactory != null && serverFactory != null) {
                    Pattern pattern = Pattern.compile(".*//(.+):(\\d*)/?.*");
                    Matcher matcher = pattern.matcher(address);
                    matcher.matches();
                    int port = 9999;
                    String host = matcher.group(1);
                    if (matcher.groupCount() > 1) {
                        port = new Integer(matcher.group(2)).intValue();
                    }
                    final RMIJRMPServerImpl stub = new RMIJRMPServerImpl(port, clientFactory,
                            serverFactory, env);
                    final JMXServiceURL myurl = new JMXServiceURL("rmi", host, port);

                    cs = new RMIConnectorServer(myurl, env, stub, mbs) {

                        @Override
                        public JMXServiceURL getAddress() {
                            return url;
                        }

                        @Override
                        public synchronized void start() throws IOException {
                            try {
                                registry.bind("jmxrmi", stub);
                            } catch (AlreadyBoundException x) {
                                IOException e = new IOException(x.getMessage());
                                e.initCause(x);
                                throw e;
                            }
                            super.start();
                        }

                    };
                } else {
                    cs = JMXConnectorServerFactory.newJMXConnectorServer(url, env, mbs);
                }
                logger.debug("Created an RMI connector server");
                // Indicar el MBeanServerForwarder
                if (forwarder != null) {
                    // The forwarder is set before start, so the first client request already
                    // passes through it.
                    cs.setMBeanServerForwarder(forwarder);
                }

                // Arrancar el JMX connector server.
                cs.start();
            }

        } catch (Throwable e) {
            logger.error("Error Initiating the JMX Server", e);
        }

    }
    
    /**
     * Creates and starts a JMX connector server for WS management.
     * 
     * @param enabled
     *            indicates whether the WS management server is enabled
     * @param port
     *            indicates the port that has been configured for the
     *            connector server
     */
    public void initWSManagementServer(boolean enabled, final int port) {
        try {
            if (enabled) {
                logger.info("Creating a JMXConnectorServer for WSManagement");
                // The "ws" protocol needs a connector provider on the classpath. Without one,
                // creation fails and is only logged. The URL's host is always localhost, whatever
                // address other connectors use.
                JMXServiceURL url = new JMXServiceURL("service:jmx:ws://"
                        + "localhost" + ":" + port + "/jmxws");
                final Map env = new HashMap();
                if (jmxAuthenticator != null) {
                    env.put(JMXConnectorServer.AUTHENTICATOR, jmxAuthenticator);
                }
                // This server is not kept in cs, so stop() never stops it.
                JMXConnectorServerFactory.newJMXConnectorServer(url, env, mbs)
                        .start();
                logger.info("Created a JMXConnectorServer for WSManagement");
            }
        } catch (Throwable e) {
            logger.error("Error Initiating the WSManagement Server", e);
        }
    }

    /**
     * Detiene el conector RMI.
     */
    public void stop() {
        // cs keeps its reference after stopping, so createConnector remains a no-op for the life
        // of the JVM.
        if (cs != null) {
            try {
                logger.debug("\nStop the RMI connector server");
                cs.stop();
            } catch (Exception e) {
                logger.error("Error stopping the RMI connector server", e);
            }
        }
    }

    /**
     * Devuelve el MBeans Server JMX.
     */
    public MBeanServer getMBeanServer() {
        // This is null until an init overload has obtained or created a server.
        return mbs;
    }

}
