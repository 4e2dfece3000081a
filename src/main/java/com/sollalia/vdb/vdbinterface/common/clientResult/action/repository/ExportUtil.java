/*
 * Static helpers used when exporting elements to VQL files. Most of them turn a "/"-separated
 * repository path into the VQL fragment that names the element (type, optional subtype, name), or
 * return null when the path names nothing exportable on its own. Others derive properties file
 * names, write the VQL and its properties either as separate files or as two entries of one zip,
 * and write per-path properties files with their first line stripped. Every storeVQLProperties
 * overload ends in the five-argument version. addSingleUserIfNecessary wraps finished VQL with its
 * header lines and optional single-user statements.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.file.IOUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExportUtil {

    /**
     * Environment segment used in properties file names when no environment is given. For example,
     * "a.vql" becomes "a.default.properties".
     */
    private static final String DEFAULT_PROPERTIES_MARKER = "default";

    static public final String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";
    static public final String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";
    /**
     * Printed on the lines next to the single-user statements, both before and after the wrapped
     * VQL.
     */
    static public final String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ExportUtil.class.getName());

    /**
     *  
     * @param filename path of the file of the element
     * @param databaseName may be <code>null</code> if we are processing a global
     *  element.
     * @return the VQL that identifies the element, or <code>null</code>
     */
    public static String getElementVQLFromPath(String filename, String databaseName) {
        // vql accumulates the fragment. elementName stays null unless a final name segment is
        // parsed, and the check at the end turns that into a null result. The database and folder
        // cases return early instead.
        String vql = "";
        String elementName = null;
        int index = -1;
        // Without a database the path is parsed as a global element, starting at the root.
        if(databaseName==null){
            return getGlobalElementVQL(databaseName, filename);
        }
        // initPos is the index where the path continues after the database part, as computed by
        // RepositoryUtil.
        final int initPos = RepositoryUtil.skipDatabaseName(databaseName);

        if(initPos > filename.length()){
            return null;
        }
        
        final int pos = filename.indexOf("/",initPos);
        // No slash after the database part means the path names the database itself.
        if(pos==-1){    
            return " database "+RepositoryUtil.ensureIdentifier(databaseName)+" ";
        }else{
            
            CharArrayWriter newDb = new CharArrayWriter(filename.length());
                
            // skipFolders copies the folder portion into newDb and returns the index just past it,
            // or -1. An unchanged index therefore means no folder was present.
            final int initPosWithOutSchems=RepositoryUtil.skipFolders(initPos, filename, newDb );
            
            boolean applyFolder = (initPosWithOutSchems == initPos) ? false : true;
            //if invalid or broken folder symbol    
            if(initPosWithOutSchems == -1){
                return null;
            }
        
            int posAux = filename.indexOf("/", initPosWithOutSchems);
            // With no further slash after the folders, only folder paths yield a result. Otherwise
            // elementName stays null and the method returns null.
            if(posAux == -1){
                if(applyFolder){
                    String universalPath = "folders";   //NOT USED
                    
                    String aux = "";
                    int indexEnd = filename.length();
                    if(filename.endsWith(".vql")){
                        indexEnd = filename.lastIndexOf(".vql");
                    }
                    
                    // A folder path whose collected folder text is empty yields null.
                    if(StringUtils.isEmpty(newDb.toString())){
                        return null;
                    }else{
                        aux = newDb.toString();
                    } 
                    
                    
                    return " FOLDER "+UtilConverter.surroundAndEscapeLiteral(RepositoryUtil.unescapePathIfNecessary(aux))+" "; 
                }
    
            }else{
                   
                // The type directory is singularised by dropping its last character, so "views"
                // becomes "view", and "storedprocedures" becomes PROCEDURE. For example,
                // ".../views/customer.vql" gives " view" followed by the identifier for
                // "customer".
                String type = filename.substring(initPosWithOutSchems, posAux);
                // Types that cannot be exported individually set vql to null. elementName then
                // stays null, so the result is null.
                if(RepositoryUtil.notExpotableIndividualy.contains(type)){
                    vql=null;
                }else{
                    if (type.equals("storedprocedures")) {
                        type = "PROCEDURE";
                    }
                    else {
                        type = type.substring(0, type.length() - 1);
                    }            
                    vql += " "  + type;
                    
                    int posAux2 = posAux+"/".length();
                    // For types with subtypes the next segment is the subtype, and a missing
                    // segment gives null. Normally the result reads " type subtype", but "itp"
                    // replaces the type entirely, giving " WRAPPER itp".
                    if( RepositoryUtil.hasSubtypes(type)){
                        int posAux3 = filename.indexOf("/", posAux2);
                        if(posAux3==-1){
                            vql=null;
                        }else{
                            final String subtype = filename.substring(posAux2, posAux3);
                            if("itp".equals(subtype))
                                vql = " WRAPPER";
                            
                            posAux2 = posAux3+"/".length();
                            vql += " " + subtype;
                        }
                    }
                    if(vql!=null){
                        // Listener and map types get a fixed qualifier after the type and subtype,
                        // " jms" or " simple".
                        if( type.equalsIgnoreCase("listener") ){
                            vql += " jms";
                        }
                        if( type.equalsIgnoreCase("map") ){
                            vql += " simple";
                        }
                                        
                        // A name is taken only from the last segment. Deeper paths leave
                        // elementName null and therefore return null.
                        final int posDB = filename.indexOf("/", posAux2);
                        if( posDB==-1 ){
                            index = filename.length();
                            // Only a trailing ".vql" is cut off. Any other extension stays part of
                            // the name.
                            if(filename.endsWith(".vql")){
                                index = filename.lastIndexOf(".vql");
                            }
                            final String name = filename.substring(posAux2, index);
                            elementName=RepositoryUtil.ensureIdentifier(name);
                            vql += " "+elementName;
                        }
                    }
                }
            } 
        }
        if(StringUtils.isEmpty(elementName)){
            return null;
        }

        return vql;
    }
    
    /**
     * Gets the VQL CONTEXT name for the given file path  or <code>null</code> when 
     * there is no database specified 
     * (it can have database with global elements or a simple global element). 
     * 
     * @param databaseName it's defined when exporting a DB the vql file of the db it's in it's own file
     * otherwise it is not defined 
     * @param filename The current file path
     * @return the VQLCONTEXT name of the corresponding element, or <code>null</code>
     * if we are inside a database or the path can't be translated into VQLCONTEXT
     * name.
     */
    public static String getGlobalElementVQL(String databaseName, String filename){
        // initPos of 1 skips the leading "/". Unlike the database case, the type segment is kept
        // verbatim rather than singularised, so "/T/n.vql" gives " T" followed by the identifier
        // for "n".
        int initPos = "/".length();
        int index = -1;
        String elementName = null;
        
        if(databaseName==null  && initPos < filename.length()){
            final int posAux = filename.indexOf("/", initPos);
            if(posAux!=-1){
                    String type = filename.substring(initPos, posAux);
                    // The type must be one of the multiple-database types and not one excluded
                    // from individual export. Otherwise the result is null.
                    if( RepositoryUtil.containsType(RepositoryUtil.multipleDBTypes,type)
                            && !RepositoryUtil.notExpotableIndividualy.contains(type)){
                        int posAux2 = posAux+"/".length();
                        index = filename.length();
                        if(filename.endsWith(".vql")){
                            index = filename.lastIndexOf(".vql");
                        }
                        // Everything after the type segment becomes the name, including any
                        // further slashes.
                        final String name = filename.substring(posAux2, index);
                        elementName=RepositoryUtil.ensureIdentifier(name);
                        return " "+type+" "+elementName;
                    }
            }
        }
        return null;
    }

    public static String getJarVQL(String filename, boolean system) {
        // The prefix check ignores case. StringUtils.split drops empty tokens, so
        // "/extensions/jars/x.jar" yields exactly the three tokens "extensions", "jars" and
        // "x.jar". Deeper paths return null.
        if(StringUtils.startsWithIgnoreCase(filename, "/extensions/jars")) {
            String[] split = StringUtils.split(filename, '/');
            if(split.length==3) {
                String jar = RepositoryUtil.unescapePathIfNecessary(split[2]);                
                // The system form wraps the unescaped jar name in single quotes, while the other
                // form prints it bare.
                if(system) {
                    return " JAR '" + jar +"'";
                }
                else {
                    return " JAR " + jar;                    
                }
            }
        }
        return null;
    }
    
    public static String getMapVQL(String filename, boolean system) {
        // Same three-token rule as getJarVQL, but the system form uses double quotes.
        if(StringUtils.startsWithIgnoreCase(filename, "/maps/i18n")) {
            String[] split = StringUtils.split(filename, '/');
            if(split.length==3) {
                String mapi18n = RepositoryUtil.unescapePathIfNecessary(split[2]);                
                if(system) {
                    return " MAP I18N \"" + mapi18n +"\"";
                }
                else {
                    return " MAP I18N " + mapi18n;                    
                }
            }
        }
        return null;
    }

    public static String getListenerVQL(String filename, boolean system) {
        // No prefix is checked: any path with exactly four non-empty segments is accepted. The
        // fourth segment is used without unescaping.
        String[] split = StringUtils.split(filename, '/');
        if(split.length==4) {
            if(system) {
                return " LISTENER JMS \"" + split[3] + "\"";
            }
            else {
                return " LISTENER JMS " + split[3];
            }
        }
        return null;
    }

    /**
     * Builds " type name", or " type subtype name" when a subtype is given. No escaping is
     * applied.
     */
    public static String getElementVQL(String elementName, String elementType, String elementSubtype) {
        StringBuilder result = new StringBuilder();
        result.append(" ").append(elementType);
        if(elementSubtype!=null){
            result.append(" ").append(elementSubtype);
        }
        result.append(" ").append(elementName);
        return result.toString();
    }

    public static String getPropertiesFileName(String filename) {
        return getFileName(filename, ".vql", ".properties");
    }

    /**
     * The cut happens at the first occurrence of remove once the name ends with it, and addition
     * is not doubled. For example, "view.vql" becomes "view.properties", while "view.properties"
     * stays unchanged.
     */
    public static String getFileName(String filename, String remove, String addition) {
        String newFilename = filename;
        if (newFilename.endsWith(remove)) {
            newFilename = newFilename.substring(0, newFilename.indexOf(remove));
        }
        if (!newFilename.endsWith(addition)) {
            newFilename += addition;
        }
        return newFilename;
    }

    public static String getPropertiesFileName(String filename, String environment) {
        String propertiesFileName = null;

        // A null filename is logged and yields null. getPropertiesByPath skips such entries.
        if (filename == null) {
            logger.error("no file specified to obtain it properties file ");
            return null;
        }
        propertiesFileName = filename;
        if (environment == null) {
            logger.error("no environment specified for output file " + filename);
            if (logger.isDebugEnabled()) {
                logger.error("as no environment was specified, the default one will be used");
            }
        }
        // The environment is lowercased and then path-escaped. For example, "a/b.vql" with
        // environment "DEV" becomes "a/b." followed by the escaped "dev", then ".properties", and
        // a null environment gives "a/b.default.properties".
        String envFile = environment == null ? DEFAULT_PROPERTIES_MARKER : RepositoryUtil.escapePathIfNecessary(environment.toLowerCase());
        if (propertiesFileName.endsWith(".vql")) {
            propertiesFileName = propertiesFileName.substring(0, propertiesFileName.indexOf(".vql")) + "."+ envFile + ".properties";
        }
        else {
            propertiesFileName += "."+ envFile + ".properties";
        }
        return propertiesFileName;
    }

    public static void storeOnDisk(String filename, boolean writeInOneFile, String result, VQLPropertiesVO vqlProperties, boolean useByteOrderMarkUTF8) throws IOException {
        File file = new File(filename);
        String name = file.getName();
        // Separate-file mode writes the VQL as UTF-8, with the optional byte order mark, and
        // writes the properties next to it under the same name with a ".properties" suffix.
        if (!writeInOneFile) {
            //1 vql per file
            FileUtils.writeUTF8(file, result, useByteOrderMarkUTF8);
            if (vqlProperties != null) {
                storeVQLProperties(vqlProperties, filename);
            }
        }
        else { // all in one zip file
            
            // Zip mode uses the zip's own name for its entries. For example, "export.zip" holds
            // "export.vql" and, when there are properties, "export.properties". Closing the
            // ZipOutputStream at the end of try finishes the archive.
            try (FileOutputStream fos = new FileOutputStream(file); ZipOutputStream zfos = new ZipOutputStream(
                    fos);) {
                
                ZipEntry zipEntry = new ZipEntry(getFileName(name, ".zip", ".vql"));
                zfos.putNextEntry(zipEntry);
                // The byte order mark has to be the first bytes of the VQL entry, so it is written
                // before the content.
                if(useByteOrderMarkUTF8){
                    zfos.write(IOUtils.UTF8_BOM);
                }
                zfos.write(result.getBytes(StandardCharsets.UTF_8));
                
                if (vqlProperties != null) {
                    zipEntry = new ZipEntry(getFileName(name, ".zip", ".properties"));
                    zfos.putNextEntry(zipEntry);
                    // The stream is passed on, so the properties go into the current zip entry
                    // rather than into a separate file. Properties.store leaves the stream open
                    // for the try block to close.
                    storeVQLProperties(vqlProperties, name, false, null, zfos);
                }
            }
        }
    }

    /**
     * store non environment specific properties in the filename specified
     * 
     * @param vqlProperties
     * @param filename
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void storeVQLProperties(VQLPropertiesVO vqlProperties, String filename)
            throws FileNotFoundException, IOException {
        // stores a not by path file for all of the properties
        storeVQLProperties(vqlProperties, filename, false, null);
    }

    /**
     * Passing a null stream makes the five-argument version write to files rather than to a
     * stream.
     */
    private static void storeVQLProperties(VQLPropertiesVO vqlProperties, String filename, boolean byPath, String environment)
            throws FileNotFoundException, IOException {
        storeVQLProperties(vqlProperties, filename, byPath, environment, null);
    }

    /**
     * 
     * store properties in files that can be environment dependent and or by
     * path.
     * 
     * @param vqlProperties
     * @param filename Name of the file for the element this properties belong to
     * @param byPath
     * @param environment
     * @param stream if not <code>null</code>, all the properties are written to it
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void storeVQLProperties(VQLPropertiesVO vqlProperties, String filename, boolean byPath,
            String environment, OutputStream stream) throws FileNotFoundException, IOException {
        
        // The non-byPath case writes all properties, either to the stream or to a ".properties"
        // file derived from filename. With byPath but a null or empty properties map, nothing is
        // written at all.
        if (!byPath || vqlProperties == null || vqlProperties.getPropertiesMap() == null
                || vqlProperties.getPropertiesMap().isEmpty()) {
            if(!byPath && (vqlProperties!=null && vqlProperties.getAllProperties()!=null)){
                if (vqlProperties != null && vqlProperties.getAllProperties() != null) {
                    if (stream != null) { // zip all in one
                        // Properties.store writes a leading date comment. It is kept here, whereas
                        // the byPath branch strips it.
                        vqlProperties.getAllProperties().store(stream, null);
                    } else {
                        final String propertiesFileName = getPropertiesFileName(filename);
                        try(OutputStream fos = new FileOutputStream(propertiesFileName)) {
                            vqlProperties.getAllProperties().store(fos, null);
                        }
                    }
                }
            }
        }
        else if (byPath) {

            // Produces one file per properties-map key, placed under filename, which is treated as
            // a directory.
            Map<File, Properties> propertiesByPath = getPropertiesByPath(vqlProperties, filename,
                    (environment == null) ? DEFAULT_PROPERTIES_MARKER : environment);
            
            for (Map.Entry<File, Properties> entry : propertiesByPath.entrySet()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(entry.getKey());
                    entry.getValue().store(fos, null);
                    
                }finally {

                    if(fos!=null){
                    	fos.close();
                    }
                }
                // Runs only after the stream is closed, so the rewrite sees the complete file.
                removePropertiesTimestamp(entry);
            }
        }
    }

    private static void removePropertiesTimestamp(Map.Entry<File, Properties> entry) throws IOException {
        // StringUtils.split drops empty tokens, so blank lines disappear. The first remaining line
        // is the date comment that Properties.store writes when the comment is null, and it is
        // skipped.
        String [] contentLines = StringUtils.split(ImportUtil.readFile(entry.getKey()).toString(), '\n');
        BufferedWriter bw = null;
        
        try {
            bw = new BufferedWriter(new FileWriter(entry.getKey()));
            if(contentLines.length>0){
            	// A file holding only the date line is left empty. Opening the FileWriter has
            	// already truncated the file in every case.
            	if(contentLines.length==1){
                    bw.write("");
            	}else{
            		for (int i=1; i<contentLines.length; i++){
                            bw.write(contentLines[i]);
                            bw.write("\n");
            		}
            	}
            	
            }
        }
        finally{
            if(bw!=null){
                bw.close();
            }
        }
    }

    private static Map<File, Properties> getPropertiesByPath(VQLPropertiesVO vqlProperties, String filename, String environment) {
        Map<File, Properties> result = new HashMap<>();
        final Map<String, Properties> propertiesMap = vqlProperties.getPropertiesMap();
        for (Map.Entry<String, Properties> entry : propertiesMap.entrySet()) {
            String key = entry.getKey();
            //if the element is a config I need to add the config again, otherwise 
            // it won't be a real file in the context of this method. 
            if(key.equals("config")){
                // A "config" key becomes "config/config", so its file lands at
                // "config/config.<env>.properties" under filename rather than directly at
                // "config.<env>.properties".
                key += "/" + "config";
            }
            
            String propertiesFileName = getPropertiesFileName(key, environment);
            if (propertiesFileName != null) {
                // The whole derived name is lowercased, directory part included, before it is
                // resolved against filename.
                result.put(new File(filename, propertiesFileName.toLowerCase()), entry.getValue());
            }
        }
        return result;
    }

    /**
     * 
     * @param vqlProperties
     * @param filename file in which the element is stored
     * @param useExistingEnvironment flag to set if environment dependent
     *            properties must be added.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void storeVQLPropertiesForRepository(VQLPropertiesVO vqlProperties, String filename,
            boolean useExistingEnvironment) throws FileNotFoundException, IOException {
        String existingEnvironment = null;

        // The environment comes from an optional configuration parameter and may be null. The next
        // overload treats null or empty as "no environment".
        if (useExistingEnvironment) {
            existingEnvironment = ConfigurationParametersManager
                    .getOptionalParameter("com.sollalia.vdb.vdbinterface.server.vcs.VCSConfigurationManager.environment");
        }

        storeVQLPropertiesForRepository(vqlProperties, filename, existingEnvironment);
    }

    /**
     * 
     * @param vqlProperties
     * @param filename Name of the file for the element this properties belong to
     * @param existingEnvironment Name of the environment.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void storeVQLPropertiesForRepository(VQLPropertiesVO vqlProperties, String filename,
            String existingEnvironment) throws FileNotFoundException, IOException {
        
        // With an environment, each key gets both "<key>.<env>.properties" and
        // "<key>.default.properties". Without one, only the default files are written.
        if (!StringUtils.isEmpty(existingEnvironment)) {
            storeVQLProperties(vqlProperties, filename, true, existingEnvironment);
        }
        storeVQLProperties(vqlProperties, filename, true, null);
    }
    
    
    
    
    /**
     * 
     * @param isSingleUserSet true if exporting the element in single user mode (when importing this will block the server until it finishes or exit single user mode is called)
     * @param vql the VQL of the element that will be exported
     * @param version if not <code>null</code>, appended to the header
     * @return the VQL with the header and, if needed, the single user mode statements
     * 
     */
    public static StringBuilder addSingleUserIfNecessary(boolean isSingleUserSet, String vql, String version) {
        StringBuilder footer = new StringBuilder(); 
        
        StringBuilder header = new StringBuilder(); 
        
        // The requires-properties marker line is moved to the very top of the header, ahead of the
        // generated header and the version.
        if(vql.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")){
            vql=StringUtils.substringAfter(vql, "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
            header.append("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
        }
        
        // When the generated-header marker is present, everything up to and including the first
        // ".\n\n" is moved into the header, and only the rest is treated as the body.
        if(vql.contains("# Generated with Sollalia Platform ")){
            //add header of normal generated vql and remove it from the vql to be processed
            header.append(StringUtils.substring(vql, 0, vql.indexOf(".\n\n") + ".\n\n".length()));
            vql = StringUtils.substringAfter(vql, ".\n\n");
        }

        if(version!=null){
            header.append(version);
        }
        
        // The single-user block wraps the VQL on both sides.
        if(isSingleUserSet) {
            header.append(ENTER_SINGLE_USER);
            header.append("\n");
            header.append(SEPARATOR);
            header.append("\n\n");
            
            footer.append("\n\n");
            footer.append(SEPARATOR);
            footer.append("\n");
            footer.append(EXIT_SINGLE_USER);
            footer.append("\n");
        }
        String footerText = footer.toString();
        String headerText = header.toString();

        // The capacity is sized to the three parts plus 16 characters of slack, so the appends
        // need no regrowth.
        StringBuilder newResult = new StringBuilder(vql.length()+footerText.length() + headerText.length() + 16);
        newResult.append(headerText).append(vql).append(footerText);
        
        return newResult;
    }
}
