package com.sollalia.util.launcher;

import org.apache.commons.dbcp.SQLNestedException;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.sollaliaplatform.SollaliaPlatformUtil;
import com.sollalia.util.sollaliaplatform.vo.UpdateVO;
import com.sollalia.util.errorprinter.DialogErrorPrinter;
import com.sollalia.util.exceptions.InternalErrorException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.management.MBeansManager;
import com.sollalia.util.management.ProductInfo;
import com.sollalia.util.security.SollaliaRMISocketFactory;
import com.sollalia.util.security.SollaliaServerRMISocketFactory;
import com.sollalia.util.security.SollaliaSslRMIServerSocketFactory;
import com.sollalia.util.security.SSLStoreTester;
import com.sollalia.util.security.SSLSystemPropertiesLoader;
import com.sollalia.util.shutdown.ShutdownAction;
import com.sollalia.util.shutdown.ShutdownHandler;
import com.sollalia.util.sql.ComplexDataSource;
import com.sollalia.util.sql.DataSourceLocator;
import com.sollalia.util.system.OSUtil;

import java.awt.GraphicsEnvironment;
import java.awt.TrayIcon;
import java.io.IOException;
import java.net.BindException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import javax.management.remote.JMXAuthenticator;
import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * Class to launch (register, bind and start) a server
 *
 * @param <A> Interface of the server
 *
 */
