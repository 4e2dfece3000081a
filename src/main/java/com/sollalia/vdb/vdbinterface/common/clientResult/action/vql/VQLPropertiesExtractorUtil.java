package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import static com.sollalia.util.properties.PropertiesUtil.escapeVariableCharacters;
import static com.sollalia.util.properties.PropertiesUtil.escapeVariableFragmentCharacters;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.escapeSimpleQuote;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.escapeSimpleQuotesOfLiteral;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeLiteralList;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryPathsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;

import java.util.List;

/**
 * Utility class for extracting the properties that should be extracted to the properties file for the different
 * kind of objects.
 *
 */
public final class VQLPropertiesExtractorUtil {
	
	/**
	 * Every fragment of a variable name is joined with this character. getFolderString, though,
	 * always writes a literal '.' after "folder", whatever this value is.
	 */
	private static final char PROPERTY_NAME_SEPARATOR = '.';

	private VQLPropertiesExtractorUtil() {
		//Do nothing, to avoid instantiation
	}

	/**
	 * Generates the name of the new variable.
	 * 
	 * @param databaseName
	 * @param dstvo
	 * @param propertyName
	 * @return the name of the new variable
	 */
	public static String getVariableName(final String databaseName, final DataSourceVO dstvo, final String propertyName) {
		// databaseName must not be null because toLowerCase is called on it. A null folder just
		// adds no folder fragment. For example, database "Sales", folder "/a/b", type "jdbc", name
		// "Orders" and property "URI" give
		// "databases.sales.folder.a.folder.b.datasources.jdbc.orders.URI", if the escapes leave
		// these plain names unchanged. The type is not escaped, and the property name keeps its
		// case.
		return new StringBuilder("databases")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableFragmentCharacters(databaseName.toLowerCase()))
			.append(PROPERTY_NAME_SEPARATOR)
			.append(getFolderString(dstvo, PROPERTY_NAME_SEPARATOR))
			.append("datasources")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(dstvo.getType())
			.append(PROPERTY_NAME_SEPARATOR)		
			.append(escapeVariableFragmentCharacters(dstvo.getName()).toLowerCase())
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableCharacters(propertyName))
			.toString();
	}
	
	/**
	 * Generates the name of the new variable for a JMSListener.
	 * 
	 * @param databaseName
	 * @param jlvo
	 * @param propertyName
	 * @return the name of the new variable
	 */
	public static String getVariableName(final String databaseName, final JMSListenerVO jlvo, final String propertyName) {
		final StringBuilder builder= new StringBuilder();		
		builder.append("databases")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableFragmentCharacters(databaseName.toLowerCase()))
			.append(PROPERTY_NAME_SEPARATOR);
			
		// The copied builder yields the same text as appending to the first one. The folder
		// fragment ends with the separator, so "listeners" follows it directly.
		return new StringBuilder(builder)
			.append(getFolderString(jlvo.getFolder(), PROPERTY_NAME_SEPARATOR))
			.append("listeners")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableFragmentCharacters(jlvo.getName()).toLowerCase())
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableCharacters(propertyName))
			.toString();
	}
	
	/**
	 * Generates the name of the new variable for a UserVO.
	 * 
	 * @param uvo
	 * @param propertyName
	 * @return the name of the new variable
	 */
	public static String getVariableName(final UserVO uvo, final String propertyName) {
		// Users are not tied to a database, so the name starts at "users" and has no folder
		// fragment.
		return new StringBuilder("users")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableFragmentCharacters(uvo.getName().toLowerCase()))
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableCharacters(propertyName))
			.toString();
	}
	
	/**
	 * Generates the name of the new variable for a configuration property, under the "config" prefix.
	 * 
	 * @param propertyName
	 * @return the name of the new variable
	 */
	public static String getVariableName(final String propertyName) {
		// The "config" prefix matches the fixed "config" path used in
		// getVariableAndExtractPropertyForConfiguration.
		return new StringBuilder("config")
				.append(PROPERTY_NAME_SEPARATOR)
				.append(escapeVariableCharacters(propertyName))
				.toString();
	}	
	
	/**
	 * Generates the name of the new variable for a DeployedWebappVO.
	 * 
	 * @param dwvo
	 * @param databaseName
	 * @param propertyName
	 * @return the name of the new variable
	 */
	public static String getVariableNameForDeployment(final DeployedWebappVO dwvo, final String databaseName, final String propertyName) {
		// The widget flag picks "widgets" or "webservices". getPath for a DeployedWebappVO makes
		// the same choice, so the variable name and the path stay in step.
		return new StringBuilder("databases")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableFragmentCharacters(databaseName.toLowerCase()))
			.append(PROPERTY_NAME_SEPARATOR)
			.append("webcontainer")
			.append(PROPERTY_NAME_SEPARATOR)
			.append((dwvo.isWidget())?"widgets":"webservices")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableFragmentCharacters(dwvo.getName().toLowerCase()))
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableCharacters(propertyName))
			.toString();
	}
	
	/**
	 * Generates the name of the new variable for a DataSourceVO.
	 * 
	 * @param databaseName
	 * @param dataSourceType
	 * @param dataSourceName
	 * @param propertyName
	 * @param folder
	 * @return the name of the new variable
	 */
	public static String getVariableNameForDS(final String databaseName, final String dataSourceType, final String dataSourceName,
		 final String propertyName, final String folder) {
			return new StringBuilder("databases")
				.append(PROPERTY_NAME_SEPARATOR)
				.append(escapeVariableFragmentCharacters(databaseName.toLowerCase()))
				.append(PROPERTY_NAME_SEPARATOR)
				.append(getFolderString(folder, PROPERTY_NAME_SEPARATOR))
				.append("datasources")
				.append(PROPERTY_NAME_SEPARATOR)
				.append(dataSourceType)
				.append(PROPERTY_NAME_SEPARATOR)		
				.append(escapeVariableFragmentCharacters(dataSourceName.toLowerCase()))
				.append(PROPERTY_NAME_SEPARATOR)
				.append(escapeVariableCharacters(propertyName))
				.toString();
	}

	/**
	 * Generates the name of the new variable for a WrapperVO.
	 * 
	 * @param databaseName
	 * @param dataSourceType
	 * @param wrapperName
	 * @param propertyName
	 * @param folder
	 * @return the name of the new variable
	 */
	public static String getVariableNameForWrapper(final String databaseName, final String dataSourceType, final String wrapperName,
		 final String propertyName, final String folder) {
			return new StringBuilder("databases")
				.append(PROPERTY_NAME_SEPARATOR)
				.append(escapeVariableFragmentCharacters(databaseName.toLowerCase()))
				.append(PROPERTY_NAME_SEPARATOR)
				.append(getFolderString(folder, PROPERTY_NAME_SEPARATOR))
				.append("views")
				.append(PROPERTY_NAME_SEPARATOR)
				.append(dataSourceType)
				.append(PROPERTY_NAME_SEPARATOR)		
				.append(escapeVariableFragmentCharacters(wrapperName.toLowerCase()))
				.append(PROPERTY_NAME_SEPARATOR)
				.append(escapeVariableCharacters(propertyName))
				.toString();
	}
	
	
	/**
	 * Generates the name of the new variable for a DatabaseVO.
	 * 
	 * @param databaseName
	 * @param propertyName
	 * @return the name of the new variable
	 */
	public static String getVariableNameForDB(final String databaseName, final String propertyName) {
		return new StringBuilder("databases")
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableFragmentCharacters(databaseName.toLowerCase()))
			.append(PROPERTY_NAME_SEPARATOR)
			.append(escapeVariableCharacters(propertyName))
			.toString();
	}
	
	/**
	 * Generates the path in the properties file for database.
	 * 
	 * @param databaseName
	 * @return the path to use in the properties file for database
	 */
	public static String getPath(final String databaseName) {
		// The database name is passed both as the database and as the element name, with no folder
		// and no subtype.
		return RepositoryPathsUtil.getPath(databaseName, null, "databases", null, databaseName, true).toString();
	}
	
	/**
	 * Generates the path in the properties file for a JMSListener.
	 * 
	 * @param databaseName
	 * @param jlvo
	 * @return the path to use in the properties file for jmslistener
	 */
	public static String getPath(final String databaseName, final JMSListenerVO jlvo) {
		return RepositoryPathsUtil.getPath(databaseName, jlvo.getFolder(), "listeners", null, jlvo.getName(), true).toString();
	}

	/**
	 * Generates the path in the properties file for a UserVO.
	 * 
	 * @param uvo
	 * @return the path to use in the properties file for user
	 */
	public static String getPath(final UserVO uvo) {
		// A null database puts user entries outside any database path.
		return RepositoryPathsUtil.getPath(null, null, "users", null, uvo.getName(), true).toString();
	}
	
	/**
	 * Generates the path in the properties file for a DeployedWebappVO.
	 * 
	 * @param dwvo
	 * @param databaseName
	 * @return the path to use in the properties file for deployment
	 */
	public static String getPath(final DeployedWebappVO dwvo, final String databaseName) {
		return RepositoryPathsUtil.getPath(databaseName, null, "webcontainer", (dwvo.isWidget())?"widgets":"webservices", dwvo.getName(), true).toString();
			
	}
	/**
	 * Generates the path in the properties file for DataSourceVO.
	 * 
	 * @param databaseName
	 * @param dataSourceType
	 * @param dataSourceName
	 * @param folder
	 * @return the path to use in the properties file for DataSource
	 */
	public static String getPathForDS(final String databaseName, final String dataSourceType, final String dataSourceName, final String folder) {
			return RepositoryPathsUtil.getPath(databaseName, folder, "datasources", dataSourceType, dataSourceName, true).toString();
		}
	
	/**
	 * Generates the path in the properties file for WrapperVO.
	 * 
	 * @param databaseName
	 * @param dataSourceType
	 * @param wrapperName
	 * @param folder
	 * @return the path to use in the properties file for Wrapper
	 */
	public static String getPathForWrapper(final String databaseName, final String dataSourceType, final String wrapperName, final String folder) {
		return RepositoryPathsUtil.getPath(databaseName, folder, "wrapper", dataSourceType, wrapperName, true).toString();
	}
	/**
	 * Generates the path in the properties file for View.
	 * 
	 * @param databaseName
	 * @param viewName
	 * @param folder
	 * @return the path to use in the properties file for View
	 */
	public static String getPathForView(final String databaseName, final String viewName, final String folder) {
		return RepositoryPathsUtil.getPath(databaseName, folder, "views", null, viewName, true).toString();
	}
	
    /**
     * Generates the variable name fragment for the folder of a data source, escaping each folder name.
     * So a folder like "folder1/folder2" with separator '.' is transformed to "folder.folder1.folder.folder2.".
     * 
     * @param dsvo DataSourceVO from which to extract the folder name.
     * @param separator character appended after each folder fragment.
     * @return the fragment described before, or the empty String if there is no folder.
     */
    private static String getFolderString(final DataSourceVO dsvo, final char separator) {
    	return getFolderString(dsvo.getFolder(), separator);
    }
    
    /**
     * Generates the variable name fragment for a folder, escaping each folder name.
     * So a folder like "folder1/folder2" with separator '.' is transformed to "folder.folder1.folder.folder2.".
     * 
     * @param currentFolder folder from which to extract the folder name.
     * @param separator character appended after each folder fragment.
     * @return the fragment described before, or the empty String if there is no folder.
     */
    private static String getFolderString(final String currentFolder, final char separator) {
    	// Returns "" for null. StringUtils.split treats runs of '/' as one separator and drops
    	// empty tokens. So "/a//b/" gives "folder.a.folder.b.", and "" or "/" give "". Only the
    	// trailing separator comes from the parameter.
    	final String folder = currentFolder;
		if (folder == null) {
			return "";
		} 
		final String[] folders = StringUtils.split(folder, '/');
		final StringBuilder builder = new StringBuilder();
		for (final String currFolder: folders) {
			builder.append("folder.");
			builder.append(escapeVariableFragmentCharacters(currFolder));
			builder.append(separator);
		} 
		return builder.toString();
    }
    
    /**
     * Convenience overload that takes type, name and folder from the DataSourceVO.
     */
    public static String getVariableAndExtractPropertyForDS(final String databaseName, final DataSourceVO dstvo, 
    	final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {
	    return getVariableAndExtractPropertyForDS(databaseName, dstvo.getType(), dstvo.getName(), dstvo.getFolder(), 
	    	propertyName, propertyValue, vqlProperties);
    }
    
    public static String getVariableAndExtractPropertyForDS(final String databaseName, final String type, 
		    	final String name, final String folder, final String propertyName, final String propertyValue, 
		    	final VQLPropertiesVO vqlProperties) {
	    // The same name is used both for the stored entry and for the returned reference, so the
	    // two can't drift apart. The value is stored escaped under the data source's path.
	    final String variableName = getVariableNameForDS(databaseName, type, name, propertyName, folder);
	    vqlProperties.addProperty(getPathForDS(databaseName, type, name, folder), variableName, 
	    	escapeSimpleQuote(propertyValue));
	    return PropertiesUtil.getVariable(variableName);    	
    }
    
    public static String getVariableAndExtractPropertyListForDS(final String databaseName, final String type, 
		final String name, final String folder, final String propertyName, final List<String> literalList, 
		final VQLPropertiesVO vqlProperties) {
	    // Stores the whole list as one value, surrounded and escaped by
	    // surroundAndEscapeLiteralList, under a single variable name.
	    final String variableName = getVariableNameForDS(databaseName, type, name, propertyName, folder);
	    vqlProperties.addProperty(getPathForDS(databaseName, type, name, folder), variableName, 
	    	surroundAndEscapeLiteralList(literalList));
	    return PropertiesUtil.getVariable(variableName);    	
    }
    
    public static String getVariableAndExtractPropertyForWrapperOrDatasource(final String databaseName, 
    	final String dataSourceType, final String dataSourceName, final String folder, final String propertyName, 
		final String value, final VQLPropertiesVO vqlProperties, final boolean isDatasource) {
    	
	    // dataSourceName holds the wrapper name when isDatasource is false. The type and folder
	    // are passed through unchanged to either branch.
	    return isDatasource 
	    	? getVariableAndExtractPropertyForDS(databaseName, dataSourceType, dataSourceName, folder, propertyName, 
	    		value, vqlProperties)
    		: getVariableAndExtractPropertyForWrapper(databaseName, dataSourceType, dataSourceName, folder, propertyName, 
    			value, vqlProperties);    				
    }
    
    public static String getVariableAndExtractPropertyForWrapper(final String databaseName, final String dataSourceType, 
    	final String wrapperName, final String folder, final String propertyName, final String value, 
    	final VQLPropertiesVO vqlProperties) {
	
		// The variable name uses the "views" kind while the path comes from getPathForWrapper.
		// Both are computed from the same database, type, name and folder.
		final String variableName = getVariableNameForWrapper(databaseName, dataSourceType, wrapperName, 
			propertyName, folder);
		vqlProperties.addProperty(getPathForWrapper(databaseName, dataSourceType, wrapperName, folder), variableName, 
			escapeSimpleQuote(value));
		return PropertiesUtil.getVariable(variableName);
    }
    
    public static String getVariableAndExtractPropertyForJMSListener(final String databaseName, final JMSListenerVO jlvo, 
            final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {
        final String variableName = getVariableName(databaseName, jlvo, propertyName);
        // Unlike the data source and wrapper methods, the value is escaped with
        // escapeSimpleQuotesOfLiteral instead of escapeSimpleQuote.
        vqlProperties.addProperty(getPath(databaseName, jlvo), variableName, escapeSimpleQuotesOfLiteral(propertyValue));
        return PropertiesUtil.getVariable(variableName);        
    }
    
    public static String getVariableAndExtractPropertyForUser(final UserVO uvo, final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {
        final String variableName = getVariableName(uvo, propertyName);
        vqlProperties.addProperty(getPath(uvo), variableName, escapeSimpleQuotesOfLiteral(propertyValue));
        return PropertiesUtil.getVariable(variableName);        
    }
    
    public static String getVariableAndExtractPropertyForConfiguration(final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {
        final String variableName = getVariableName(propertyName);
        // Configuration entries all share the fixed path "config" instead of one built by
        // RepositoryPathsUtil.
        vqlProperties.addProperty("config", variableName, escapeSimpleQuotesOfLiteral(propertyValue)); 
        return PropertiesUtil.getVariable(variableName);
    }
    
    public static String getVariableAndExtractPropertyForDB(final String databaseName, final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {
        final String variableName = getVariableNameForDB(databaseName, propertyName);
        // The path is built from the lowercased database name, matching the lowercasing done
        // inside getVariableNameForDB. The other path helpers pass their names as given.
        vqlProperties.addProperty(getPath(databaseName.toLowerCase()), variableName, escapeSimpleQuotesOfLiteral(propertyValue));
        return PropertiesUtil.getVariable(variableName);
    }
    
    public static String getVariableAndExtractPropertyForDeployment(final String databaseName, final DeployedWebappVO dwvo, final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {
        // The parameter order differs here: getVariableNameForDeployment takes the
        // DeployedWebappVO first and the database name second, unlike this method's own signature.
        final String variableName = getVariableNameForDeployment(dwvo, databaseName, propertyName);
        vqlProperties.addProperty(getPath(dwvo, databaseName), variableName, escapeSimpleQuotesOfLiteral(propertyValue));
        return PropertiesUtil.getVariable(variableName);       
    }
}
