/*
 * Maps repository element descriptions to and from an on-disk repository tree, and writes that
 * tree. The tree is rooted at "/databases/<db>/..." with global directories such as "/users" or
 * "/maps" beside it. createRepository turns each export element of a RepositoryVO into a
 * percent-escaped ".vql" file, plus a ".dependencies" file when the element has dependencies,
 * using escapePathIfNecessary and getVQLPath. In the other direction, skipDatabaseName gives the
 * offset just past the database segment and skipFolders steps over "folder."-prefixed segments.
 * getElementType, getElement and getVDPElementVO then read the type, subtype and name of a
 * slash-separated path into a VDPElementVO, while getElementVO parses the colon form
 * "database:type[:subtype]:[folders/]name" instead. The static lookup sets are filled in static
 * initializers, and the option helpers each test a single key/value pair.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryVO;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Utility class that abstracts some of the repository properties and functionality.
 */
public class RepositoryUtil {

    /**
     * Shared logger for failed directory or file writes and for paths that cannot be decoded.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(RepositoryUtil.class.getName());

    /**
     * Appended to each element file name by getVQLPath and removed from the last path segment by
     * getElement.
     */
    public static final String VQL_EXTENSION = ".vql";
    /**
     * Suffix of the file written beside an element's VQL file, holding its concatenated dependency
     * strings.
     */
    public static final String DEP_EXTENSION = ".dependencies";
	/**
	 * A name ending in this suffix already carries its file extension, so getVQLPath adds no
	 * ".vql" after it.
	 */
	public static final String OWNER_EXTENSION = ".owner";


    /**
     * Element kinds that toRepositoryName translates into the string constants of the same name.
     */
    public static enum RepositoryElement {
        FOLDER,
        DATASOURCE,
        VIEW,
        WEBSERVICE,
        WIDGET,
        STOREDPROCEDURE,
        ASSOCIATION,
        DATABASE,
        JAR,
        MAP,
        MAPS, // maps directory
        LISTENER, // listeners directory
    }

    public static enum subTypes {
        jdbc,
        odbc,
        sapbwbapi,
        olap,
        essbase,
        ws,
        xml,
        json,
        df,
        itp,
        ldap,
        salesforce,
        saperp,
        custom
    }
    
    public static final String DATABASE = "database";
    public static final String DATABASES ="databases";
    public static final String DEFAULT_REPOSITORY_NAME ="default";

    //REPOSITORY_ROOT_ELEMENTS
    public static final String USERS="users";
    public static final String ROLES="roles";
    public static final String MAPS="maps";
    public static final String MAP="map";
    public static final String LISTENERS="listeners";
    public static final String LISTENER="listener";
    public static final String CONFIG="config";
    public static final String EXTENSIONS="extensions";
    public static final String EXTENSION="extension";
    public static final String VQLCOMMNAND="vqlcommand";
    public static final String JARS = "jars";
    public static final String JAR = "jar";
    public static final String I18N = "i18n";

    /**
     * Root directories whose elements live outside any database; getGlobalType only returns a
     * first path segment found here, e.g. "users" for "/users/admin".
     */
    public final static String[] multipleDBTypes = new String[]{ROLES, USERS, MAPS, CONFIG, EXTENSIONS, LISTENERS};

    //DATABASE_ELEMENTS
    public static final String DATASOURCES="datasources";
    public static final String VIEWS="views";
    public static final String WEBSERVICES="webservices";
    public static final String WIDGETS="widgets";
    public static final String STOREDPROCEDURES="storedprocedures";
    public static final String FOLDERS="folders";
    public static final String WEBCONTAINER="webcontainer";

    // WEBCONTAINER_ELEMENTS
    public static final String ASSOCIATIONS = "associations";

    // LEAF_ELEMENTS
    public static final String DATASOURCE = "datasource";
    public static final String VIEW = "view";
    public static final String WEBSERVICE = "webservice";
    public static final String WIDGET = "widget";
    public static final String STOREDPROCEDURE = "storedprocedure";
    public static final String FOLDER = "folder";
    public static final String ASSOCIATION = "association";

    public static final String VIEWSTATSUMMARY = "viewstatsummary";

    public final static String[] singleDBTypes =new String[]{ FOLDERS, DATASOURCES, MAPS, STOREDPROCEDURES,
        VIEWS, ASSOCIATIONS, WEBSERVICES, WIDGETS, ROLES, USERS,
        WEBCONTAINER, LISTENERS};


    /**
     * Singular type names accepted by isValidDBType and so by getElementVO; replaced by a filled,
     * unmodifiable set in the second static initializer.
     */
    public static Set<String> types = null;

    /**
     * The same names joined with ", " in insertion order, shown in the "Invalid type" message of
     * getElementVO.
     */
    public static String types_str = null;

    /**
     * Separator used to split and rebuild repository paths; its length is added whenever an index
     * steps past one.
     */
    public static final String PATHSEPARATOR = "/";

    /**
     * Parent of all database directories; getDatabaseName and isDBelement look for it followed by
     * a separator.
     */
    static final String DB_PREFIX ="/databases";

    /**
     * Filled by the static block below with the config and webcontainer names.
     */
    public final static Set<String> notExpotableIndividualy = new HashSet<String>(3);

    static
    {
    	notExpotableIndividualy.add(CONFIG);
    	notExpotableIndividualy.add(WEBCONTAINER);
    }

    /**
     * Separator between the database, type, subtype and name parts of the paths parsed by
     * getElementVO.
     */
    private static final String DOTS_SEP = ":";

