package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.util.Pair;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Converts an imported description from the VDB (VDBDescriptions) to valid VQL that can be used in a VDP
 * Note: For new handler types, add them to the handlerMappings array.
 *
 */
public class VDBObject2VQLConverterUtil {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(VDBObject2VQLConverterUtil.class.getName());

    /**
     * Keyed by VO class name and filled only in the static initializer. After that, toVQL only
     * reads it.
     */
    private static Map<String,Class<VDBObject2VQLConverter>> table;
    /**
     * Each row is {VO class name, converter class name}. Several VO types may share one converter.
     * A VO type with no row, either for itself or for a superclass, cannot be converted.
     */
    private static final String[][] handlerMappings = new String[][]  {
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ODBCWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.XMLWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWBapiDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL"},  
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL"},
                
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTMLWrapperVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.html.HTMLObject2VQL"},
        
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SalesforceDataSourceVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce.SalesforceObject2VQL"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce.SalesforceObject2VQL"},

		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO",  "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},
		{"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.BaseView2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database.Database2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserWithoutPrivilegesVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.PrivilegesUserVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.HierarchicalView2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container.DescVQLContainer2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.map.Map2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.PropertiesVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.properties.Properties2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Comment2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommandVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Command2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig.WSConfig2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.AlterWSConfigVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig.AlterWSConfig2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig.WidgetConfig2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.DeployedWebApp2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.UnDeployedWebappVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.UnDeployedWebApp2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.StoredProcedure2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jmslistener.JMSListener2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customcomponent.CustomComponentVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.customcomponent.CustomComponent2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.CustomJarVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder.FolderVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.folder.Folder2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.JDBCConnectionInfoVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.JDBCConnectionInfoObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association.Association2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.viewstats.ViewStatSummaryVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.viewstats.ViewStatSummary2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerRuleVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager.ResourceManagerRule2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerPlanVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager.ResourceManagerPlan2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DependencyContainer", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container.DependencyContainer2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.GlobalTriggerVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.trigger.GlobalTrigger2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource.Resource2VQLConverter"}
    };
    
    
    static {
        table = new HashMap<String, Class<VDBObject2VQLConverter>>();
        for(int i=0;i < handlerMappings.length; i++) {
        	String className = handlerMappings[i][0];
        	String converterName = handlerMappings[i][1];
        	try {
				// Converters are resolved by name at class load, so a converter class that is
				// missing or fails to initialise drops only its own row. Its VO type then fails
				// later in toVQL with InvalidVDBObjectException.
				final Class handlerClass = Class.forName(converterName);
				if (handlerClass != null) {
					// If a VO name is listed twice, the later row overwrites the earlier one.
					table.put(className, handlerClass);
					logger.debug("Loading vqlConverter handler for ... " + className);
				} else {
					logger.warn("Error loading vqlConverter handler for ... " + className + ": className is null");
				}
        	} catch (final Exception e) {
				// we catch exceptions and errors thrown by class load
				if (logger.isDebugEnabled()) {
					logger.debug("Error loading vqlConverter handler for ... " + className, e);
				} else {
					logger.warn("Error loading vqlConverter handler for ... " + className + "");
				}
        	} catch (final Error e) {
				// we catch exceptions and errors thrown by class load
				if (logger.isDebugEnabled()) {
					logger.debug("Error loading vqlConverter handler for ... " + className, e);
				} else {
					logger.warn("Error loading vqlConverter handler for ... " + className + "");
				}
			}
        	
        }
    }

    /**
     * Converts a VDBObject to VQL commands
     * @param vdbObject the object to convert to VQL
     * @return A list of strings with the VQL commands for the specified object
     * @throws InvalidVDBObjectException
     */
    public static List<String> toVQL(VDBObject vdbObject) throws InvalidVDBObjectException {
		// All flags are false and params, properties and folder are null, which gives each
		// converter its defaults.
		return  toVQL(vdbObject, false, false, false, null, null, null);
	}

	/**
	 * Converts a VDBObject to VQL commands
	 * @param vdbObject VDBObject with the description of the object to convert
	 * @param qualify boolean. Completes the prefix of the elements names
	 * @param allowIncomplete Whether to export incomplete elements or not
	 * @param exportViewSQLs Whether to export view SQLs of fragment views or not
	 * @param params HashMap<String, String> Options specified for the object type being converted
	 * @return A list of strings with the VQL commands for the specified object
	 * @throws InvalidVDBObjectException if there is no handler for the VDBObject
	 */
	public static List<String> toVQL(VDBObject vdbObject, boolean qualify, boolean allowIncomplete, boolean exportViewSQLs, HashMap<String, String> params) throws InvalidVDBObjectException {
		return  toVQL(vdbObject, qualify, allowIncomplete, exportViewSQLs, params, null, null);
	}

	/**
	 * Converts a VDBObject to VQL commands
	 * @param vdbObject VDBObject with the description of the object to convert
	 * @param qualify boolean. Completes the prefix of the elements names
	 * @param allowIncomplete Whether to export incomplete elements or not
	 * @param exportViewSQLs Whether to export view SQLs of fragment views or not
	 * @param params HashMap<String, String> Options specified for the object type being converted
	 * @param vqlProperties Export properties
	 * @param parentFolder the name of the folder which contains this element
	 * @return A list of strings with the VQL commands for the specified object
	 * @throws InvalidVDBObjectException if there is no handler for the VDBObject
	 */
	public static List<String> toVQL(VDBObject vdbObject, boolean qualify, boolean allowIncomplete, boolean exportViewSQLs, HashMap<String, String> params, VQLPropertiesVO vqlProperties, String parentFolder) throws InvalidVDBObjectException {
		// requiresPropertiesWarning defaults to false, so no warning line is added on this path.
		return  toVQL(vdbObject, qualify, allowIncomplete, exportViewSQLs, params, vqlProperties, parentFolder, false);
	}

	/**
	 * Converts a VDBObject to VQL commands
	 * @param vdbObject VDBObject with the description of the object to convert
	 * @param qualify boolean. Completes the prefix of the elements names
	 * @param allowIncomplete Whether to export incomplete elements or not
	 * @param exportViewSQLs Whether to export view SQLs of fragment views or not
	 * @param params HashMap<String, String> Options specified for the object type being converted
	 * @param vqlProperties Export properties
	 * @param parentFolder the name of the folder which contains this element
	 * @param requiresPropertiesWarning if warning REQUIRES_PROPERTIES_FILE must be added before the export statement
	 * @return A list of strings with the VQL commands for the specified object
	 * @throws InvalidVDBObjectException if there is no handler for the VDBObject
	 */
	public static List<String> toVQL(VDBObject vdbObject, boolean qualify, boolean allowIncomplete, boolean exportViewSQLs, HashMap<String, String> params, VQLPropertiesVO vqlProperties, String parentFolder, boolean requiresPropertiesWarning) throws InvalidVDBObjectException {
		List<String> statements = null;
		if (vdbObject != null) {
			Class converterClass = table.get(vdbObject.getClass().getName());
			Class superClass = vdbObject.getClass().getSuperclass();
			// The lookup walks up the superclass chain when the exact class has no row, so a VO
			// subclass without its own entry uses the converter of its nearest mapped ancestor.
			// Interfaces are never consulted, and the walk stops before Object.
			while (converterClass == null && !Object.class.equals(superClass)) {
				converterClass = table.get(superClass.getName());
				superClass = superClass.getSuperclass();
			}
			if (converterClass != null) {
				VDBObject2VQLConverter converter = null;
				try {
					// A new converter is built on every call through its no-argument constructor.
					// Any failure here, including an exception thrown by that constructor, is
					// reported as an unknown handler.
					converter = (VDBObject2VQLConverter)converterClass.getDeclaredConstructor().newInstance();
				} catch(Exception e) {
					throw new InvalidVDBObjectException(vdbObject, "Unknown handler for '" + vdbObject.getClass().getName() + " VDB object");
				}
				// Only growth of the shared properties map counts. For example, 3 entries before
				// and 5 after sets the flag. A converter that only overwrites existing keys leaves
				// the size unchanged and triggers no warning.
				int propertiesNumberBefore = vqlProperties != null && vqlProperties.getPropertiesMap() != null ? vqlProperties.getPropertiesMap().size() : 0;
				statements = converter.toVQL(vdbObject, qualify, allowIncomplete, exportViewSQLs, params, vqlProperties, parentFolder);
				int propertiesNumberAfter = vqlProperties != null && vqlProperties.getPropertiesMap() != null ? vqlProperties.getPropertiesMap().size() : 0;
				boolean hasProperties = propertiesNumberAfter > propertiesNumberBefore;
				if(requiresPropertiesWarning && hasProperties) {
					// The warning goes in at index 0, so the converter must return a mutable list.
					// The text starts with "#", so toStringVQL treats it as a comment and adds no
					// semicolon after it.
					statements.add(0, INCLUDE_PROPERTIES_WARN_COMM);
				}
			} else {
				throw new InvalidVDBObjectException(vdbObject, "Unknown handler for '" + vdbObject.getClass().getName() + " VDB object");
			}
		} else {
			// A null object yields an empty mutable list, so callers can add to it or addAll it
			// without a null check.
			statements = new LinkedList();
		}
		return statements;
	}

	/**
	 * Converts a VDBObject to VQL commands
	 * @param vdbObjectList List of VDBObjects
	 * @param qualify boolean. Completes the prefix of the elements names
	 * @return A list of strings with the VQL commands for the VDB objects specified
	 * @throws InvalidVDBObjectException
	 */
    public static List<String> toVQL(List<? extends VDBObject> vdbObjectList, boolean qualify) throws InvalidVDBObjectException {
    	return toVQL(vdbObjectList, qualify, false, false, null, null, null);
    }

    public static List<String> toVQL(List<? extends VDBObject> vdbObjectList, boolean qualify, boolean allowIncomplete, boolean exportViewSQLs, HashMap<String, String> params, VQLPropertiesVO vqlProperties, String parentFolder) throws InvalidVDBObjectException {
    	List<String> vqlCommands = new ArrayList<String>();
        // Output keeps input order, one object after another. A null list throws
        // NullPointerException, while null elements contribute nothing. The properties warning is
        // never added on this path.
        for (VDBObject vdbObject : vdbObjectList) {
        	vqlCommands.addAll(toVQL(vdbObject, qualify, allowIncomplete, exportViewSQLs, params, vqlProperties, parentFolder));
		}
    	return vqlCommands;
    }
    /**
     * Converts a VDBObject to a String with the VQL commands
     * @param vdbObject the object to convert to VQL
     * @return A String with the VQL commands for the specified object
     * @throws InvalidVDBObjectException
     */
    public static String toStringVQL(VDBObject vdbObject, boolean qualify) throws InvalidVDBObjectException {
		// A single null element is allowed and contributes no statements.
		List<VDBObject> objects = Arrays.asList(new VDBObject[] {
			vdbObject
		});
        return toStringVQL(objects, qualify);
	}

    /**
     * Converts a List of VDBObjects to String with the VQL commands
     * @param vdbObjectList List of VDBObjects
     * @return A String with the VQL commands for the VDB objects specified
     * @throws InvalidVDBObjectException
     */
    public static String toStringVQL(List<? extends VDBObject> vdbObjectList) throws InvalidVDBObjectException {
        // Unqualified names by default.
        return toStringVQL(vdbObjectList,false);
    }

    public static String toStringVQL(List<? extends VDBObject> vdbObjectList, boolean qualify) throws InvalidVDBObjectException {
    	List<String> list = toVQL(vdbObjectList, qualify);
    	// Each statement reserves room for ";\n\n" (3 chars). For example, statements of 10 and 20
    	// chars give a capacity of 36. Comment lines get no suffix, so this can overestimate.
    	int statementSize = 0;
    	for(String statement : list) {
    		statementSize += statement.length() + 3;
    	}
        StringBuilder buffer = new StringBuilder(statementSize);

        for (String statement : list) {
            buffer.append(statement);
            //If the statement is a comment, then we don't append the semicolon
            if(!statement.trim().startsWith("#")) {
            	if(list.size() > 0) {
            		buffer.append(";\n\n");
            	} else {
            		buffer.append("\n\n");
            	} 
            }
        }
        return buffer.toString();
    }

   	// Constants for VQL
	public static final String ASSOCIATION = "ASSOCIATION";
	public static final String DATASOURCE = "DATASOURCE";
	public static final String WRAPPER = "WRAPPER";
	public static final String PROCEDURE = "PROCEDURE";
	public static final String VIEW = "VIEW";
	public static final String WEBSERVICE = "WEBSERVICE";
	public static final String WIDGET = "WIDGET";
	public static final String FOLDER = "FOLDER";
    
	/**
	 * Returns the CHOWN sentence for an element, given the property object, the element name,
	 * its type and its subtype. The CHOWN sentence will be returned if the creator or last modifier is
	 * different from **NO_OWNER**. Otherwise, it will be returned an empty string
	 *
	 * @param props The element properties
	 * @param elementName The element name
	 * @param elemType The element type
	 * @param elementSubType The element subtype
	 * @param qualify Quote the name or not
	 * @return Returns the CHOWN sentence for an element, given the property object, the element name,
	 * its type and its subtype.
	 */
	public static String getChownSentence(ElementPropertiesVO props, String elementName, String elemType, String elementSubType, boolean qualify) {
		String chownSentence = "";
		// No CHOWN is produced for a missing creator, a creator equal to **NO_OWNER** in any case,
		// or a deleted owner. In those cases the empty string is returned, never null.
		if(props!=null && props.getUserCreator()!=null && !props.getUserCreator().equalsIgnoreCase("**NO_OWNER**") && !props.isOwnerDeleted()) {
			StringBuffer elementNameBuffer = new StringBuffer();

			//The CHOWN command for datasource elements requires the element type in the element name
			elementNameBuffer.append("CHOWN ").append(UtilConverter.getIdentifier(props.getUserCreator(), qualify));
			elementNameBuffer.append(" ").append(elemType);
			if(elementSubType!=null) {
				// The subtype is upper-cased, giving for example "CHOWN <creator> DATASOURCE JDBC
				// <name> LASTMODIFICATIONUSER <modifier>".
				elementNameBuffer.append(" ").append(elementSubType.toUpperCase());
			}

			// elemType must be non-null whenever a CHOWN is built. Folders are named by an escaped
			// literal, while other elements use an identifier.
			if(!elemType.equals(FOLDER)) {
				elementNameBuffer.append(" ").append(UtilConverter.getIdentifier(elementName, qualify));
			} else {
				elementNameBuffer.append(" ").append(UtilConverter.surroundAndEscapeLiteral(elementName, qualify));
			}
			//If the last modified user is not set or is **NO_OWNER**, it is not necessary to add the LASTMODIFICATIONUSER clause
			if(props.getLastUserModifier()!=null && !props.getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
				elementNameBuffer.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(props.getLastUserModifier(), qualify));
			}

			chownSentence = elementNameBuffer.toString();
		}
		return chownSentence;
	}
	
	/**
	 * Returns VQL with the layout settings of the elements belonging to this object
	 * (for example, a view or a database)
	 *
	 * @param layoutList layout settings
	 * @param objectType object type
	 * @param objectName the name of object whose layout will be changed
	 * @return String with layout sentence
	 */
	public static String getLayoutVQL(List<Pair<String, BoundsVO>> layoutList, String objectType,
									  String objectName, boolean qualify) {
		String result = null;
		// A null or empty list returns null, not an empty string, so callers must check for null
		// before appending.
		if (layoutList != null && layoutList.size() > 0) {
			StringBuilder str = new StringBuilder();
			// objectType and objectName are appended exactly as given. Only the element names
			// inside LAYOUT go through getIdentifier.
			str.append("ALTER ").append(objectType).append(" ").append(objectName).append("\n");
			str.append(" LAYOUT (");
			boolean isFirstElement = true;
			for (Pair<String, BoundsVO> currentLayout : layoutList) {
				// A separator goes before every element except the first, so the list never ends
				// with a trailing comma.
				if (!isFirstElement) {
					str.append(", ");
				} else {
					isFirstElement = false;
				}
				// Each pair needs a non-null BoundsVO. Output looks like "a = [10, 20, 100, 50], b
				// = [0, 0, 40, 30]", in list order.
				str.append(UtilConverter.getIdentifier(currentLayout.getFirst(), qualify)).append(" = [");
				str.append(currentLayout.getSecond().getX()).append(", ");
				str.append(currentLayout.getSecond().getY()).append(", ");
				str.append(currentLayout.getSecond().getWidth()).append(", ");
				str.append(currentLayout.getSecond().getHeight());
				str.append("]");
			}
			str.append(")");
			result = str.toString();
		}
		return result;
	}

	public static List<String> getVQLStatementsToPreserve(List<String> vqlStatements) {
		List<String> vqlToPreserve = new ArrayList<>();

		boolean baseViewOrInterfaceViewOrSumaryViewAdded = false;
		// The loop walks backwards so that the last CREATE OR REPLACE VIEW, INTERFACE VIEW or
		// SUMMARY VIEW is seen first and kept. Any earlier one is then dropped. Example: [CREATE
		// OR REPLACE VIEW a, ALTER VIEW a, CREATE OR REPLACE VIEW b, ALTER VIEW b, ALTER TABLE t]
		// gives [CREATE OR REPLACE VIEW b, ALTER VIEW b].
		for (int i = vqlStatements.size() - 1; i >= 0; i--) {
			boolean preserveStatement = true;
			String viewStatement = vqlStatements.get(i);
			// Matching is by case-sensitive prefix on the untrimmed text, so leading whitespace or
			// lower case keeps a statement out of these rules.
			if (viewStatement.startsWith("CREATE OR REPLACE VIEW ")
					|| viewStatement.startsWith("CREATE OR REPLACE INTERFACE VIEW")
					|| viewStatement.startsWith("CREATE OR REPLACE SUMMARY VIEW")
			) {
				if (baseViewOrInterfaceViewOrSumaryViewAdded) {
					preserveStatement = false;
				} else {
					baseViewOrInterfaceViewOrSumaryViewAdded = true;
				}
			}
			// An ALTER VIEW is kept only if it comes after the last kept CREATE in the original
			// order, because those are met before the flag is set. ALTER VIEW statements that come
			// before that CREATE are dropped.
			if (viewStatement.startsWith("ALTER VIEW ") && baseViewOrInterfaceViewOrSumaryViewAdded) {
				preserveStatement = false;
			}
			// ALTER TABLE statements are never preserved, whatever their position.
			if (viewStatement.startsWith("ALTER TABLE")) {
				preserveStatement = false;
			}
			if( preserveStatement ) {
				vqlToPreserve.add(viewStatement);
			}
		}
		// The statements were collected back to front, so reversing restores their original
		// relative order.
		Collections.reverse(vqlToPreserve);
		return vqlToPreserve;
	}
	
    /**
     * These start with "#" once prefixed, so toStringVQL appends no semicolon to them. Each ends
     * in a newline.
     */
    public static final String INCLUDE_PROPERTIES_WARN = "REQUIRES-PROPERTIES-FILE - # Do not remove this comment!" + "\n";
    public static final String INCLUDE_PROPERTIES_WARN_COMM = "# "+INCLUDE_PROPERTIES_WARN;
    public static final String ALLOW_INCOMPLETE_ELEMENTS_WARN = "ALLOW-INCOMPLETE-ELEMENTS - # Do not remove this comment!" + "\n";
    public static final String ALLOW_INCOMPLETE_ELEMENTS_COMM = "# "+ALLOW_INCOMPLETE_ELEMENTS_WARN;
    
    public static boolean includeOnlySelectOrCall(Map<String, String> params) {
    	return params != null && params.containsKey("__includecallprocedureclause") && "YES".equalsIgnoreCase(params.get("__includecallprocedureclause"));
    }

    /**
     * Includes the jars. Disabled by default.
     */
    public static boolean includeJars(Map<String, String> params) {
    	// Opt-in flags such as this one are on only for the value "YES" in any case. Values like
    	// "true" or "1" count as off.
    	return params != null && params.containsKey("includejars") && "YES".equalsIgnoreCase(params.get("includejars"));
    }

    /**
     * Includes the Resources. Disabled by default.
     */
    public static boolean includeResources(Map<String, String> params) {
    	return params != null && params.containsKey("includeresources") && "YES".equalsIgnoreCase(params.get("includeresources"));
    }

    /**
     * Includes the internal identifier of a database element.
     */
    public static boolean includeInternalIds(Map<String, String> params) {
    	// There is no containsKey check here. A missing key gives null, and
    	// "YES".equalsIgnoreCase(null) is false, so the result matches the other opt-in flags.
    	return params != null && "YES".equalsIgnoreCase(params.get("includeinternalid"));
    }

    /**
     * Includes the i18n maps.
     */
    public static boolean includeI18nMaps(Map<String, String> params) {
    	// This is on by default. Only an explicit "no" (any case) turns it off, and any other
    	// value keeps it on.
    	return  ! ( params != null && params.containsKey("includei18nmaps") && "no".equalsIgnoreCase(params.get("includei18nmaps")));
    }

    /**
     * Includes the Statistics. Disabled by default.
     */
    public static boolean includeStatistics(Map<String, String> params) {
    	return params != null && params.containsKey("includestatistics") && "YES".equalsIgnoreCase(params.get("includestatistics"));
    }

    /**
     * Includes the User Privileges. Disabled by default.
     */
    public static boolean includeUserPrivileges(Map<String, String> params) {
    	return params != null && params.containsKey("includeuserprivileges") && "YES".equalsIgnoreCase(params.get("includeuserprivileges"));
    }

    /**
     * Includes the Custom Components. Disabled by default.
     */
    public static boolean includeCustomComponents(Map<String, String> params) {
    	return params != null && params.containsKey("includecustomcomponents") && "YES".equalsIgnoreCase(params.get("includecustomcomponents"));
    }

    /**
     * Includes the CREATE DATABASE statement. Disabled by default.
     */
    public static boolean includeCreateDB(Map<String, String> params) {
    	return params != null && params.containsKey("includecreatedatabase") && "YES".equalsIgnoreCase(params.get("includecreatedatabase"));
    }

    /**
     * Includes the Dependencies. The default is the value of summary.
     */
    public static boolean includeDependencies(Map<String,String> params, boolean summary) {
    	// Null params means no overrides, so the mode's default applies.
    	if(params==null) {
    		return summary;
    	}
        // Depending on the result type, we will use a default or another
        String defaultValue = null;
    	if(summary) {
    		defaultValue = "no";
    	} else {
    		defaultValue = "YES";
    	}

    	// The flag flips the result only when the value is the opposite of the default for this
    	// mode. With summary=true, only "no" gives false. With summary=false, only "YES" gives
    	// true. Any other value, or a missing key, returns summary.
    	if (params.containsKey("includedependencies") && defaultValue.equalsIgnoreCase(params.get("includedependencies"))) {
    		return !summary;
    	} else {
    		return summary;
    	}
    }

    /**
     * Includes the Deployments. The default is the value of summary.
     */
    public static boolean includeDeployments(Map<String,String> params, boolean summary) {
    	if(params==null) {
    		return summary;
    	}
        // Depending on the result type, we will use a default or another
        String defOpt = null;
    	if(summary) {
    		defOpt = "no";
    	} else {
    		defOpt = "YES";
    	}

    	// Same rule as includeDependencies. With summary=false, only "YES" turns deployments on.
    	// With summary=true, only "no" turns them off.
    	if (params.containsKey("includedeployments") && defOpt.equalsIgnoreCase(params.get("includedeployments"))) {
    		return !summary;
    	} else {
    		return summary;
    	}
    }

    public static boolean includeDeployments(Map<String,String> params) {
    	// With summary fixed to false, deployments are included only when includedeployments is
    	// "YES".
    	return includeDeployments(params, false);
    }

    /**
     * Includes the Folder contents. Disabled by default.
     */
    public static boolean includeFolderContents(Map<String,String> params) {
    	return params !=null && params.containsKey("includecontents") && "YES".equalsIgnoreCase(params.get("includecontents"));
    }

    /**
     * Checks whether the replaceexistingelements flag is enabled. Disabled by default.
     */
    public static boolean isCreateOrReplace(Map<String, String> params) {
    	return params != null && params.containsKey("replaceexistingelements") && "YES".equalsIgnoreCase(params.get("replaceexistingelements"));
    }

    /**
     * Checks whether the dropelements flag is enabled. Enabled by default.
     */
    public static boolean isDropElements(Map<String, String> params) {
    	// This is on by default. Only an explicit "no" (any case) turns it off.
    	return params == null || !params.containsKey("dropelements") || !"no".equalsIgnoreCase(params.get("dropelements"));
    }

	/**
	 * Checks whether the dropusersroles flag is enabled. Disabled by default.
	 */
	public static boolean isDropUsersRoles(Map<String, String> params) {
		return params != null && params.containsKey("dropusersroles") && "YES".equalsIgnoreCase(params.get("dropusersroles"));
	}
    
    /**
     * Checks whether the non-environment-specific elements must be exported. Disabled by default.
     */
    public static boolean isNotSpecificElements(Map<String, String> params) {
    	return params != null && params.containsKey("includenonenvspecificelements") && "YES".equalsIgnoreCase(params.get("includenonenvspecificelements"));
    }

    /**
     * Checks whether the environment-specific elements must be exported. Disabled by default.
     */
    public static boolean isSpecificElements(Map<String, String> params) {
    	return params != null && params.containsKey("includeenvspecificelements") && "YES".equalsIgnoreCase(params.get("includeenvspecificelements"));
    }
    
    /**
     * Checks whether the withdroptypeswrappers flag is enabled. Disabled by default.
     */
    public static boolean isWithDropTypesWrappers(Map<String, String> params) {
    	return params != null && params.containsKey("withdroptypeswrappers") && "YES".equalsIgnoreCase(params.get("withdroptypeswrappers"));
    }

    /**
     * Indicates if the properties VQL must be included for this object.
     */
    public static boolean isGenerateProperties(Map<String, String> params) {
    	return  params != null && params.containsKey("includeproperties") && "YES".equalsIgnoreCase(params.get("includeproperties"));
	}

    /**
     * Checks whether the includeVcsConfiguration flag is enabled. Enabled by default.
     */
    public static boolean isIncludeVcsConfiguration(Map<String, String> params) {
    	// This is on by default. Only an explicit "no" (any case) turns it off.
    	return params == null || !params.containsKey("includevcsconfiguration") || !"no".equalsIgnoreCase(params.get("includevcsconfiguration"));
    }
    
    /**
     * Checks whether the recursivedependencies flag is enabled. Disabled by default.
     */
    public static boolean isRecursiveDependencies(Map<String, String> params) {
    	return params != null && params.containsKey("recursivedependencies") && "YES".equalsIgnoreCase(params.get("recursivedependencies"));
    }
    
    /**
     * Checks whether JMS Listener properties must be exported. Enabled by default.
     */
    public static boolean includeJMSListeners(Map<String, String> params) {
    	// This is on by default. Only an explicit "no" (any case) turns it off.
    	return params == null || !params.containsKey("includejmslisteners") || !"no".equalsIgnoreCase(params.get("includejmslisteners"));
    }
    
    /**
     * Checks whether database cache maintenance metadata must be exported 
     * Enabled by default
     */
    public static boolean includeDatabaseCacheMaintenanceProperties(Map<String, String> params) {
    	// This is on by default. Only an explicit "no" (any case) turns it off.
    	return params == null || !params.containsKey("includedatabasecachemaintenanceproperties") || !"no".equalsIgnoreCase(params.get("includedatabasecachemaintenanceproperties"));
    }
    
    public static boolean cluster(Map<String, String> params) {
    	return params != null && params.containsKey("cluster") && "YES".equalsIgnoreCase(params.get("cluster"));
    }

    public static boolean avoidGlobalElements(Map<String, String> params) {
    	return params != null && params.containsKey("avoidglobalelements") && "YES".equalsIgnoreCase(params.get("avoidglobalelements"));
    }
    
    public static boolean isIncludeVcsUndeployments(Map<String, String> params) {
    	return params != null && params.containsKey("includevcsundeployments") && "YES".equalsIgnoreCase(params.get("includevcsundeployments"));
    }
    
    public static boolean isExcludeVcsSynchronizedElements(Map<String, String> params) {
    	return params != null && params.containsKey("excludevcssynchronizedelements") && "YES".equalsIgnoreCase(params.get("excludevcssynchronizedelements"));
    }
    
    /**
     * This takes a HashMap rather than a Map, so callers holding another Map type must copy it
     * first.
     */
    public static boolean isExcludeDatabaseElements(HashMap<String, String> params) {
    	return params != null && params.containsKey("exclude_database_elements") && "YES".equalsIgnoreCase(params.get("exclude_database_elements"));
    }

	/**
	 * Includes the Create statement for Webservices.
	 *  Disabled by default.
	 */
	 public static boolean includeCreateWebservice(Map<String, String> params) {
	    return params != null && params.containsKey("includecreatewebservice") && "YES".equalsIgnoreCase(params.get("includecreatewebservice"));
	 }

    /**
     * Includes the server properties. Disabled by default.
     */
    public static boolean includeServerProperties(Map<String, String> params) {
        return params != null && params.containsKey("includeserverproperties") && "YES".equalsIgnoreCase(params.get("includeserverproperties"));
    }
    
    public static boolean includeWebContainerProperties(Map<String, String> params) {
        return params != null && params.containsKey("includewebcontainerproperties") && "YES".equalsIgnoreCase(params.get("includewebcontainerproperties"));
    }
    
    /**
     * Checks whether the jdbc wrapper properties must be excluded. Disabled by default.
     */
    public static boolean isExcludeJDBCWrapperProperties(Map<String, String> params) {
    	return params != null && params.containsKey("exclude_jdbc_wrapper_properties") && "YES".equalsIgnoreCase(params.get("exclude_jdbc_wrapper_properties"));
    }

	/**
	 * Parameter '__clearpassword'
	 */
	public static boolean useClearPassword(Map<String, String> params) {
		return params != null && params.containsKey("__clearpassword") && "YES".equalsIgnoreCase(params.get("__clearpassword"));
	}

	/**
	 * Parameter: vql_for_logging
	 */
	public static boolean isForLogging(final Map<String, String> params) {
		return params != null && params.containsKey("vql_for_logging") && "YES".equalsIgnoreCase(params.get("vql_for_logging"));
	}

	/**
	 * Parameter: no_change_resource_contents
	 */
	public static boolean noChangeResourceContents(final Map<String, String> params) {
		return params != null && params.containsKey("no_change_resource_contents") && "YES".equalsIgnoreCase(params.get("no_change_resource_contents"));
	}

	/**
	 * Parameter: include_dependencies_from_all_databases
	 */
	public static boolean includeDependenciesFromAllDatabase(final Map<String, String> params) {
		// This is true only if includedependencies is not "no" and
		// include_dependencies_from_all_databases is "YES". Null params always gives false.
		return includeDependencies(params, true) && params != null && params.containsKey("include_dependencies_from_all_databases") && "YES".equalsIgnoreCase(params.get("include_dependencies_from_all_databases"));
	}

}
