/*
 * Builds one VQL script from the .vql files stored in a repository folder tree.
 * importFromRepository resolves each requested path against the repository root, and
 * processElement walks the folders in sorted order. processFile reads each .vql file, resolves its
 * property placeholders and pulls in any .dependencies, deployment and .owner files. It stores the
 * text by element type, either in a per-database holder or in the global holder.
 * generateUnifiedVQL then joins these in a fixed order: single-user wrapper, global elements, each
 * database's create, CONNECT, type blocks and CLOSE, then listeners. The instance fields are reset
 * at the start of each import call and are shared by every helper during that call.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ImportUtil {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ImportUtil.class.getName());

    static final String CONNECT_SENTENCE = "CONNECT DATABASE @DBNAME ;";

    static final String DBNAME="@DBNAME";

    /**
     * Appended through StringBuilder.append(Object), so its toString text is written; it pairs
     * with each CONNECT_SENTENCE written for an included database.
     */
    static final Object CLOSE_SENTENCE="CLOSE;";

    /**
     * Written as the first and last statements of the unified script when single-user mode is
     * requested.
     */
    static String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";
    static String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";

    /**
     * Written only around the single-user statements, and only when comments are included.
     */
    static String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";

    /**
     * Database elements prefix in VCS file path.
     */
    private static final String VCS_DATABASES_ELEMENT_PATH_PREFIX = "/databases/";

    /**
     * Normalized and stripped of one trailing slash, so that the source paths, which always start
     * with '/', can be joined to it directly.
     */
    private String path2Repo = null;

    /**
     * Elements already processed
     */
    private Set<String> alreadyProcessPaths;

    /**
     * Database elements indexed by database name.
     */
    private Map<String, RepositoryDatabaseVQLVO> databaseVQLElements = null;

    /**
     * Global elements.
     */
    private RepositoryVQLVO globalVQLElements = null;

    /**
     * TRUE for including dependencies, FALSE if not.
     */
    private boolean includeDependencies = false;

    /**
     * TRUE if only not environemnt specific elements should be generated, false if not
     */
    private boolean onlyNotSpecificElements = false;

    /**
     * TRUE if only environemnt specific elements (and their dependencies) should be generated, false if not
     */
    private boolean onlySpecificElements = false;

    /**
     * TRUE if jars should be generated, false if not
     */
    private boolean includejars = false;

    /**
     * TRUE if deploys should be generated, false if not
     */
    private boolean includeDeploys = false;

    /**
     * TRUE if VCS configuration should be included , FALSE if not.
     */
    private boolean includeVcsConfiguration = true;

    /**
     * TRUE if properties markers should be included , FALSE if not.
     */
    private boolean includeProperties = true;

    /**
     * Error messages.
     */
    private String errors;

    /**
     * An empty string means no properties error. Once it is non-empty, processFile stops adding
     * any further files for the rest of the run.
     */
    private String propertiesError = "";

    /**
     * Collects a message each time the default properties file replaces a missing environment
     * file; a new list is created at the start of every import.
     */
    private List<String> propertiesWarnings = null;

    /**
     * Import folder, null if all repository is being imported.
     */
    private String importFolder = null;

    /**
     * Indicates if multiple databases has been included.
     */
    private boolean multipleDBs = false;

    /**
     * Indicates if the whole repository is being imported.
     */
    private boolean allRepo = false;

    /**
     * Avoid global elements (extensions and maps)
     */
    private boolean avoidGlobalElements = false;


    /**
     * Environment specific data
     */
    private String environment = null;
    /**
     * When set, it is applied to the whole unified script after generation, and the per-file
     * default properties lookup is skipped.
     */
    private File globalPropertiesFile = null;
    /**
     * Set when a file carries the properties marker but could not be fully resolved. It makes the
     * marker the first line of the output and turns off BEGIN/COMMIT wrapping for every file
     * processed after it in the same run.
     */
    private boolean propertiesRequiredButNotFound = false;


    /**
     * Indicates if the file commands of the export should be surrounded by a BEGIN;...COMMIT;
     */
    private boolean doExecuteCommandsInTheSameFileTransactionally = false;

    public ImportUtil () {}
    /**
     * True makes processFile wrap each non-database file that holds more than one command in
     * BEGIN;...COMMIT;.
     */
    public ImportUtil (boolean doExecuteCommandsInTheSameFileTransactionally) {
        this.doExecuteCommandsInTheSameFileTransactionally = doExecuteCommandsInTheSameFileTransactionally;
    }


    public String importFromRepository (String [] sources, String path2Repo, boolean includeDependencies,
                       boolean includeComments, boolean singleUser, HashMap <String, String> params) throws FileNotFoundException {

        // Passing no global properties file and no environment makes processFile look for each
        // file's default properties file.
        return importFromRepository (sources, path2Repo, includeDependencies, includeComments, singleUser, params, null, null);

    }

    public String importFromRepository (String [] sources, String path2Repo, boolean includeDependencies,
            boolean includeComments, boolean singleUser, HashMap <String, String> params, File globalProperties, String env) throws FileNotFoundException {

        // All per-run state is reset here, so one instance can run several imports in sequence.
        resetPropertiesError();
        resetPropertiesWarnings();
        propertiesRequiredButNotFound = false;
        errors = null;

        // Both flags are set as side effects of isValidDirectory and are never cleared inside the
        // loop below, so one source that matches turns them on for the rest of the run.
        multipleDBs = false;
        allRepo = false;

        this.path2Repo = RepositoryUtil.ensurePath(path2Repo);

        this.includeDependencies = includeDependencies || VDBObject2VQLConverterUtil.includeDependencies(params, false);

        this.onlyNotSpecificElements = VDBObject2VQLConverterUtil.isNotSpecificElements(params);
        this.onlySpecificElements = VDBObject2VQLConverterUtil.isSpecificElements(params);

        this.includejars = VDBObject2VQLConverterUtil.includeJars(params);
        this.includeProperties = VDBObject2VQLConverterUtil.isGenerateProperties(params);

        this.avoidGlobalElements = VDBObject2VQLConverterUtil.avoidGlobalElements(params);

        this.environment = env;
        this.globalPropertiesFile = globalProperties;

        this.includeDeploys = VDBObject2VQLConverterUtil.includeDeployments(params);

        this.includeVcsConfiguration= VDBObject2VQLConverterUtil.isIncludeVcsConfiguration(params);

        boolean fileIncludeCreateDatabase = VDBObject2VQLConverterUtil.includeCreateDB(params);

        // Example: "/repo/" becomes "/repo", so that joining "/databases/sales" does not produce a
        // double slash.
        if (this.path2Repo.endsWith("/")) {
            this.path2Repo = this.path2Repo.substring(0, this.path2Repo.length() - "/".length());
        }

        // Stays null when no source is accepted, and that null is what the caller receives.
        String result = null;
        boolean first = true;

        // Local copies of the flags taken after each isValidDirectory call; they are what
        // generateUnifiedVQL receives as includeCreateDBs and isAllRepo.
        boolean isMultipleDBs = false;
        boolean isAllRepo = false;

        //Iterates elements to import
        for (String sourceFile:sources) {
            sourceFile =  RepositoryUtil.ensurePath (sourceFile);

            //all elements must begin with '/'
            if (!sourceFile.startsWith("/")) {
                sourceFile = "/" + sourceFile;
            }

            //Check if source file exists
            String full = RepositoryUtil.getAbsolutePath (this.path2Repo, sourceFile);

            File archive = new File(full);

            // This call may set multipleDBs and allRepo, so it must run before the flags are
            // copied on the next two lines.
            boolean isValid =  isValidDirectory (sourceFile);

            isMultipleDBs = isMultipleDBs || multipleDBs;
            isAllRepo = isAllRepo || allRepo;

            // Only a valid directory becomes importFolder, and the last one wins. A non-null
            // importFolder makes processFile read dependency files, and processDependencies then
            // keeps only the dependency lines that contain this folder.
            if (isValid && archive.isDirectory())
                //Is directory
                importFolder = sourceFile;
            if (archive.exists()){
                // A plain file is always accepted. A directory is accepted only if
                // isValidDirectory passed; any other existing directory is skipped without
                // recording an error.
                if (archive.isFile() || isValid) {

                    // Initialize result structure
                    if (first) {
                        alreadyProcessPaths = new HashSet<> ();
                        databaseVQLElements = new LinkedHashMap<  > ();
                        globalVQLElements = new RepositoryVQLVO();

                        first = false;
                    }

                    // Importing several databases, the whole repository or one database root
                    // forces dependencies on. For example, "/databases/sales" makes isAllDBs true.
                    this.includeDependencies = this.includeDependencies || multipleDBs || allRepo ||
                                                isAllDBs(sourceFile);

                    // A path that is not a .vql file gets a trailing slash, for example
                    // "/databases/sales" becomes "/databases/sales/", before RepositoryUtil
                    // classifies it.
                    if (!sourceFile.endsWith(".vql") && !sourceFile.endsWith("/")) {
                        sourceFile += "/";
                    }

                    String dbName = RepositoryUtil.isDBelement(sourceFile);

                    RepositoryUtil.VDPElementVO element = RepositoryUtil.getElement(dbName, sourceFile);
                    // When the source is a database itself and the create-database option is on,
                    // its holder is created or reused and flagged. The flag makes
                    // generateUnifiedVQL write the create statements and the CONNECT/CLOSE pair
                    // even for a single database.
                    if (element != null && "databases".equals(element.getType())) {

                        //Database is being included
                        if (VDBObject2VQLConverterUtil.includeCreateDB(params)){

                            RepositoryDatabaseVQLVO repositoryElements = databaseVQLElements.get(dbName);
                            if (repositoryElements == null) {
                                repositoryElements = new RepositoryDatabaseVQLVO(dbName);
                            }
                            repositoryElements.setIncludeDatabase(fileIncludeCreateDatabase);
                            databaseVQLElements.put(dbName, repositoryElements);
                        }
                    }

                    // Recursively stores every matching .vql file under this path into the shared
                    // holders.
                    processElement (sourceFile);
                }
            } else {
                //wrong path
                logger.error("Invalid route: " + full);
                // Only the last invalid path is kept, and the loop goes on with the remaining
                // sources.
                errors = "Invalid route: " + full;
            }
        }

        if (!first) {
            //Compose single file
            try {
                // If required properties are missing, the exception message is stored in
                // propertiesError and result stays null.
                result = generateUnifiedVQL (includeComments, singleUser, isMultipleDBs, isAllRepo);
            } catch (MissingImportPropertiesException e) {
                propertiesError = e.getMessage ();
            }

            // Process selected options
            if(globalPropertiesFile != null) {
                try {
                    // Placeholders in the whole script are resolved with the global properties.
                    // The marker line that generateUnifiedVQL may have added is then removed,
                    // because the values are now filled in.
                    StringBuilder output = processTemplateVQL(globalPropertiesFile, result);
                    result = output.toString();
                    result = StringUtils.removeStart(result, "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
                } catch (IOException e) {
                    propertiesError = "Properties file not found: " + e.getMessage();
                } catch (MissingImportPropertiesException e) {
                    propertiesError = e.getMessage ();
                }
            }

            // The path set and the database map are emptied for the next call; the global holder
            // is replaced when the next run accepts its first source.
            this.alreadyProcessPaths.clear();
            this.databaseVQLElements.clear();
        }

        return result;
    }

    /**
     * Returns an empty string when the last import met no properties error.
     */
    public String getPropertiesError () {
        return propertiesError;
    }

    private void resetPropertiesError () {
        propertiesError = "";
    }

    /**
     * Lists the fallback warnings collected during the last import.
     */
    public List<String> getPropertiesWarnings () {
        return propertiesWarnings;
    }

    private void resetPropertiesWarnings () {
        propertiesWarnings = new ArrayList<> ();
    }

    /**
     * Generates a single VQL with all the processed elements
     */

    private String generateUnifiedVQL (boolean includeComments, boolean singleUser, boolean includeCreateDBs,
            boolean isAllRepo) throws FileNotFoundException, MissingImportPropertiesException {

        // Output order: properties marker, ENTER single user, global types, then for each database
        // the create statements, CONNECT, type blocks with the configuration before maps, and
        // CLOSE, then listeners, then EXIT single user.
        StringBuilder result = new StringBuilder ();

        // If we need a properties file and we have not found it, this should be the first line
        if (propertiesRequiredButNotFound) {
            // The marker must be the very first line. importFromRepository strips it with
            // removeStart; other consumers check it with startsWith.
            result.append ("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
        }


        // Enter single user mode
        if (singleUser) {
            result.append (ENTER_SINGLE_USER);
            if (includeComments) {
                result.append("\n");
                result.append(SEPARATOR);
                result.append("\n\n");
            }
        }

        //Generate listeners, users, roles, datasource of all databases
        if (isAllRepo) {
            for (int i = 0; i < RepositoryUtil.multipleDBTypes.length; i++) {

                String type = RepositoryUtil.multipleDBTypes[i];

                if (!type.equals("listeners"))
                    generateVqlForGlobalElementType (includeComments, result, type);
            }
        }
        else if (!this.avoidGlobalElements){

            //Global elements of all databases
            String tmp = globalVQLElements.getVQl("extensions");
            if (tmp != null) {
                result.append (tmp).append("\n");
            }

            tmp = globalVQLElements.getVQl("maps");
            if (tmp != null) {
                result.append (tmp).append("\n");
            }

        }

        // Generate elements of each database
        String I18N_TAG = "I18N";
        // Both tags are passed to moveToEnd, which moves ALTER DATABASE statements into
        // configurationResult unless their last line holds the I18N tag.
        final String ALTER_DB = "ALTER DATABASE";
        StringBuilder configurationResult = null;
        // Databases come out in the order they were first put into the LinkedHashMap.
        for (RepositoryDatabaseVQLVO repositoryDatabaseVQL : databaseVQLElements.values()) {
            String databaseName = RepositoryUtil.unescapePathIfNecessary(repositoryDatabaseVQL.getName());
            boolean isIncludeDatabase = repositoryDatabaseVQL.isIncludeDatabase();

            // includeCreateDBs carries the caller's isMultipleDBs value. Create and connect
            // statements are written when several databases are imported or when this database was
            // selected itself.
            if (includeCreateDBs || isIncludeDatabase) {

                // The create VQL is missing. With several databases an error comment is written
                // and the rest of this database, its types included, is skipped. With one database
                // a pending properties error is thrown first, and otherwise a
                // FileNotFoundException naming the expected /databases/<name>/<name>.vql path.
                if (repositoryDatabaseVQL.getVQL() == null && !onlyNotSpecificElements) {
                    result.append("# Error. " + repositoryDatabaseVQL.getName() + ".vql file not found\n");
                    if (includeCreateDBs) {
                        continue;
                    }
                    if (!StringUtils.isEmpty(propertiesError)) {
                        throw new MissingImportPropertiesException(propertiesError);
                    }
                    throw new FileNotFoundException("Error: includeCreateDatabase option was selected but the repository does not contain the file "
                            + path2Repo + "/databases/" + databaseName + "/" + databaseName
                            + ".vql, necessary to create the selected database\n");
                }

                // Database configuration statements (ALTER DATABASE) are kept apart from the create statements
                StringBuilder createDatabaseResult = new StringBuilder();
                configurationResult = new StringBuilder();
                try {
                    if (!onlyNotSpecificElements) {
                        // The CREATE part goes into createDatabaseResult and the ALTER DATABASE
                        // part into configurationResult. The real-case name is then read from the
                        // create text, for example CREATE DATABASE "Sales" gives Sales.
                        moveToEnd(repositoryDatabaseVQL.getVQL(), createDatabaseResult, configurationResult, ALTER_DB, I18N_TAG);
                        databaseName = extractRealCaseDBName(createDatabaseResult, repositoryDatabaseVQL.getName());
                        result.append(createDatabaseResult);
                    }
                } catch (IOException e) {
                    logger.error("Error while reading the create database statements for database" + databaseName);
                    result.append(repositoryDatabaseVQL.getVQL());
                }

                if (includeVcsConfiguration) {
                    result.append(StringUtils.replace(CONNECT_SENTENCE, DBNAME,
                            UtilConverter.getIdentifier(databaseName))).append("\n");
                }
            }

            // Types are written in RepositoryUtil.singleDBTypes order, which fixes the order of
            // the blocks inside each database.
            for (int i = 0; i < RepositoryUtil.singleDBTypes.length; i++) {
                String type = RepositoryUtil.singleDBTypes[i];

                // The database configuration is added before the maps of the database
                if (type.equals("maps") &&
                        (includeCreateDBs || isIncludeDatabase) &&
                            !onlyNotSpecificElements) {

                        if (includeComments && configurationResult != null &&
                                    configurationResult.length () > 0) {
                            result.append("# #######################################\n").
                                append("# ").append("DATABASE CONFIGURATION\n").
                                append("# #######################################\n");
                        }
                        result.append(configurationResult);
                }

                // Database-level roles and users are written only when the whole repository is
                // being imported.
                if( (type.equals("roles") || type.equals("users")) && !allRepo) {
                    //skip role/user generation
                } else {

                    // The header is written even when the type has no VQL.
                    if (includeComments) {
                        result.append("# #######################################\n");

                        String upper = "";
                        if (databaseName != null)
                            upper = databaseName.toUpperCase();

                        result.append("# ").append(RepositoryUtil.singleDBTypes[i].toUpperCase() + " OF DATABASE " + upper + "\n");
                        result.append("# #######################################\n");
                    }

                    String tmp = repositoryDatabaseVQL.getVQl(RepositoryUtil.singleDBTypes[i]);
                    if (tmp != null) {
                        result.append(tmp).append("\n");
                    }
                }
            }

            if ((includeCreateDBs || isIncludeDatabase) && includeVcsConfiguration) {
                result.append (CLOSE_SENTENCE).append("\n");
            }

        }

        // Listeners come after every database block.
        if (isAllRepo) {
            generateVqlForGlobalElementType (includeComments, result, "listeners");
        }

        if (singleUser) {
            if (includeComments) {
                result.append("\n\n");
                result.append(SEPARATOR);
                result.append("\n");
            }
            result.append(EXIT_SINGLE_USER);
        }

        return result.toString ();
    }



    /**
     * Writes the block for one global type only if includeElement allows it for a global element,
     * meaning db is null. The header is written even when no VQL was stored for the type.
     */
    private void generateVqlForGlobalElementType (boolean includeComments, StringBuilder result,
                                                                     String type) {

        boolean mapIncluded = false;

        if (includeElement (type, null)) {

            if (includeComments) {
                result.append("# #######################################\n");
                result.append("# ").append(type.toUpperCase() + "\n");
                result.append("# #######################################\n");
            }
            String tmp = globalVQLElements.getVQl(type);

            if (tmp != null) {

                //Global maps are created in the admin database
                if (!mapIncluded && type.equals("maps")) {
                    mapIncluded = true;

                    result.append("CONNECT DATABASE admin;\n\n");
                    result.append(tmp).append("\n");

                    result.append("CLOSE;");
                    result.append("\n");
                }
                else {
                    result.append(tmp).append("\n");
                }
            }
        }
    }



    /**
     * Reads the name after the first "DATABASE" in the create text. If it starts with a backquote
     * or a double quote, the name runs to the closing delimiter, and a doubled delimiter stands
     * for one literal delimiter: "my""db" gives my"db. An unquoted name returns dbName unchanged.
     */
    public static String extractRealCaseDBName(StringBuilder sb, String dbName) {
        StringBuilder databaseName = new StringBuilder();
        String sql = StringUtils.substringAfter(sb.toString(), "DATABASE");
        if (sql != null) {
            if (sql.trim().startsWith("`") || sql.trim().startsWith("\"")) {
                char delim = sql.trim().charAt(0);
                char[] sqlChars = sql.trim().toCharArray();
                boolean finished = false;
                for (int i = 1; i < sqlChars.length && !finished; i++) {
                    if (delim == sqlChars[i]){
                        // A delimiter that is not followed by another one ends the name. If there
                        // is no closing delimiter, the name runs to the end of the text.
                        if (i + 1 >= sqlChars.length || sqlChars[i + 1] != delim) {
                            finished = true;
                        }
                        else if (sqlChars[i + 1] == delim) {
                            databaseName.append(delim);
                            i++;
                        }
                    }
                    else {
                        databaseName.append(sqlChars[i]);
                    }
                }
                return databaseName.toString();
            }

        } else {
            return null;
        }
        // For an unquoted name the stored name is kept as it is.
        return dbName;
    }

    /**
     * Any path starting with "/databases" is valid, and exactly "/databases" also flags multiple
     * databases. Any other path is valid only if it is an existing folder with a "databases"
     * entry; it is then treated as the repository root, and both multipleDBs and allRepo are set.
     */
    boolean isValidDirectory (String sourceFile) {
        if (sourceFile.startsWith("/databases")) {

            if (sourceFile.length() == "/databases".length()) {
                multipleDBs = true;
                return true;
            }

            return true;
        } else {
            File sourceFolder = new File (RepositoryUtil.getAbsolutePath (path2Repo, sourceFile));
            if (sourceFolder.exists() && sourceFolder.isDirectory()) {

                String[] files = sourceFolder.list();
                for (String file:files) {
                    if (file.equals("databases")) {
                        multipleDBs = true;
                        allRepo = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Files go to processFile, and folders are walked depth-first with their children in sorted
     * name order, so the same tree always yields the same element order. A missing path is only
     * logged.
     */
    void processElement (String sourceFile) {

        File element = new File (RepositoryUtil.getAbsolutePath (path2Repo, sourceFile));

        if (element.exists()) {

            if (element.isFile()) {
                processFile (sourceFile);
            }
            else {
                //Directory. Access recursively
                if (!((onlyNotSpecificElements || onlySpecificElements) && isExtensionsDir (sourceFile))){

                    // The child names are appended directly, so the folder path needs a trailing
                    // slash first.
                    if (!sourceFile.endsWith("/")) {
                        sourceFile = sourceFile + "/";
                    }

                    String[] files = element.list();
                    // Sort list to always generate elements in the same order
                    Arrays.sort (files);

                    for (int i = 0; i < files.length; i++) {
                        processElement (new StringBuilder (sourceFile).append (files [i]).toString ());
                    }
                }
            }
        }
        else {
            logger.warn("File " + sourceFile + "does not exist");
        }
    }

    private boolean isExtensionsDir (String sourceFile) {
        return sourceFile.equals("/extensions");
    }

    /**
     * Handles one repository file path. It skips everything once a properties error exists, and it
     * skips paths that are not .vql files or that were already processed.
     */
    private void processFile (String sourceFile) {

        // if there is an error processing the properties file, return an empty string
        if (! StringUtils.isEmpty (propertiesError)) {
            return;
        }
        // Each .vql path is stored at most once per import. This also ends dependency chains that
        // point back to a file already seen.
        if (sourceFile.endsWith(".vql") && !alreadyProcessPaths.contains(sourceFile) ) {

            alreadyProcessPaths.add(sourceFile);

            String dbName = RepositoryUtil.isDBelement(sourceFile);

            RepositoryUtil.VDPElementVO element = RepositoryUtil.getElement(dbName, sourceFile);
            // A path that RepositoryUtil cannot classify is logged and skipped.
            if (element == null || element.getType() == null) {
                logger.error("Error: invalid path " + sourceFile);
                return;
            }

            String type = element.getType();
            String elementName = element.getName();

            if (includeElement (type, dbName)) {

                String dependencies = null;

                // The key is the path without ".vql", for example "/databases/sales/views/v1.vql"
                // gives "/databases/sales/views/v1". It locates the sibling .dependencies and
                // .owner files.
                String key = getVQLPathWithoutExt (sourceFile);

                //Process associated files
                if (includeDependencies || importFolder != null) {
                    // processDependencies runs processFile on each dependency. Those files are
                    // therefore stored in their own type buckets before this file, so within a
                    // type they come first. The return value is non-null only for an error
                    // message.
                    dependencies = processDependencies (key);
                }

                //Add deploys of WS or widgets
                if (("webservices".equals(type) ||
                        "widgets".equals(type)) && this.includeDeploys) {

                    // The deployment file goes through processFile as well, so the same filters
                    // and duplicate check apply to it.
                    includeWebServiceDeployments (dbName, elementName, type);
                }

                StringBuilder content = null;


                String file = RepositoryUtil.getAbsolutePath (path2Repo, sourceFile);

                //process .vql file
                try {

                    content = readFile(new File(file));

                    //Process properties
                    //READ PROPERTIES FILE -- read only one file
                    File propertiesFile = null;
                    // With an environment, that environment's properties file is used. If it is
                    // missing, the default file is used instead, with a warning only when the
                    // default exists.
                    if (environment != null) {
                        try{

                            if (logger.isTraceEnabled()) {
                                logger.trace("The environment " + environment + " was selected");
                            }

                            String fl = ExportUtil.getPropertiesFileName (file, environment);
                            propertiesFile = new File (fl);

                            if (logger.isTraceEnabled()) {
                                logger.trace("The properties file " + propertiesFile + " was selected");
                            }

                            if(! propertiesFile.exists()) {
                                logger.warn("The selected properties file " + propertiesFile + " does not exist. The " +
                                        "default environment will be used instead");
                                // The environment file name is captured before propertiesFile is
                                // replaced by the default one.
                                String envName = propertiesFile.getName();
                                fl = ExportUtil.getPropertiesFileName (file, "default");
                                propertiesFile = new File (fl);
                                String displayFile = StringUtils.replace(file, "\\", "/");
                                // For database elements the warning shows the repository path, for
                                // example ".../databases/sales/views/v1.vql" becomes
                                // "/databases/sales/views/v1".
                                if (dbName != null) {
                                    displayFile = VCS_DATABASES_ELEMENT_PATH_PREFIX
                                                            + StringUtils.substringBefore(StringUtils.substringAfter(file, VCS_DATABASES_ELEMENT_PATH_PREFIX), ".vql");
                                }
                                if(propertiesFile.exists()) {
                                    String warning = "The default properties file has been used with '" + displayFile +
                                            "' because '" + envName + "' does not exist";
                                    if (logger.isTraceEnabled()) {
                                        logger.trace(warning);
                                    }
                                    propertiesWarnings.add(warning);
                                }
                            }

                        } catch (Exception e) {
                            // Any failure here becomes propertiesError, so every later processFile
                            // call returns at once.
                            propertiesError = e.getMessage ();
                        }

                    } else if (globalPropertiesFile == null) {

                        // If no environment or properties file is selected, search for the default one
                        if (logger.isTraceEnabled()) {
                            logger.trace("No properties file nor environment selected. Using default environment");
                        }

                        String fl = ExportUtil.getPropertiesFileName (file, "default");
                        propertiesFile = new File (fl);

                        if (logger.isTraceEnabled()) {
                            logger.trace("Properties file used: " + propertiesFile);
                            if(! propertiesFile.exists()) {
                                logger.trace("The properties file does not exist");
                            }
                        }

                    }


                    //Process marker ('#REQUIRES-PROPERTIES-FILE -')
                    String vql = content.toString();
                    String marker = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";

                    // The marker is checked on the trimmed text and removed before interpolation.
                    // A missing property adds its message to propertiesError and sets the flag; a
                    // read error only sets the flag.
                    if(StringUtils.isNotBlank(vql) && vql.trim().startsWith(marker)){

                        vql = StringUtils.substringAfter (vql, marker);
                        content = new StringBuilder (vql);
                        if (propertiesFile != null) {
                            try {
                                content = processTemplateVQL (propertiesFile, vql);
                            } catch (MissingImportPropertiesException e) {
                                propertiesError += e.getMessage ();
                                propertiesRequiredButNotFound = true;
                            } catch (IOException e) {
                                propertiesRequiredButNotFound = true;
                                String message = "#Error: Error reading file " + file;
                                logger.error(message);
                            }

                        } else {
                            propertiesRequiredButNotFound = true;
                        }
                    } else if (includeProperties) {
                        vql = PropertiesUtil.unEscapeVariableCharacters (content.toString());
                        content = new StringBuilder (vql);
                    }


                    // Once any file in the run lacked its properties, this and every later file
                    // are left unwrapped.
                    if (!propertiesRequiredButNotFound) {

                        // wrap file commands in a BEGIN...COMMIT transaction when there's more than one command,
                        // unless the file creates a database

                        boolean doExecuteCommandsInTheSameTransaction = false;

                        // Database creation files are never wrapped. A parse failure leaves the
                        // count at 0, so the file stays unwrapped.
                        if(this.doExecuteCommandsInTheSameFileTransactionally && !type.equals("databases")) {

                            // check if file contains more than one command
                            int commandsCounter = 0;
                            try {
                                commandsCounter = CommandsUtil.parseVQLString(content.toString()).size();
                            } catch (MissingImportPropertiesException e) {
                                // commands are not wrapped
                            }

                            // if it has more than one, wrap file commands with BEGIN, COMMIT
                            if (commandsCounter > 1) {
                                doExecuteCommandsInTheSameTransaction = true;
                            }
                        }

                        if (doExecuteCommandsInTheSameTransaction) {
                            content = new StringBuilder("BEGIN;\n").append(content).append("COMMIT;\n");
                        }

                    }


                } catch (IOException e) {
                    // A file that cannot be read is replaced by a one-line error comment, which is
                    // stored like normal VQL.
                    String message = "#Error: Error reading file " + file;
                    logger.error (message);
                    content = new StringBuilder(message);
                }

                // For a whole-repository import, the element's .owner file is appended after its
                // VQL.
                if (allRepo) {
                    //Attach CHOWN sentence
                    StringBuilder chownContent = processChownSentence (key);
                    if (content != null && chownContent != null) {
                        content.append(chownContent);
                    }
                }

                // Database elements are stored with their dependency text first. For the
                // "databases" type putVQL replaces the create VQL; other types are appended to
                // what is already there.
                if (dbName != null) {
                    RepositoryDatabaseVQLVO repositoryDatabaseVQL = databaseVQLElements.get(dbName);

                    if (repositoryDatabaseVQL == null) {
                        repositoryDatabaseVQL = new RepositoryDatabaseVQLVO (dbName);
                        databaseVQLElements.put(dbName, repositoryDatabaseVQL);
                    }

                    StringBuilder result = new StringBuilder ();
                    if (dependencies != null) {
                        //Include dependencies
                        result.append(dependencies).append("\n");
                    }

                    if (content != null && content.length() > 0) {
                        result.append(content);
                    }

                    repositoryDatabaseVQL.putVQL(type, result.toString());
                }
                else if (content != null) {
                    // Global elements
                    globalVQLElements.putVQL (type, content.toString());
                }
            }
        }
    }

    /**
     * Adds the deployment file of a web service or widget, but only when that file exists in the
     * repository.
     */
    private void includeWebServiceDeployments (String dbName, String elementName, String type) {

        String sourceFile = getDeploymentPath(dbName, elementName, type);

        //Process webcontainer configuration file
        String absolutePath = RepositoryUtil.getAbsolutePath (path2Repo, sourceFile);

        File file = new File(absolutePath);
        if(file.exists()) {
            processFile (sourceFile);
        }

    }

    /**
     * Returns the deploy path of a WS or widget
     * @param database database name
     * @param element element name
     * @param type WS or widget type
     * @return repository path of the deployment file
     */
    public static String getDeploymentPath (String database, String element, String type) {

        // For example ("sales","ws1","webservices") gives
        // "/databases/sales/webcontainer/webservices/ws1.vql". Any other type uses the widgets
        // folder.
        String prefix = new StringBuilder ("/databases").append("/").append(database).append
                ("/").append("webcontainer").append("/").toString();

        if ("webservices".equals(type)) {

            return new StringBuilder (prefix).append("webservices").append("/").append(element).append(".vql").toString();
        }
        else {
            return new StringBuilder (prefix).append("widgets").append("/").append(element).append(".vql").toString();
        }
    }

    // read the properties file and replace its properties in the VQL
    public static StringBuilder processTemplateVQL (File globalPropertiesFile, String vql) throws MissingImportPropertiesException, IOException {

        // A file that cannot be opened leaves in null and the Properties empty. Any placeholder in
        // the VQL then triggers MissingImportPropertiesException listing its name.
        FileInputStream in = null;
        try{
            in = new FileInputStream (globalPropertiesFile);
        } catch (IOException e) {
            // file does not exist
        }

        Properties prop = new Properties();
        if (in != null) {
            prop.load(in);
        }

        // The stream is closed in finally whether or not interpolation throws.
        try {
            return new StringBuilder(restoreVQL (globalPropertiesFile, prop, vql));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error ("Error: " + e.getMessage());
                }
            }
        }
    }

    private StringBuilder processChownSentence (String key) {

        StringBuilder result = null;

        // For example the key "/databases/sales/views/v1" looks for
        // "/databases/sales/views/v1.owner".
        String chownFile = key + ".owner";

        String absolutePath = RepositoryUtil.getAbsolutePath (path2Repo, chownFile);

        // This processes a "<key>.owner.dependencies" file if one exists; its return value is not
        // used.
        processDependencies(chownFile);

        File file = new File(absolutePath);

        // Returns null when there is no owner file or it cannot be read, and the caller then
        // appends nothing.
        if (file.exists()) {
            try {
                result = readFile(file);
            } catch (IOException e) {
                logger.error("Error reading file " + absolutePath);
            }
        }
        return result;
    }

    public static StringBuilder readFile (File file) throws IOException {
        // Same as readFile(file, keepLineBreaks) with true.
        return readFile(file, true);
    }

    /**
     * Reads line by line and appends '\n' after every line. CRLF endings therefore become LF, and
     * non-empty content always ends with a newline.
     */
    public static StringBuilder readFile (File file, boolean keepLineBreaks) throws IOException {
        StringBuilder contents = new StringBuilder ();

        BufferedReader input = null;

        InputStreamReader inputStream = FileUtils.getInputStreamReader(file, keepLineBreaks);

        try {
            input =  new BufferedReader(inputStream);

            String line = input.readLine();
            while (line != null) {
                contents = contents.append(line).append('\n');

                line = input.readLine();
            }
        } catch (IOException e) {
            // The exception is passed to the caller; the finally block still closes the reader's
            // stream.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                logger.error("Error closing file ", e);
            }
        }
        return contents;
    }

    public static String restoreVQL(Properties properties, String vql) throws Exception {
        // Same interpolation with no properties file, so the error message is built without a file
        // name.
        return restoreVQL(null, properties, vql);
    }

    /**
     * Fills placeholders from properties. If any name has no value, nothing is returned and the
     * exception carries the list of missing names.
     */
    private static String restoreVQL (File propertiesFile, Properties properties, String vql) throws MissingImportPropertiesException {

        List<String> notAssignedProperty = new ArrayList<>();

        String result = PropertiesUtil.interpolate (properties, vql, notAssignedProperty);

        if(!notAssignedProperty.isEmpty()) {
            throw new MissingImportPropertiesException (PropertiesUtil.generatePropertiesFileErrorMessage (propertiesFile, notAssignedProperty), notAssignedProperty);
        }
        return result;
    }



    /**
     * Reads "<key>.dependencies", where each trimmed, non-empty line is a repository path passed
     * to processFile. A line is followed when includeDependencies is on, or when it contains
     * importFolder. Only a missing-file error is returned as text; the caller stores that text
     * before the element's VQL.
     */
    private String processDependencies(String key) {

        String dependenciesFile = key + ".dependencies";

        String absolutePath = RepositoryUtil.getAbsolutePath (path2Repo, dependenciesFile);

        File dependencies = new File(absolutePath);

        String line = null;

        BufferedReader input = null;

        if (dependencies.exists()) {
            try {
                if (logger.isDebugEnabled()) {
                    logger.debug("Dependencies file: " + absolutePath);
                }

                InputStreamReader inputStream = FileUtils.getInputStreamReader(
                        dependencies, true);

                input =  new BufferedReader(inputStream);


                line = input.readLine();
                while (line != null) {
                    line = line.trim ();
                    if (!StringUtils.isEmpty(line)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("dependency: " + line);
                        }
                        if (includeDependencies || (importFolder != null && line.contains(importFolder))) {
                            //Process dependencies
                            processFile(line);
                        }
                    }

                    line = input.readLine();
                }
            } catch (FileNotFoundException e) {
                //Error accessing target dependencies file
                String message = "#Error: dependencies file " + dependencies + " not found. ";
                logger.error(message, e);
                return message;
            } catch (IOException e) {
                //Error reading target dependencies file
                String message = "#Error: error while reading dependencies file " + dependencies + ".";
                // Read errors are only logged, and the method goes on to return null.
                logger.error(message, e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        logger.error ("Error closing dependencies file ", e);
                    }
                }
            }
        }
        return null;
    }


    /**
     * Cuts at the last ".vql", for example "/a/b.vql" gives "/a/b". Returns null when the path has
     * none; processFile calls it only for paths ending in .vql.
     */
    private String getVQLPathWithoutExt (String sourceFile) {
        int index = 0;
        int end = sourceFile.lastIndexOf(".vql");

        if (end < 0) {
            return null;
        }

        return  sourceFile.substring(index, end);
    }


    /**
     * Return TRUE if the element is included (taking into account the type
     * selected by user and the 'specific' property of the element
     */
    private boolean includeElement (String type, String db) {

        // Checks run in order: non-specific-only drops specific types; specific-only keeps
        // specific types plus folders, extensions and global maps; extensions also need
        // includejars. Example: global "maps" with onlySpecificElements is kept as a possible
        // dependency.
        boolean isEnvironmentSpecific = isEnvironmentSpecific (type, db);

        if (onlyNotSpecificElements && isEnvironmentSpecific) {
            return false;
        }
        else if (onlySpecificElements && !isEnvironmentSpecific &&
                    !isDependencyOfEnvSpecificElements (type, db)) {
            return false;
        }
        else if (type.equals("extensions") && !includejars) {
            return false;
        }
        else
            return true;
    }


    /**
     * Returns TRUE for those elements that may be dependencies of environment
     * specific elements: folders, extensions and global maps
     */
    private boolean isDependencyOfEnvSpecificElements (String type, String db) {
        if (type.equals("folders") ||
                type.equals("extensions") ||
                (type.equals("maps") && db == null)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns TRUE if the type is environemnt specific: datasources, configuration,
     * listeners, databases and global users and roles
     */
    private boolean isEnvironmentSpecific (String type, String db) {
        // Users and roles count as specific only when they are global; database-level ones do not.
        if (type.equals("datasources")) {
            return true;
        }
        else if (type.equals("config") || type.equals("listeners")){
            return true;
        }
        else if (db == null && (type.equals("users") || type.equals("roles"))) {
            return true;
        }
        else if (type.equals("databases")) {
            return true;
        }

        return false;
    }

    /**
     * Null when every source of the last import existed; otherwise the message for the last
     * invalid path.
     */
    public String getErrors () {
        return errors;
    }


    /**
     * Per-database store: the create-database VQL is held on its own, and all other VQL is kept
     * per element type.
     */
    static class RepositoryDatabaseVQLVO {

        private Map <String, String> vqls = new HashMap <> (RepositoryUtil.singleDBTypes.length);
        private String name = null;
        private String vql = null;
        /**
         * Set by importFromRepository when the database itself was selected with the
         * create-database option.
         */
        private boolean includeDatabase = false;

        RepositoryDatabaseVQLVO (String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getVQL() {
            return vql;
        }
        public boolean isIncludeDatabase() {
            return includeDatabase;
        }
        public void setIncludeDatabase(boolean includeDatabase) {
            this.includeDatabase = includeDatabase;
        }
        //Concatenate vql to current type vql
        public void putVQL (String type, String vql) {
            // The create VQL is replaced. Other types are joined with a newline, for example "A"
            // then "B" gives "A\nB".
            if (type.equals("databases")) {
                this.vql = vql;
            }
            else {
                String vqlCurrent = null;

                vqlCurrent = vqls.get(type);
                if (vqlCurrent == null)
                    vqlCurrent = vql;
                else
                    vqlCurrent += "\n" + vql;

                vqls.put(type, vqlCurrent);
            }
        }

        public String getVQl(String type) {
            return vqls.get(type);
        }
    }


    /**
     * Holds global, non-database VQL per type, joined with a newline in the order the files were
     * processed.
     */
    static class RepositoryVQLVO {

        private Map <String, String> vqls = new HashMap <> (RepositoryUtil.multipleDBTypes.length);

        //Concatenate vql to current type vql
        public void putVQL (String type, String vql) {
            String vqlCurrent = null;

            vqlCurrent = vqls.get(type);
            if (vqlCurrent == null)
                vqlCurrent = vql;
            else
                vqlCurrent += "\n" + vql;

            vqls.put(type, vqlCurrent);
        }

        public String getVQl(String type) {
            return vqls.get(type);
        }
    }
    //Returns TRUE if the path points to the root folder of a single database
    public static boolean isAllDBs (String importRoot) {
        boolean allRepository = false;
        // Examples: "/databases/sales/" gives true, "/databases/sales/views/" gives false,
        // "/databases" gives false. start skips "/databases/", and a trailing slash is left out of
        // the name.
        if (importRoot.startsWith("/databases") && importRoot.length() > "/databases".length()) {

            int start = "/databases".length() + 1;
            int end = importRoot.length();

            if (importRoot.endsWith("/"))
                end --;

            if (start < end) {
                String path = importRoot.substring(start, end);

                allRepository = !path.contains("/");

            }
        }

        return  allRepository;
    }

    //vql must be forma CREATE .... \n CREATE ... \n ALTER
    public static void moveToEnd (String vql, StringBuilder result, StringBuilder configuration, String alterDB, String i18n) throws IOException {

        // Blank lines are dropped. Every other line outside an ALTER DATABASE statement goes to
        // result followed by a blank line. A statement starting with ALTER DATABASE, matched
        // without case, is gathered until a line ending in ';'. If that last line lacks the
        // case-sensitive i18n tag, the statement goes to configuration, otherwise to result. A
        // null i18n keeps all of them in result.
        try (BufferedReader input =  new BufferedReader(new StringReader(vql))) {

            boolean configuratorMode = false;
            StringBuilder query = new StringBuilder();
            String line = input.readLine();
            while (line != null) {

                if (line.length() > 0) {
                    String l = line.trim().toLowerCase();
                    if (l.startsWith(alterDB.toLowerCase()))
                        //Reached ALTER DATABASE statement
                        configuratorMode = true;
                    if (configuratorMode) {
                        query.append(line).append("\n");
                        if (l.endsWith(";")) {
                            if (i18n != null && !line.contains(i18n)) {
                                configuration.append(query).append("\n\n");
                            } else {
                                result.append(query).append("\n\n");
                            }
                            query = new StringBuilder();
                            configuratorMode = false;
                        }
                    } else {
                        result.append(line).append("\n\n");
                    }
                }
                line = input.readLine();
            }
        }
    }


    public static String getElementPath (String database, String name, String route, RepositoryUtil.RepositoryElement element, String subtype) {
        // Examples: DATABASE "sales", or FOLDER with route "/", gives "/databases/sales". FOLDER
        // "/a/b" gives "/databases/sales/folder.a/folder.b/".
        if (RepositoryUtil.RepositoryElement.DATABASE.equals(element) || (RepositoryUtil.RepositoryElement.FOLDER.equals(element) && "/".equals(route))) {
            return VCS_DATABASES_ELEMENT_PATH_PREFIX + database;
        }
        if (RepositoryUtil.RepositoryElement.FOLDER.equals(element)) {
            String [] folders = StringUtils.split(route,  '/');
            StringBuilder path = new StringBuilder (0);
            for (String folder: folders) {
                path.append('/').append("folder.").append(folder);
            }
            path.append('/');
            return VCS_DATABASES_ELEMENT_PATH_PREFIX + database + path;
        }
        if (RepositoryUtil.RepositoryElement.JAR.equals(element)) {
            return "/extensions/jars/" + route;
        }

        if (RepositoryUtil.RepositoryElement.MAP.equals(element)) {
            return "/maps/i18n/" + route;
        }

        //Datasource
        String datasourceType = null;
        // For DATASOURCE the names "DATASOURCE" and "datasource" always match without case, so the
        // datasource subtype is lowercased.
        if (RepositoryUtil.RepositoryElement.DATASOURCE.equals(element)) {
            datasourceType = subtype;
            if (element.name().equalsIgnoreCase(toRepositoryPathName (element))) {
                datasourceType = subtype.toLowerCase();
            }
        }
        // Every other element type goes to the shared path builder, with no lowercasing and with
        // eq false.
        return buildElementRepositoryPath (database, name, RepositoryUtil.toRepositoryName(element), datasourceType, route, false, false);
    }

    public static String getDatabasePath (String database) {
        // Gives "/databases/<database>".
        return getElementPath (database, null, null, RepositoryUtil.RepositoryElement.DATABASE, null);
    }

    public static String getFolderPath (String database, String folderRoute) {
        // Gives the nested "folder.<name>" path under the database, ending with a slash.
        return getElementPath (database, null, folderRoute, RepositoryUtil.RepositoryElement.FOLDER, null);
    }

    public static String getJarPath (String element) {
        // Gives "/extensions/jars/" followed by the jar route.
        return getElementPath (null, null, element, RepositoryUtil.RepositoryElement.JAR, null);
    }

    public static String getMapPath (String mapName) {
        // Gives "/maps/i18n/" followed by the map name.
        return getElementPath (null, null, mapName, RepositoryUtil.RepositoryElement.MAP, null);
    }

    /**
     * Maps an element kind to its repository path segment; kinds without a case give null.
     */
    public static String toRepositoryPathName(RepositoryUtil.RepositoryElement element) {
        switch (element) {
            case FOLDER:
                return "folder";
            case DATASOURCE:
                return "datasource";
            case VIEW:
                return "view";
            case WEBSERVICE:
                return "webservice";
            case WIDGET:
                return "widget";
            case STOREDPROCEDURE:
                return "storedprocedure";
            case ASSOCIATION:
                return "association";
            case DATABASE:
                return "database";
            case JAR:
                return "extensions/jars";
            case MAP:
                return "maps/18n";
            case MAPS:
                return "maps";
            case LISTENER:
                return "listener";
            default:
                return null;
        }
    }


    public static String buildElementRepositoryPath (String database, String name, String type, String subtype, String folderRoute,
            boolean lowerCase, boolean eq) {
        // Passes every argument unchanged to RepositoryPathsUtil.
        return RepositoryPathsUtil.buildElementRepositoryPath(database, name, type, subtype, folderRoute, lowerCase, eq);
    }
}