    /**
     * Each character is paired by index with its code in specialPathCharactersCodes. "%" comes
     * first so the percent signs written by later replacements are not encoded again; otherwise
     * "/" would end up as "%252f".
     */
    public static String[] specialPathCharacters = {"%", "\\", "/", ":", "*", "?", "\"", "<", ">",
                                                    "|"};

    //Hexadecimal representation of the characters
    //ASCII code: % = 37, \ = 92, ...
    public static String[] specialPathCharactersCodes = {"%25", "%5c", "%2f", "%3a", "%2a", "%3f",
                                                         "%22", "%3c", "%3e", "%7c"};


    //All these names are forbidden on Windows.
    //For each element, hexadecimal equivalent is provided.
    public static List<String> reservedWinNames = Arrays.asList("con", "prn", "aux", "clock$", "nul",
                                                                "lpt1", "lpt2", "lpt3", "com1",
                                                                "com2", "com3", "com4");

    /**
     * Paired by index with reservedWinNames; escapePathIfNecessary returns the entry at the index
     * where the name was found, in place of the escaped name.
     */
    public static List<String> reservedWinNamesCodes = Arrays.asList("%63%6f%6e", "%70%72%6e",
                                                                     "%61%75%78", "%63%6c%6f%63%6b%24",
                                                                     "%6e%75%6c", "%6c%70%74%31",
                                                                     "%6c%70%74%32", "%6c%70%74%33",
                                                                     "%63%6f%6d%31", "%63%6f%6d%32",
                                                                     "%63%6f%6d%33", "%63%6f%6d%34");

    /**
     * Appended to the caller's error buffer by getElementVO when a ":" separator is missing or the
     * folder part sits before the current position.
     */
    public static final String INVALID_ELEMENT_PATH_SYNTAX =
            "Invalid path. Element path syntax: "
            + "database:type[:subtype]:name for export and database:type[:subtype]:[folders/]name for import";
    public static final String ADMIN_USER = "admin";
    public static final String WRAPPER = "wrapper";
    static
    {
        // Static initializers run in textual order, so this replaces the null set declared above
        // before any method of the class can read it.
        types = new HashSet<String>();
        StringBuilder buf = new StringBuilder();
        types.add(FOLDER);
        buf.append(FOLDER).append(", ");
        types.add(DATASOURCE);
        buf.append(DATASOURCE).append(", ");
        types.add(STOREDPROCEDURE);
        buf.append(STOREDPROCEDURE).append(", ");
        types.add(VIEW);
        buf.append(VIEW).append(", ");
        types.add(ASSOCIATION);
        buf.append(ASSOCIATION).append(", ");
        types.add(WEBSERVICE);
        buf.append(WEBSERVICE).append(", ");
        types.add(WIDGET);
        buf.append(WIDGET).append(", ");
        types.add(DATABASE);
        buf.append(DATABASE).append(", ");
        types.add(LISTENER);
        // The last name gets no trailing ", ", so types_str ends without a dangling separator.
        buf.append(LISTENER);

        types_str = buf.toString();
        // The set is wrapped only after filling, keeping it read-only for callers while types_str
        // lists the same names.
        types = Collections.unmodifiableSet(types);

    }
    
    /**
     * Maps an enum constant to the string constant of the same name; MAPS yields the plural
     * directory name "maps" while the other constants yield singular names. A null argument throws
     * NullPointerException at the switch.
     */
    public static String toRepositoryName(RepositoryElement re) {
      switch(re){
         case FOLDER:
            return FOLDER;
         case DATASOURCE:
            return DATASOURCE;
         case VIEW:
             return VIEW;
         case WEBSERVICE:
             return WEBSERVICE;
         case WIDGET:
             return WIDGET;
         case STOREDPROCEDURE:
             return STOREDPROCEDURE;
         case ASSOCIATION:
             return ASSOCIATION;
         case DATABASE:
             return DATABASE;
         case JAR:
             return JAR;
	     case MAP:
	         return MAP;
  	     case MAPS:
  	         return MAPS;
  	     case LISTENER:
  	         return LISTENER;
        default:
            return null;
    }
}

    /**
     * Joins each dependency's string representation, lower-cased, with no separator between
     * entries and in the set's iteration order. Entries whose representation is null are skipped,
     * and a null set gives "". Example: representations "A;" and "B;" give "a;b;" when iterated in
     * that order.
     */
    public static String generateDependenciesString(Set<RepositoryElementVO> dependencies){
    	StringBuilder dep = new StringBuilder();
    	if (dependencies==null){
            return "";
    	}else{
	    	Iterator<RepositoryElementVO> depIterator = dependencies.iterator();
	    	String strAux;
	    	while (depIterator.hasNext()){
	    		strAux=depIterator.next().getDependencyStringRepresentation();
	    		if (strAux!=null){
	    			dep.append(strAux.toLowerCase());
	    		}
	    	}
	    	return dep.toString();
    	}
    }
    