public abstract class ServerLauncher<A extends Remote> {
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ServerLauncher.class.getName());
    /* Don't close this logger after the server has started. */
    private static final Logger serverStartLog = LogManager.getLogger("server.start");
    private static final Logger serverStopLog = LogManager.getLogger("server.stop");
    private static final String UNEXPECTED_ERROR_MSG = "Unexpected error.\n";
    private static final int DEFAULT_REGISTRY_PORT = 2099;
    static final int DEFAULT_SHUTDOWN_PORT = 2100;
    private static final String REMOTE_URL_PARAMETER = "url";
    static final String REGISTRY_URL_PARAMETER = "registryURL";
    private static final String RESTRICTED_REGISTRY_URL = REGISTRY_URL_PARAMETER + ".restricted";
    private static final String REGISTRY_PORT_PARAMETER = "registryPort";
    private static final String SHUTDOWN_PORT_PARAMETER = "shutdownPort";
    private static final String RUNTIME_REGISTRY_PORT_PARAMETER = "runtimeRegistryPort";
    static final String RUNTIME_SHUTDOWN_PORT_PARAMETER = "runtimeShutdownPort";
    private static final String FACTORY_PORT_PARAMETER = "factoryPort";
    private static final String ICON_ROUTE = "iconRoute";
    // this constants should be initialized in the client classes
    protected static String dataSourceNameParameter;
    protected static String serverName; // name of the launched server
    protected static String serverStartupImage;
    protected static String serverShutdownImage;
    protected static String serverPrefixParameter;
    private static final String WINDOWS_SERVICE = "WINDOWS_SERVICE";
    private static final String UNKNOWN = "unknown";
    private static boolean isWindowsService = false;
    private int nonRandomPort = 0;
    private static boolean sslEnabled = false;
    protected CommonUtilManager commonUtilManager;

    //reconfigure the loggers immediately.
    static {
        // Start and stop messages are forced to INFO so they are logged whatever level is
        // configured elsewhere.
        Configurator.setLevel(serverStartLog.getName(), Level.INFO);
        Configurator.setLevel(serverStopLog.getName(), Level.INFO);
        SollaliaLogger.existsLog("");

        // Outside Windows there may be no console or the server may be booted in background using nohup
        if (!OSUtil.IS_WINDOWS) {
            // Headless mode must be set before any AWT class is used; otherwise tray and dialog
            // code would need a display.
            System.setProperty("java.awt.headless", "true");
        }
        isWindowsService = "true".equalsIgnoreCase(System.getProperty(WINDOWS_SERVICE));

        /*
        * connection encryption over TLS, as configured for the server
        */
        sslEnabled = SSLSystemPropertiesLoader.isServerSSLEnabled();

        // Server TLS properties are loaded first, then client ones, because the process also acts
        // as an RMI client, for example when looking up the registry.
        SSLSystemPropertiesLoader.loadServerProperties();
        // server can be used as a server and as a client
        SSLSystemPropertiesLoader.loadClientProperties();
    }

    /**
     * Instantiates the server launcher
     *
     * @param commonUtilManager
     */
    public ServerLauncher(CommonUtilManager commonUtilManager) {
        super();
        this.commonUtilManager = commonUtilManager;
    }

    /**
     * Register part
     *
     * @throws InternalErrorException Internal error exception.
     */
    public void registerDataSource() throws InternalErrorException {
        try {
            final ComplexDataSource dataSource = new ComplexDataSource();
            // The data source is registered under the name read from the parameter named by
            // dataSourceNameParameter. If that parameter is missing, the failure surfaces as
            // InternalErrorException.
            DataSourceLocator.addDataSource(
                    ConfigurationParametersManager.getParameter(ServerLauncher.dataSourceNameParameter), dataSource);
        } catch (MissingConfigurationParameterException e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * Starts the server
     *
     * @throws RemoteException                Interface Error
     * @throws AlreadyBoundException          Server already working
     * @throws InternalErrorException          Problem registering the server
     */
    public void startServer(String[] args, final Tray tray)
            throws RemoteException,
            AlreadyBoundException, InternalErrorException {

        String exitMsg = null;
        try {
            registerServer(args);

            if (tray != null) {
                tray.displayMessage(ServerLauncher.serverName + " is online", ServerLauncher.serverName
                        + " started successfully",
                        TrayIcon.MessageType.INFO);
            }

            // server is working, shut down port means store the port in order to stop the server
            int registryPortWorking = getRegistryPort();
            // The runtime ports are stored so that the stop procedure can find the registry and
            // shutdown listener this instance actually used.
            ConfigurationParametersManager.setIntParameter(getServerProperty(RUNTIME_REGISTRY_PORT_PARAMETER),
                    registryPortWorking);

            final int shutdownPort = ConfigurationParametersManager.getIntParameter(getServerProperty(SHUTDOWN_PORT_PARAMETER),
                    DEFAULT_SHUTDOWN_PORT);
            // again shut down port means store the port in order to stop the server
            ConfigurationParametersManager.setIntParameter(getServerProperty(RUNTIME_SHUTDOWN_PORT_PARAMETER),
                    shutdownPort);

            // Initialize shutdown handler to listen for "SHUTDOWN" commands.
            final ShutdownHandler shutdownHandler = new ShutdownHandler();
            // The shutdown action logs the stop and exits the JVM, which also runs the registered
            // shutdown hooks. The return statement after System.exit is never reached.
            shutdownHandler.addShutdownAction(new ShutdownAction() {
                @Override
                public boolean execute() {
                    ServerLauncher.serverStopLog.info("Stopping " + getSystemInfo());
                    // Exit calls de shutdown hooks!!
                    System.exit(0);
                    return true;
                }
            });
            // With a restricted host, the shutdown listener binds only to that host.
            if (isHostRestricted()) {
                shutdownHandler.start(getHostRestricted(), shutdownPort);
            } else {
                shutdownHandler.start(shutdownPort);
            }

        } catch (MalformedURLException e) {
            ServerLauncher.log.fatal("ExporterServer.: MalformedURLException: " + e.getMessage(), e);
            exitMsg = "MalformedURLException";
        } catch (MissingConfigurationParameterException e) {
            ServerLauncher.log.fatal("ExporterServer.: MalformedURLException: " + e.getMessage(), e);
            exitMsg = "MalformedURLException";
        } finally {
            final String exit = ((null != exitMsg) ? ": " + exitMsg : "") + ".";
            final String msg = "Unexpected SHUTDOWN" + exit;

        }
    }

    /**
     * Registers a server
     *
     * @param server Interface of the server
     * @throws AlreadyBoundException       Server already online
     * @throws MalformedURLException       Invalid URL to register the server
     * @throws RemoteException             Interface error
     */
    protected void registerServer(A server, JMXAuthenticator authenticator) throws AlreadyBoundException,
            RemoteException, MalformedURLException {
        RMIServerSocketFactory serverFactory = null;
        SslRMIClientSocketFactory clientFactory = null;

        Registry registry = null;

        String serverURL = null;
        String registryURL = null;

        try {
            serverURL = ConfigurationParametersManager.getParameter(getServerProperty(REMOTE_URL_PARAMETER));
        } catch (MissingConfigurationParameterException e) {
            // This lookup sits outside the try, so a missing url parameter stops registration with
            // an unchecked exception instead of falling back to Naming.bind.
            throw new IllegalArgumentException("Undefined configuration parameter '" + getServerProperty(REMOTE_URL_PARAMETER) + "'");
        }

        int registryPort = getRegistryPort();
        try {
            registryURL = isHostRestricted() ? getHostRestricted() : getRegistryURL();
            if (log.isDebugEnabled()) {
                ServerLauncher.log.debug("Looking for register:" + registryURL + ':' + registryPort);
            }
            if (sslEnabled) {
                SSLStoreTester.testSSLConfiguration();
                // Before exporting anything, the TLS setup is checked. The client factory is also
                // used for the registry lookup and is passed on to the MBeans, so both sides of
                // the connection use TLS.
                clientFactory = new SslRMIClientSocketFactory();
                // Server socket
                serverFactory = new SollaliaSslRMIServerSocketFactory(isHostRestricted() ? getHostRestricted() : null,
                        this.nonRandomPort);
            } else if (isHostRestricted()) {
                // Without TLS, a custom server factory is built only for a restricted host.
                // Otherwise serverFactory stays null and RMI falls back to the default factory
                // installed by setup().
                serverFactory = new SollaliaServerRMISocketFactory(false, registryURL, this.nonRandomPort);
            }

            registry =
                    exportObject(registryURL, registryPort, serverURL, serverFactory, clientFactory, server);
            if (log.isInfoEnabled()) {
                ServerLauncher.log.info("Server started on '" + registryURL + ":" + registryPort + "/" + serverURL + "'");
            }
            if (ServerLauncher.log.isDebugEnabled()) {
                ServerLauncher.log.debug("Registry information ... " + registry);
            }
            final String server4mBeanUrl = "//" + registryURL + ":" + registryPort + "/" + serverURL;
            if (sslEnabled) {
                // With TLS, the MBeans are given the registry and both socket factories. Without
                // TLS, only the server factory is passed and the registry argument stays null.
                startMBean(server4mBeanUrl, registry, clientFactory, serverFactory, authenticator);
            } else {
                startMBean(server4mBeanUrl, serverFactory, authenticator);
            }

        } catch (MissingConfigurationParameterException e) {
            //Backward compatibility
            ServerLauncher.log.info("Starting Server ... '" + serverURL + "'");
            // When a required parameter is missing, the object is bound through Naming, so
            // serverURL has to be a complete RMI URL here rather than just a binding name.
            Naming.bind(serverURL, server);
        } catch (Throwable e) {
            // A RemoteException goes on as it is, so the BindException of a taken port stays its
            // detail. Every other failure, including AlreadyBoundException from exportObject, is
            // wrapped in a RemoteException. AlreadyBoundException can therefore leave this method
            // only through Naming.bind above.
            throw e instanceof RemoteException ? (RemoteException) e : new RemoteException(e.getLocalizedMessage(), e);
        }
        ServerLauncher.log.info("Server is ready.");

        System.out.println(ServerLauncher.serverName + " is working ...");
    }

    /**
     * Method which is used to set up the RMI connection by initializing the RMISocketFactory. All custom
     * configurations of a RMISocketFactory are handled by registering an customfactory of the interface
     * "RMISocketFactory" as default RMI socket factory
     */
    public void setup() {
        try {
            // If factoryPort is missing, only a warning is logged and nonRandomPort stays 0.
            this.nonRandomPort = ConfigurationParametersManager.getIntParameter(getServerProperty(FACTORY_PORT_PARAMETER));
        } catch (MissingConfigurationParameterException e) {
            ServerLauncher.log.warn(e);
        }
        // When the host is restricted, this uses registryURL, whereas registerServer and boot use
        // the restricted host value instead.
        String registryURL = isHostRestricted() ? getRegistryURL() : null;
        try {
            // The JVM accepts the global RMI socket factory only once, and a second call throws
            // IOException. This must therefore run once, before any RMI object is exported or
            // looked up.
            RMISocketFactory.setSocketFactory(new SollaliaServerRMISocketFactory(sslEnabled, registryURL,
                    this.nonRandomPort));
        } catch (IOException e) {
            ServerLauncher.log.error(e);
        }
    }

    /**
     * Starts the MBeans server
     *
     * @param server4mBeanUrl url of the server
     * @param serverSocketFactory Server Socket Factory
     */
    private void startMBean(String server4mBeanUrl, RMIServerSocketFactory serverSocketFactory,
            JMXAuthenticator authenticator) {
        startMBean(server4mBeanUrl, null, null, serverSocketFactory, authenticator);
    }

    /**
     * Starts the MBeans server
     *
     * @param server4mBeanUrl url of the server
     * @param client Client Socket Factory
     * @param registry registry where the server is bound
     * @param serverSocketFactory Server Socket Factory
     */

    private void startMBean(String server4mBeanUrl, Registry registry, RMIClientSocketFactory client,
            RMIServerSocketFactory serverSocketFactory, JMXAuthenticator authenticator) {
        final String[] info = commonUtilManager.getInfoValues();
        final Collection<ProductInfo> productList = new LinkedList<ProductInfo>();
        // getInfoValues must return at least five entries. Entries 1 to 4 must parse as integers,
        // or NumberFormatException is thrown.
        final ProductInfo productInfo = new ProductInfo(info[0],
                Integer.parseInt(info[1]), Integer.parseInt(info[2]),
                Integer.parseInt(info[3]),
                Integer.parseInt(info[4]));
        productList.add(productInfo);

        MBeansManager.getInstance().setJmxAuthenticator(authenticator);
        if (registry != null) {
            MBeansManager.getInstance().init(server4mBeanUrl, productList, registry, client,
                    serverSocketFactory);
        } else {
            MBeansManager.getInstance().init(server4mBeanUrl, productList, serverSocketFactory);
        }
    }

    public int getRegistryPort() {
        return ConfigurationParametersManager.getIntParameter(getServerProperty(REGISTRY_PORT_PARAMETER),
                DEFAULT_REGISTRY_PORT);
    }

    public String getRegistryURL() {
        return ConfigurationParametersManager.getParameter(getServerProperty(REGISTRY_URL_PARAMETER), null);
    }

    /**
     * @return true if host is restricted.
     */
    public boolean isHostRestricted() {
        // A blank or whitespace-only value counts as not restricted.
        return StringUtils.isNotBlank(ConfigurationParametersManager.getParameter(getServerProperty(RESTRICTED_REGISTRY_URL),
                null));
    }

    /**
     * Returns the restricted host for RMI bind. If restricted is not yet validated the method throws
     * {@link MissingConfigurationParameterException}
     * @throws MissingConfigurationParameterException if host to bind is missing
     */
    public String getHostRestricted() throws MissingConfigurationParameterException {
        return ConfigurationParametersManager.getParameter(getServerProperty(RESTRICTED_REGISTRY_URL));
    }

    /**
     * Boots the server
     */
    public void boot(String[] args) {
        serverStartLog.info("Starting " + getSystemInfo());
        serverStartLog.info(sslEnabled ? "TLS is enabled on incoming connections"
                : "TLS is disabled on incoming connections");

        // SOLLALIA_HOME must exist and be writable before anything else starts; otherwise the
        // process exits with -1.
        if (!SollaliaPlatformUtil.checkWritePrivilegesOnSollaliaHome(ServerLauncher.serverName,
                SollaliaPlatformUtil.SollaliaHomeVariable.SOLLALIA_HOME, true)) {
            // SollaliaHome does not exist or is not writable.
            System.exit(-1);
        }

        String exitMsg = null;

        Tray tray = null;

        // Java property to be defined.
        String prop = System.getProperty("createTrayIcon");

        // The tray is created only when the createTrayIcon system property is "true", ignoring
        // case and surrounding spaces.
        if (prop != null && "true".equalsIgnoreCase(prop.trim())) {
            tray = createSystemTray();
        }
        try {

            if (tray != null) {
                tray.displayMessage("Starting " + ServerLauncher.serverName, ServerLauncher.serverName
                        + " is starting, please wait...",
                        TrayIcon.MessageType.INFO);
            }

            String registryURL = isHostRestricted() ? getHostRestricted() : getRegistryURL();
            // Setting hostname property with desired IP
            if (registryURL != null && !"localhost".equalsIgnoreCase(registryURL) && !"127.0.0.1".equals(registryURL)) {
                // The host is advertised to RMI clients only when it is not a loopback name;
                // otherwise RMI picks the hostname itself.
                System.setProperty("java.rmi.server.hostname", registryURL);
            }
            // These RMI properties are set before setup() and before any object is exported, so
            // they apply to every stub created later.
            System.setProperty("java.rmi.server.useCodebaseOnly", "true");
            System.setProperty("java.rmi.server.randomIDs", "true");
            /*
             * Obtains the values of the parameters in the property file that has been previously loaded
             */
            getValues();
            // Set up the RMISocketFactory before any RMI stuff is done
            setup();

            /*
             * Registers the properties and routines required by USING THIS SERVER
             */
            registerDataSource();

            /*
             * Configures the server object
             */
            configureServer(args, tray);
            /*
             * Starts the server
             * If exception raised, stops the execution and shows the log exception
             */
            startServer(args, tray);

        } catch (ServerLauncherException e) {

            exitMsg = e.getMessage();

            ServerLauncher.log.error("Scheduler license error: " + exitMsg);

        } catch (RemoteException e) {
            ServerLauncher.log.error(ServerLauncher.serverName + ": RemoteException: "
                    + e.getMessage(), e);
            // A BindException inside the RemoteException means the registry or server port is
            // taken, and the user is told so directly.
            if (e.detail instanceof BindException) {
                exitMsg = "Server could not be started: port already in use";
            } else {
                exitMsg = UNEXPECTED_ERROR_MSG + e.getMessage();
            }

        } catch (AlreadyBoundException e) {
            ServerLauncher.log.fatal("AlreadyBoundException: error registering the server");

            exitMsg = UNEXPECTED_ERROR_MSG + "Error registering the server - " + e.getMessage();

        } catch (InternalErrorException e) {
            final Exception encapsulatedException = e.getEncapsulatedException();
            if ((encapsulatedException instanceof SQLNestedException)) {
                // Root cause of the SQL exception chain
                Throwable cause = null;
                // Walks the cause chain to its last element, the one whose cause is null. The loop
                // also stops on a cause that refers to itself; in that case cause stays null and
                // the exception's own message is used.
                for (Throwable current = encapsulatedException.getCause();
                        current != null && !current.equals(current.getCause()); current = current.getCause()) {
                    if (current.getCause() == null) {
                        cause = current;
                    }
                }
                exitMsg = "Server could not be started:\n" + ((cause == null) ? e.getMessage() : cause.getMessage());
                ServerLauncher.log.error("Scheduler Server: server could not be started: "
                        + ((cause == null) ? e.getMessage() : cause.getMessage()));
            } else {
                exitMsg = UNEXPECTED_ERROR_MSG + e.getMessage();
                ServerLauncher.log.error("Scheduler Server: Internal Error: " + e.getMessage(), e);
            }
        } catch (Exception e) {
            // Unexpected SHUTDOWN.
            ServerLauncher.log.error(ServerLauncher.serverName + ": Unexpected Shutdown: "
                    + e.getMessage(), e);
            exitMsg = UNEXPECTED_ERROR_MSG + e.getMessage();

        } catch (OutOfMemoryError e) {
            ServerLauncher.log.fatal(ServerLauncher.serverName + ": OutOfMemoryError: "
                    + e.getMessage(), e);
            exitMsg = UNEXPECTED_ERROR_MSG + "OutOfMemory.";

        } catch (Throwable e) {
            // Application error
            ServerLauncher.log.fatal(ServerLauncher.serverName + ": Application Error: Unexpected shutdown: "
                    + e.getMessage(), e);
            exitMsg = UNEXPECTED_ERROR_MSG + e.getMessage();
        } finally {


            if (exitMsg == null) {
                exitMsg = "Unexpected error.";
            }
            System.err.println(exitMsg);

            // The error dialog is skipped when running as a Windows service or headless. Outside
            // Windows the static block forces headless mode, so there the message goes only to
            // stderr.
            if (!isWindowsService && !GraphicsEnvironment.isHeadless()) {
                new DialogErrorPrinter(ServerLauncher.serverName, "Accept").printMessage(exitMsg);

            }

            System.exit(-1);

        }
    }

    /**
     * Binds the server in the registry, creating the registry if it cannot be reached
     *
     * @param registryURL registry host
     * @param registryPort registry port
     * @param serverURL name to bind the server with
     * @param serverFactory Server Socket Factory
     * @param client Client Socket Factory
     * @param ref server to bind
     * @throws AlreadyBoundException
     * @throws RemoteException
     * @return the registry in which the server is bound
     */
    private Registry exportObject(String registryURL, int registryPort, String serverURL,
            RMIServerSocketFactory serverFactory, RMIClientSocketFactory client, A ref) throws AlreadyBoundException,
            RemoteException {
        Registry registry = null;
        // getRegistry only builds a stub and contacts nothing. The first remote call is bind, so a
        // registry that cannot be reached surfaces as a RemoteException from bind.
        try {
            final RMISocketFactory factory = RMISocketFactory.getSocketFactory();
            if (sslEnabled) {
                registry = LocateRegistry.getRegistry(registryURL, registryPort, client);
                if (factory instanceof SollaliaRMISocketFactory) {
                    ((SollaliaRMISocketFactory) factory).setSsl(true, true, new HashSet<String>());
                }
            } else {
                registry = LocateRegistry.getRegistry(registryURL, registryPort);
                if (factory instanceof SollaliaRMISocketFactory) {
                    ((SollaliaRMISocketFactory) factory).setSsl(false, true, new HashSet<String>());
                }
            }
            if (isHostRestricted()) {
                if (factory instanceof SollaliaRMISocketFactory) {
                    ((SollaliaRMISocketFactory) factory).setHostName(registryURL);
                }
            }
            if (log.isInfoEnabled()) {
                ServerLauncher.log.info("Starting Server: " + registryURL + ":" + registryPort);
            }
            // If the name is already bound, the AlreadyBoundException is not caught here and
            // propagates to the caller.
            registry.bind(serverURL, ref);
        } catch (RemoteException e) {
            if (log.isInfoEnabled()) {
                ServerLauncher.log.info("Creating register on port " + registryPort);
            }
            // No registry answered, so one is created in this JVM on the same port. The host is
            // not passed here; any host binding comes from serverFactory.
            registry = LocateRegistry.createRegistry(registryPort, client, serverFactory);
            if (log.isInfoEnabled()) {
                ServerLauncher.log.info("Starting Server: " + registryURL + ":" + registryPort + "/" + serverURL);
            }
            registry.bind(serverURL, ref);
        }
        return registry;
    }

    /**
     * If the PROPERTY for iconRoute has been obtained (it is within the property file) it creates the icon in the system
     * tray with icon image and the information about the server is written
     *
     * @return {@link Tray}
     */
    private static Tray createSystemTray() {
        Tray tray = null;
        String iconRoute = null;
        try {
            // A missing iconRoute is only logged, and no tray is created.
            iconRoute = ConfigurationParametersManager.getParameter(getServerProperty(ICON_ROUTE));
        } catch (MissingConfigurationParameterException e) {
            if (ServerLauncher.log.isWarnEnabled()) {
                ServerLauncher.log.warn(e.getMessage(), e);
            }
        }
        if (iconRoute != null) {
            try {
                final String platformVersion = SollaliaPlatformUtil.getPlatformVersion();
                // iconRoute is joined to the image name with no separator, so it must end with
                // one. Any failure yields a null tray, and startup continues without it.
                tray = new Tray(ServerLauncher.serverName, platformVersion,
                        iconRoute + ServerLauncher.serverStartupImage);
            } catch (Throwable e) {
                ServerLauncher.log.warn("Unable to create system tray icon: " + e.getLocalizedMessage());
            }
        }

        return tray;
    }

    /**
     * Forms the parameter string of the server from the server prefix parameter and the particular parameter in string
     * format
     *
     * @param param Particular parameter string
     * @return {@link String}
     */
    private static String getServerProperty(String param) {
        // The prefix is prepended verbatim, so "abc." and "registryPort" give "abc.registryPort".
        // Subclasses must set serverPrefixParameter first; an unset prefix makes Java produce the
        // text "null" in front.
        return ServerLauncher.serverPrefixParameter + param;
    }

    /**
     * @return Server system information
     */
    private static String getSystemInfo() {
        final StringBuilder s = new StringBuilder();
        s.append("Sollalia Platform ").append(getServerUpdate());
        s.append(" - Process owner: ").append(System.getProperty("user.name", UNKNOWN));
        s.append(" - Operating system: ").append(System.getProperty("os.name", UNKNOWN)).append(" (").append(System.getProperty("os.arch", UNKNOWN)).append(") - ");
        s.append(System.getProperty("java.runtime.name")).append(" (build ").append(System.getProperty("java.runtime.version")).append(") - ");
        s.append(System.getProperty("java.vm.name")).append(" (build ").append(System.getProperty("java.vm.version")).append(", ").append(System.getProperty("java.vm.info")).append(")");
        return s.toString();
    }

    /**
     * @return platform version followed by the last installed update, if any
     */
    private static String getServerUpdate() {
        final UpdateVO update = SollaliaPlatformUtil.getLastUpdate();
        String updateId = "";
        if (null != update) {
            updateId = update.getId();
            // A 12-character id is shortened to its first 8 characters, so "AAAAAAAABBBB" becomes
            // "AAAAAAAA".
            if (updateId.length() == 12) {
                updateId = updateId.substring(0, 8);
            }
            if (update.getDepends() != null) {
                // When the update depends on another one, the text reads as, for example, "X
                // hotfix AAAAAAAA".
                updateId = update.getDepends() + " hotfix " + updateId;
            }
        }
        final String version = SollaliaPlatformUtil.getPlatformVersion();
        // Trimming removes the trailing space left when there is no update, so "8.0 " becomes
        // "8.0".
        return StringUtils.trim(version + " " + updateId);
    }

    /**
     * Obtains the values of the parameters in the property file that has been previously loaded
     *
     * @throws ServerLauncherException         Parameter values are not correct
     * @throws InternalErrorException Unexpected internal error getting the values from the configuration file
     */
    protected abstract void getValues() throws ServerLauncherException, InternalErrorException;

    /**
     * Registers and binds the server to the particular port with the {@link RMISocketFactory} settings for the server port of
     * incoming connections of the server and for the outgoing connections of the client
     *
     * @param args Command line arguments
     * @throws MalformedURLException  Malformed URL to access the server
     * @throws AlreadyBoundException  Server already working
     * @throws InternalErrorException Unexpected internal error
     * @throws RemoteException        Interface error
     */
    protected abstract void registerServer(String[] args) throws MalformedURLException,
            AlreadyBoundException, InternalErrorException, RemoteException;

    /**
     * Creates the implementation objects for the server.
     *
     * @param args Command line arguments
     * @param tray Edit server information and tooltip texts
     * @throws ServerLauncherException         Generic exception
     * @throws InternalErrorException Unexpected internal error. Server could not be configured
     */
    protected abstract void configureServer(String[] args, Tray tray) throws ServerLauncherException,
            InternalErrorException;
}