   /**
    * Create the associated repository layout and files from the given inputs.
    *
    * @param repository The {@link RepositoryVO} data.
    * @param repositoryPath The path to that will contain the created repository.
    */
    public static void createRepository(final RepositoryVO repository, final String repositoryPath) {

        // Delegates with legacyLayout set to true.
        createRepository(repository, repositoryPath, true);
    }

    
    /**
    * Create the associated repository layout and files from the given inputs.
    *
    * @param repository The {@link RepositoryVO} data.
    * @param repositoryPath The path to that will contain the created repository.
    * @param legacyLayout Defines if a legacy repository layout should be used.
    */
    public static void createRepository(final RepositoryVO repository, final String repositoryPath, boolean legacyLayout) {
        // Validate throws NullPointerException for a null repository or a null path, and
        // IllegalArgumentException for an empty path, before any file is touched.
        Validate.notNull(repository, "RepositoryVO cannot be null");
        Validate.notEmpty(repositoryPath, "The repository path cannot not be empty");

        // Only elements flagged for export are written. Each is handled on its own, so a failed
        // directory or file is logged and the loop goes on with the next element.
        for (final RepositoryElementVO elementVO : repository.getElements()) {
            if (elementVO.isExportElement()) {
	            final String name = elementVO.getName();
	            final String path = elementVO.getPath();
	            String vqlStatements = elementVO.getVQLStatements();
	            // An element with no statements gets neither a directory nor files.
	            if (vqlStatements.isEmpty()){
	               continue;
	            }
	            //Some elements have the comment "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!" at the beginning of each sentence instead of only on the first one
	            if (vqlStatements.contains("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n") &&
	                    StringUtils.countMatches(vqlStatements, "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n") > 1){
	                // When the marker occurs more than once, every copy is removed and a single
	                // one is put back in front. With exactly one occurrence, the text is left as
	                // it is, wherever the marker sits.
	                vqlStatements = vqlStatements.replaceAll("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n", "");
	                vqlStatements = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n" + vqlStatements;
	            }
	            Set<RepositoryElementVO> dependencies = elementVO.getDependencies();
	            // Plain concatenation: the element path must start with a separator or the
	            // repository path must end with one. Names are appended directly below, so the
	            // element path also has to end with a separator.
	            String repositoryElementPath = repositoryPath + path;
	
	            File repositoryElement = new File(repositoryElementPath);
	            boolean result=true;
	            // An existing directory is reused; result stays true, so files are written into
	            // it.
	            if(!repositoryElement.exists()){
	                result = repositoryElement.mkdirs();
	            }
	            if (result) {
	                // Lowercasing comes before escaping, so "CON" is matched as the reserved name
	                // "con". Example: "My:View" becomes "my:view", then "my%3aview", written as
	                // "<dir>my%3aview.vql".
	                final String processedName = escapePathIfNecessary(name.toLowerCase());
	                final String vqlFilePath = getVQLPath(repositoryElementPath, processedName);
	                try {
	                    FileUtils.writeUTF8(new File(vqlFilePath), vqlStatements,legacyLayout);
	                    // The dependencies file shares the VQL file's base name. It is only
	                    // written after the VQL file succeeded, since both writes sit in the same
	                    // try block.
	                    if (dependencies!=null && !dependencies.isEmpty()) {
	                        final String depFilePath = repositoryElementPath + processedName + DEP_EXTENSION;
	                        FileUtils.writeUTF8(new File(depFilePath), generateDependenciesString(dependencies),legacyLayout);
	                    }
	                } catch (IOException e) {
	                    // A failure on either file is reported with the VQL path and does not stop
	                    // the loop.
	                    logger.error("It was not possible to write file "+vqlFilePath);
	                }
	
	            } else {
	                logger.error("It was not possible to create the directory "+repositoryElementPath);
	            }
            }
        }

    }

    /**
     * Joins the two arguments with nothing between them. createRepository passes the directory,
     * ending in a separator, first and the escaped name second: ("/r/views/", "v1") gives
     * "/r/views/v1.vql", while a name ending in ".owner" gets no ".vql".
     */
    public static String getVQLPath(String processedName, String repositoryElement) {
      if (repositoryElement.endsWith(OWNER_EXTENSION)) {//Owner file has already an extension of format file, must not append ".vql"
        return processedName + repositoryElement;
      }else{
        return processedName + repositoryElement + RepositoryUtil.VQL_EXTENSION;
      }
    }

    /**
     * Obtains the type of the element located at the given repository path.
     * @param database the database of the element, or null for global elements
     * @param path the repository path of the element
     * @param elementName receives the subtype when the type has subtypes
     * @return the element type or null if it cannot be determined
     */
    public static String getElementType(final String database, String path,StringBuilder elementName) {
        // Without a database, the type is the global root directory. With one, it is the directory
        // segment found after the database and any "folder." segments, e.g. "views" in its plural
        // directory form, not a singular type.
        String type = null;

        // User or role directly in /users or roles directories
        if (database == null) {

            String globalAuxType=getGlobalType(database,path);
            if (globalAuxType!=null){
                type=globalAuxType;
            }else{
            	return null;
            }
        } else {
            // This is the offset just past "/databases/<db>/"; for "sales" it is 1+9+1+5+1 = 17.
            // Only the prefix length is used, not its text, so the path must begin with that
            // prefix.
            int index=skipDatabaseName(database);
            boolean elementInRoot = true;
            // A path such as "/databases/sales" (16 characters) is shorter than the offset 17 and
            // has no element part.
            if (index > path.length()) {
                return null;
            }

            // Database
            if (path.indexOf(PATHSEPARATOR , index) == -1) {
                // No separator after the offset means the path names the database itself, e.g.
                // "/databases/sales/" or "/databases/sales/x".
                return DATABASES;
            }

            //If there is a folder don't distinguish if is a folder or database elements
            int newIndex=skipFolders(index, path);
            // An unchanged offset means no folder was skipped; this decides below whether a last
            // segment is an empty folder or an unknown path.
            elementInRoot = newIndex==index;
            if (newIndex==-1){
            	return null;
            }
            index=newIndex;
            int suffixIndex = path.indexOf(PATHSEPARATOR , index);

            // The rest has no separator. After skipped folders, as in
            // "/databases/sales/folder.a/x", it is reported as an empty folder; directly under the
            // database it is unknown.
            if (suffixIndex == -1) {
                if (!elementInRoot) {
                    // An empty folder
                    return FOLDERS;
                } else {
                    // Unknown path
                    return null;
                }
            }

            // The segment up to the next separator is the type directory, e.g. "datasources" in
            // "/databases/sales/datasources/jdbc/ds1".
            type = path.substring(index, suffixIndex);
            index=suffixIndex+PATHSEPARATOR.length();

            // Datasource directories hold one more level naming the subtype, appended to
            // elementName in lower case. A path that ends inside that level, with no further
            // separator, gives null.
            if (hasSubtypes(type)) {
                int suffixIndex2 = path.indexOf(PATHSEPARATOR , index);
                if (suffixIndex2==-1){ //Error
                	return null;
                }
                String subtype = path.substring(index,suffixIndex2);
                elementName.append(subtype.toLowerCase());
            }
        }
        return type;
    }
 /**
  * Builds the folder path of an element from the items of its repository path.
  * @param elementItems The items of the repository path
  * @param toLower whether the folder is returned in lower case
  * @param unescape whether the folder is unescaped
  * @return the folder of the element, "/" when it has none
  */

    public static String getFolder(String[] elementItems, boolean toLower, boolean unescape) {
    StringBuilder folder = new StringBuilder();
    for (int i=0;i<elementItems.length;i++){
      if(i>0){


    		String prevValue = elementItems[i-1];
    		boolean validPath = (!prevValue.equals(VIEWS) && !"xml".equals(prevValue) && !"jdbc".equals(prevValue) &&!"custom".equals(prevValue) && !"df".equals(prevValue)
    				 && !"essbase".equals(prevValue) && !"json".equals(prevValue) && !"ldap".equals(prevValue) && !"odbc".equals(prevValue)
             && !"olap".equals(prevValue) && !"salesforce".equals(prevValue) && !"sapbwbapi".equals(prevValue)
    				 && !"saperp".equals(prevValue) && !"ws".equals(prevValue) && !prevValue.equals(STOREDPROCEDURES) &&
    				 !prevValue.equals(WEBSERVICES) && !prevValue.equals(WIDGETS));
 //Elements inside the folder definitions of these datasources may start with "folder." but are not part of the folder path



        if(StringUtils.startsWith(elementItems[i],"folder.") && validPath){
          folder = folder.append("/").append(elementItems[i]);
        }
      }

    }
    // With no folder item collected, "/" is passed on, and getFolderName returns it as the root.
    if (folder.length()==0){
    	folder = folder.append("/");
    }
    	return getFolderName(folder.toString(),toLower,unescape);
 }

 /**
  * Splits on "/" (StringUtils.split drops empty segments) and keeps the text after "folder." in
  * each segment, so "/folder.a/folder.b" gives "/a/b". A segment without that prefix becomes
  * empty, so "/x" gives "/". Lowercasing happens before decoding, so characters produced by
  * decoding are not lower-cased.
  */
 public static String getFolderName(String folder, boolean toLower, boolean unescape) {
    String[] folders = StringUtils.split(folder,PATHSEPARATOR);
    StringBuilder folder_ = new StringBuilder();
    for (String folder_i: folders){
    	folder_.append("/").append(StringUtils.substringAfter(folder_i,"folder."));
    }
    // An input with no segments, such as "" or "/", yields the root separator.
    if (folders.length==0){
    	return PATHSEPARATOR;
    }
    String result=null;
    if (toLower){
    	result=folder_.toString().toLowerCase();
    }else{
    	result=folder_.toString();
    }
    if (unescape){
    	return unescapePathIfNecessary(result);
    }
    return result;
 }

    /**
    *
    * @param folder
    * @return The folder path without the "folder." prefixes, with a leading slash
    */
    public static String getFolderName(String folder) {

    	// Same as the three-argument form, keeping case and percent codes.
    	return getFolderName(folder, false, false);
    }

    /**
     * Holder for one parsed element, with no setters; folder is null when the four-argument
     * constructor is used. Type and subtype hold whatever string the parser chose: singular such
     * as "view", or directory form such as "views" or "databases".
     */
    public static class VDPElementVO {

        private String name;
        private String type;
        private String subtype;
        private String database;
        private String folder;

        public VDPElementVO(String name, String type, String subType,String database) {
            this(name, type, subType,database,null);
        }
        public VDPElementVO(String name, String type, String subType,String database,String folder) {
          this.name=name;
          this.type=type;
          this.folder=folder;
          this.subtype=subType;
          this.database=database;
        }
        public String getName() {
          return name;
        }
        public String getType() {
          return type;
        }
        public String getSubtype() {
          return subtype;
        }
        public String getDatabase() {
          return database;
        }
        public String getFolder() {
          return folder;
        }
    }

    /**
     * Classifies a file path by its last segments. Without a database, only paths under a global
     * root are considered, and the maps and extensions roots need exactly three segments.
     * Otherwise the third-from-last or second-from-last segment picks the type and the decoded
     * last segment is the name; null is returned when nothing matches.
     */
    public static VDPElementVO getVDPElementVO(String dataBaseName,String elementString){

    	// File system paths may use backslashes; normalising them lets a single split on "/" work
    	// for both forms.
    	String path =StringUtils.replace(elementString,"\\" ,"/");
    	String elementType = null;
    	String elementSubtype=null;
    	String fileName = null;
    	String type=null;
    	if (dataBaseName==null){
			// The global type comes from the first segment, e.g. "maps" for "/maps/i18n/m"; any
			// other path without a database is rejected here.
			type=getGlobalType(dataBaseName,path);
			if (type==null){
	        	return null;
			}
        }
    	String[] elementItems = StringUtils.split(path,PATHSEPARATOR);
    	if (elementItems.length==0){
    		return null;
    	}
    	// The name keeps any file extension; only percent codes are decoded, so "my%3aview"
    	// becomes "my:view".
    	fileName=unescapePathIfNecessary(elementItems[elementItems.length-1]);
  	       // Under the maps root the subtype is always i18n and the database null, whatever the
  	       // middle segment says; the extensions root likewise always gets the subtype "jars".
  	       if (type!=null && type.equals(MAPS)){
  	          if (elementItems.length!=3){
  	            return null;
  	          }
  	          return new VDPElementVO(fileName,MAP,I18N,null);    
  					
        }else if(type!=null && type.equals(EXTENSIONS)){
            if (elementItems.length!=3){
              return null;
            }
			return new VDPElementVO(fileName,EXTENSION,JARS,null);			
      }else if (elementItems.length==5 && elementItems[2].equals(WEBCONTAINER)){
    	  return null;
      }
      else if (elementItems.length>2){ //path like /databases/datasources/datasource.datasource
    	  // Datasource and wrapper files sit one level below a subtype directory.
    	  // "/databases/sales/datasources/jdbc/ds1" gives name "ds1", type "datasource", subtype
    	  // "jdbc" and the folder from getFolder.
    	  if(elementItems[elementItems.length-3].equals(DATASOURCES)){
    		elementType=DATASOURCE;
    		elementSubtype= elementItems[elementItems.length-2];
            String folder = getFolder(elementItems,true,true);
            return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
    	  }else if (elementItems[elementItems.length-3].equals("wrapper")){
            elementType="wrapper";
            elementSubtype= elementItems[elementItems.length-2];
            String folder = getFolder(elementItems,true,true);
            return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
          }
      }

      if (elementItems.length>1){
    		// A trailing "folder." segment is a folder unless its parent is an element directory
    		// or a listed subtype name; unlike getFolder, this list also excludes listeners.
    		if (StringUtils.startsWith(elementItems[elementItems.length-1],"folder.")){

    			boolean isSubFolder = true;
    			String prevValue = elementItems[elementItems.length-2];
    			isSubFolder = (!prevValue.equals(VIEWS) && !"xml".equals(prevValue) && !"jdbc".equals(prevValue) &&!"custom".equals(prevValue) && !"df".equals(prevValue)
    							 && !"essbase".equals(prevValue) && !"json".equals(prevValue) && !"ldap".equals(prevValue) && !"odbc".equals(prevValue)
                   && !"olap".equals(prevValue) && !"salesforce".equals(prevValue) && !"sapbwbapi".equals(prevValue)
    							 && !"saperp".equals(prevValue) && !"ws".equals(prevValue) && !prevValue.equals(STOREDPROCEDURES) &&
    							 !prevValue.equals(WEBSERVICES) && !prevValue.equals(WIDGETS) && !prevValue.equals(LISTENERS));
    			if(isSubFolder){

    				elementType="folder";
    				String folder = getFolder(elementItems,true,true);
    	            // The lower-cased, decoded folder path is used both as the name and as the
    	            // folder, e.g. "/databases/sales/folder.A" gives "/a".
    	            return new VDPElementVO(folder,elementType,elementSubtype,dataBaseName,folder);

    			}
    		}

	    	// Directly under "databases", the last segment is the database name, so it fills both
	    	// name and database, as for "/databases/sales".
	    	if (elementItems[elementItems.length-2].equals(DATABASES)){
	    		elementType=DATABASE;
	    		return  new VDPElementVO(fileName,elementType,elementSubtype,fileName,null);
	    	}else if (elementItems[elementItems.length-2].equals(VIEWS)){
	    		elementType="view";
	    		String folder = getFolder(elementItems,true,true);
	            return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
	    	}else if (elementItems[elementItems.length-2].equals(LISTENERS)){
      			 elementType="listener";
      			 String folder = getFolder(elementItems,true,true);
      			 return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
      	    }else if (elementItems[elementItems.length-2].equals(ASSOCIATIONS)){
	    		elementType=ASSOCIATION;
	    		String folder = getFolder(elementItems,true,true);
	            return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
	    	}else if (elementItems[elementItems.length-2].equals(STOREDPROCEDURES)){
	    		elementType="storedprocedure";
	            String folder = getFolder(elementItems,true,true);
	            return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
	    	}else if (elementItems[elementItems.length-2].equals(WEBSERVICES)){
	    		elementType = WEBSERVICE;
	    		String folder = getFolder(elementItems,true,true);
	            return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
	    	}else if (elementItems[elementItems.length-2].equals(WIDGETS)){
	    		elementType = WIDGET;
	    		String folder = getFolder(elementItems,true,true);
	            return new VDPElementVO(fileName,elementType,elementSubtype,dataBaseName,folder);
	    	}else if (elementItems[elementItems.length-2].equals(MAPS)){
		        return new VDPElementVO(fileName,MAP,elementSubtype,dataBaseName,null);
		    }
    	}

		return null;
    }

    /**
     * Follows the same steps as getElementType but returns a VO. Its type is the global root, the
     * directory segment after the database and folders (e.g. "views"), or "folders" for an empty
     * folder. The name is the raw last segment with ".vql" removed and not decoded, and the folder
     * field stays null.
     */
    public static VDPElementVO getElement(final String database, final String elementName) {
        String type = null;
        String subType=null;
        // Evaluated before the database test; it returns null whenever a database is given.
        String globalType=getGlobalType(database, elementName);
        // User or role directly in /users or roles directories
        if (database == null) {

            if (globalType!=null){
                type=globalType;
            }else{
            	return null;
            }
        } else {
        	int index =skipDatabaseName(database);
            boolean elementInRoot = true;
            if (index > elementName.length()) {
                return null;
            }

            // Database
            if (elementName.indexOf(PATHSEPARATOR , index) == -1) {
                // The database itself: its name fills both name and database, with type
                // "databases".
                return new VDPElementVO(database,DATABASES, subType,database);
            }

             //If there is a folder don't distinguish if is a folder or database elements
            int newIndex=skipFolders(index, elementName,new CharArrayWriter(elementName.length()));
            elementInRoot = newIndex==index;
            if (newIndex==-1){
            	return null;
            }
            index=newIndex;
            int suffixIndex = elementName.indexOf(PATHSEPARATOR , index);

            if (suffixIndex == -1) {
                if (!elementInRoot) {
                    // An empty folder
                    type = FOLDERS;
                } else {
                    // Unknown path
                    return null;
                }
            } else {

                // The type is the directory segment as found. For
                // "/databases/sales/datasources/JDBC/ds1.vql" the type is "datasources", the
                // subtype becomes "jdbc" and the name "ds1".
                type = elementName.substring(index, suffixIndex);
                index=suffixIndex+PATHSEPARATOR.length();

                if (hasSubtypes(type)) {
                    int suffixIndex2 = elementName.indexOf(PATHSEPARATOR , index);
                    if (suffixIndex2==-1){ //Error
                    	return null;
                    }
                    subType = elementName.substring(index,suffixIndex2);
                    subType=subType.toLowerCase() ;
                }
            }
        }
        String[] elementItems = StringUtils.split(elementName,PATHSEPARATOR);
    	if (elementItems.length==0){
    		return null;
    	}
    	String fileName=elementItems[elementItems.length-1];
    	// Only a trailing ".vql" is removed; any other extension stays part of the name.
    	if (fileName.endsWith(VQL_EXTENSION)){
    		fileName=fileName.substring(0,fileName.length()-VQL_EXTENSION.length());
    	}
    	return new VDPElementVO(fileName,type,subType,database);
    }
    /**
     * Reads the first segment between the leading character and the next separator, e.g. "users"
     * in "/users/admin". It is returned only when database is null and the segment is listed in
     * multipleDBTypes. "/users", with no second separator, yields null, and so does every call
     * with a database.
     */
    private static String getGlobalType(final String database, String elementName) {
        int index =PATHSEPARATOR.length();
        int suffixIndex=-1;

        if (database == null){
            //Global element directly under a root directory such as /users or /roles
            if (index < elementName.length() &&
                (suffixIndex=elementName.indexOf(PATHSEPARATOR, index))!=-1) {
                String glType=elementName.substring(index, suffixIndex);
                if (containsType(multipleDBTypes, glType)){
                    return glType;
                }
            }
        }
        return null;
    }

	/**
	 * Linear scan that stops at the first equal entry; a null item never matches.
	 */
	public static boolean containsType(String[] folders, String item) {
		boolean containsItem = false;
	    for (int i=0;i<folders.length && !containsItem;i++){
	      containsItem = folders[i].equals(item);
	    }
		return containsItem;
	}

    /**
     * Compares against the singular names in types, so "views" is rejected while "view" is
     * accepted.
     */
    public static boolean isValidDBType(String type) {
		if(types.contains(type)){
	    	return true;
	    }
	    return false;
	}

	/**
	 * True for "datasources", and for "datasource" since "datasource" + "s" matches; false for any
	 * other type. getElementType and getElement pass the directory form, getElementVO the singular
	 * form.
	 */
	public static boolean hasSubtypes(String type) {
        return type.equals(DATASOURCES) || DATASOURCES.equals(type + "s");
    }

    /**
     * Returns the index just past the next separator when the segment starting at index begins
     * with "folder.". Otherwise, including when no separator follows, index comes back unchanged.
     * Example: ("folder.a/views/v", 0) returns 9.
     */
    private static int processFolder(int index, String element) {
        int nextIndex = element.indexOf(PATHSEPARATOR , index);
        if (nextIndex == -1) {
            return index;
        } else if (element.substring(index, nextIndex).startsWith("folder.")) {
            return nextIndex + PATHSEPARATOR.length();
        } else {
            return index;
        }
    }

    private static int processFolderName(int index, String element, CharArrayWriter folder) {
        int nextIndex = element.indexOf(PATHSEPARATOR , index);
        if (nextIndex == -1) {
            return -1;
        }
        if(folder != null){
           folder.append(PATHSEPARATOR + element.substring(index, nextIndex));
        }
        return nextIndex + PATHSEPARATOR.length();

    }

    private static int skipFolders(int index, String element) {

        return skipFolders(index,element,null);
    }
    /**
     * Calls processFolder until the index stops moving, so consecutive "folder." segments are all
     * skipped. For "/databases/sales/folder.a/folder.b/views/v", 17 becomes 35, the start of
     * "views", and an index with no folder segment comes back unchanged.
     */
    public static int skipFolders(int index2, String element,CharArrayWriter folder) {
        int futureIndex=index2;
        index2= processFolder(index2, element);
        while(futureIndex!=index2){
            if (folder!=null){
                // getFolderName turns the skipped "folder.a/" into "/a", so two folders accumulate
                // "/a/b" in the writer.
                folder.append(getFolderName(element.substring(futureIndex,index2)));
            }
        	if (-1==index2){
        		return -1;
        	}
        	futureIndex=index2;
        	index2=processFolder(futureIndex, element);
        }
        return index2;

    }
    /**
     * Returns the logical path of an element.
     * @param elementPathInRepository the actual path of an element in the file system
     * @return the logical path of the element
     */
    public static String ensurePath(String elementPathInRepository){
        // Only swaps backslashes for forward slashes; nothing else changes.
        return StringUtils.replace(elementPathInRepository,"\\" ,"/");
    }


    public static String getAbsolutePath(String repoPath,String relativeElementPath){
        // No separator is added, so one of the two parts must carry it.
        return repoPath + relativeElementPath;
    }


    /**
     * Decodes to UTF-8 a string if it contains a valid percent-encoding sequence.
     * If an invalid <code>%XX</code> sequence is found, then no transformation is performed.
     * @param encoded given string to be decoded
     * @return The string decoded to UTF-8
     */
    public static String unescapePathIfNecessary(String encoded) {

        if (encoded == null) {
            return null;
        }
        String decoded;

        try {
            // Besides "%XX" codes, URLDecoder turns "+" into a space, so a name containing "+"
            // comes back with a space there.
            decoded = URLDecoder.decode(encoded, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            logger.warn(e.getMessage(), e);
            decoded = encoded;
        } catch (final IllegalArgumentException e) { // incomplete sequence.
            logger.warn(e.getMessage(), e);
            decoded = encoded; // no transformation is performed
        }
        return decoded;
    }

    /**
     * Null or empty input comes back unchanged. Example: "a/b:c" gives "a%2fb%3ac".
     */
    public static String escapePathIfNecessary(String name) {
        String aux = name;

        //First of all, we replace each forbidden character with its code
        if (!StringUtils.isEmpty(name)){
            for (int i=0; i < specialPathCharacters.length; i++){
                aux = StringUtils.replace(aux,specialPathCharacters[i], specialPathCharactersCodes[i]);
            }

            //Once we have replaced special characters with codes, reserved Windows names are checked.
            int winIndex  = reservedWinNames.indexOf(name);
            if (winIndex>-1){
                return reservedWinNamesCodes.get(winIndex);
            }
        }

        return aux;
    }

    /**
     * This is the length of "/databases/" + database + "/", i.e. the index right after that
     * prefix; "sales" gives 17, and a null database gives -1.
     */
    public static int skipDatabaseName(String database){
        if (database!=null){
            return PATHSEPARATOR.length()+ DATABASES.length()+ PATHSEPARATOR.length()+database.length()+PATHSEPARATOR.length();
        }else{
            return -1;
        }
    }
    /**
     *
     * @param name
     * @return a database or null
     */
    public static String isDBelement(String name){
        // This returns the segment after "/databases/", up to the next "/" or the end of the name.
        String db_prefix=DB_PREFIX+PATHSEPARATOR;
        // The name must not be null. "/databases/sales/views" and "/databases/sales" both give
        // "sales", and "/databases/" gives "".
        if (db_prefix.length()<=name.length() && name.startsWith(db_prefix)){
            int end = name.indexOf(PATHSEPARATOR,db_prefix.length());
            return end == -1 ? name.substring(db_prefix.length()) : name.substring(db_prefix.length(), end);

        }else{
            return null;
        }

    }
    /**
     * Obtains the name of the database (or not) correspondent with an element according to the relative path.
     * If the path is a not related with a database then the value returned is null.
     * @param visitedElementPath relative path of the element
     * @return the name of the database or null
     */

    public static String getDatabaseName(String visitedElementPath) {
        String database = null;
        // items[1] is the segment after "/databases/", e.g. "sales" for
        // "/databases/sales/views/v", returned without decoding. "/databases/" alone splits into a
        // single item, so null is returned.
        if(StringUtils.startsWith(visitedElementPath, DB_PREFIX +"/" )){
            String[] items = StringUtils.split(visitedElementPath, "/" );
            if(items.length>=2)
                database = items[1];
        }
        return database;

    }

    /**
     * Creates a {@link VDPElementVO} object from a specification of a VDP element
     * @param path The specification of VDP Element
     * @param error a StringBuilder to append on error
     * @return VDPElement from a specification of VDPElement object
     */

    public static VDPElementVO getElementVO(String path, StringBuilder error){
        // Parses left to right, with index marking the start of the next part; error must not be
        // null. Example: "Sales:VIEW:/F1/My%3aView" gives database "Sales", type "view", folder
        // "/f1" and name "My:View". On any failure a message is appended to error and null is
        // returned.
        int index = 0;
        int suffixIndex = path.indexOf(DOTS_SEP , index);
        if (suffixIndex == -1) {
            error.append(INVALID_ELEMENT_PATH_SYNTAX);
            return null;
        }
        // Get Database name
        String database = RepositoryUtil.unescapePathIfNecessary(path.substring(index, suffixIndex));
        index = suffixIndex + DOTS_SEP.length();
        //Obtain type
        suffixIndex = path.indexOf(DOTS_SEP , index);

        if (suffixIndex == -1) {
            error.append(INVALID_ELEMENT_PATH_SYNTAX);
            return null;
        }

        // The type is lower-cased before validation, so "VIEW" is accepted.
        String type = path.substring(index, suffixIndex).toLowerCase();

        if (!RepositoryUtil.isValidDBType(type)){
            error.append("Invalid type. Valid ones are: "+RepositoryUtil.types_str);
            return null;
        }

        String subtype = null;
        index = suffixIndex + DOTS_SEP.length();

        // Only "datasource" needs a subtype here, as in "sales:datasource:jdbc:ds1"; without the
        // subtype's closing ":" the path is rejected.
        if (RepositoryUtil.hasSubtypes(type)){
            suffixIndex = path.indexOf(DOTS_SEP , index);
            if (suffixIndex == -1) {
                error.append("Invalid element path. The type '"+type+"' needs a subtype to be specified. ");
                return null;
            }
            subtype = path.substring(index, suffixIndex).toLowerCase();
            index = suffixIndex + DOTS_SEP.length();
        }

        String folder = null;
        // The folder is everything from the current index up to the last "/"; a "/" that occurs
        // only before that index fails the check below. The folder is lower-cased and decoded,
        // while the name is decoded but keeps its case.
        if (path.contains("/" )) { //folder
            suffixIndex = path.lastIndexOf("/" );
            if (suffixIndex < index){ //Error
                error.append(INVALID_ELEMENT_PATH_SYNTAX);
                return null;
            }
            folder = RepositoryUtil.unescapePathIfNecessary(path.substring(index, suffixIndex).toLowerCase());
            index = suffixIndex + "/" .length();
        }
        if (index > path.length()) { // Error
            error.append(INVALID_ELEMENT_PATH_SYNTAX);
            return null;
        }
        String elementName=null;

        // Folder elements get a leading "/" so the name reads as a path, e.g. "sales:folder:a"
        // gives name "/a".
        if (RepositoryUtil.FOLDER.equals(type)){
        	elementName="/"+path.substring(index);
        }else{
        	elementName=path.substring(index);
        }

        elementName = RepositoryUtil.unescapePathIfNecessary(elementName);

        return new VDPElementVO(elementName, type, subtype, database,folder);

    }
    /**
     * The key must match exactly, in lower case, and the value must be "yes" in any case; a null
     * value with a matching key throws NullPointerException. The option checks below follow the
     * same rule, each with its own key.
     */
    public static boolean isIncludeCreateDatabase(final String key, final String value) {
        if (key.equals("includecreatedatabase")
            && "yes".equals(value.toLowerCase())) {

            return true;
        }
        return false;
    }
    /**
     * Case sensitivity stays on unless the "casesensitive" entry is "no" in any case; a missing
     * entry or any other value keeps it on.
     */
    public static boolean isCaseSensitive(final Map<String,String> options){
    	
    	String casesensitive = options.get("casesensitive");
    	if((casesensitive != null) && "no".equals(casesensitive.toLowerCase())){
    		return false;
    	}
    	else{
    		return true;
    	}
    				
    }
    public static boolean isIncludeNonEnvSpecificOption(final String key, final String value) {
        if (key.equals("includenonenvspecificelements")
            && "yes".equals(value.toLowerCase())) {

            return true;
        }
        return false;
    }

    public static boolean isIncludeEnvSpecificOption(final String key, final String value) {
        if (key.equals("includeenvspecificelements")
            && "yes".equals(value.toLowerCase())) {

            return true;
        }
        return false;
    }

    public static boolean checkDropOption(final String key,
                                          final String value) {
        if (key.equals("dropelements")
            && "yes".equals(value.toLowerCase())) {

            return true;
        }
        return false;
    }

    public static boolean checkReplaceOption(final String key,
                                             final String value) {
        if (key.equals("replaceexistingelements")
            && "yes".equals(value.toLowerCase())) {

            return true;
        }
        return false;
    }

    public static boolean isGeneratePropertiesOption(final String key, final String value) {
        if (key.equals("includeproperties")
            && "yes".equals(value.toLowerCase())) {
            return true;
        }

        return false;

    }

        public static boolean isLegacyRepositoryLayoutOption(final String key, final String value) {
        if (key.equals("legacyrepositorylayout")
            && "yes".equals(value.toLowerCase())) {
            return true;
        }

        return false;

    }
    
    /**
     * Returns a string that is an identifier in Sollalia, built from the unescaped path.
     * @param escapedPath String with special characters escaped.
     * @return the identifier for the unescaped path.
     */
    public static String ensureIdentifier(String escapedPath){
        // Percent codes are decoded before the path is handed to UtilConverter.getIdentifier.
        String unescapedPath = unescapePathIfNecessary(escapedPath);
        return UtilConverter.getIdentifier(unescapedPath);
    }

    /**
     * Accepts an element whose path equals one of the given strings exactly. An empty array gives
     * false, and a null array throws NullPointerException on evaluation.
     */
    public static class RepositoryElementPathPredicate implements Predicate<RepositoryElementVO> {

       String[] pathsToEvaluate = null;

       public RepositoryElementPathPredicate(String[] pathsToEvaluate) {
          this.pathsToEvaluate = pathsToEvaluate;
       }

       @Override
       public boolean evaluate(RepositoryElementVO elementVO) {
          for (String element : this.pathsToEvaluate) {
             if (elementVO.getPath().equals(element)) {
                return true;
             }
          }
          return false;
       }

    }
}
