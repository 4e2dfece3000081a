/*
 * Turns JDBC wrapper and JDBC data source descriptions into lists of VQL statements: an optional
 * DROP ... CASCADE, one CREATE statement and an optional CHOWN. The generic toVQL entry point
 * stores the property set and database name in instance fields, then dispatches on the object's
 * runtime type to the wrapper or data source builder. When the encrypt flag is on, configurable
 * values go through VQLPropertiesExtractorUtil, which returns the text to place in the statement
 * and records the value in the shared VQLPropertiesVO. Private helpers build the nested
 * DATA_LOAD_CONFIGURATION sub-clauses for data sources.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Index2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.FK2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload.BulkLoadConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The converter is stateful. vqlProperties and dbName are set by the seven-argument toVQL and then
 * read by the type-specific overloads. An instance should therefore not be shared across
 * concurrent conversions.
 */
public class JDBCObject2VQL implements VDBObject2VQLConverter {

    /**
     * These four names do two jobs: each is the VQL keyword written before its value, and it is
     * also the property key handed to the extractor. Connection settings and the bulk load AWS
     * settings both use them.
     */
    private static final String AWS_ACCESS_KEY_ID = "AWS_ACCESS_KEY_ID";

    private static final String AWS_SECRET_ACCESS_KEY = "AWS_SECRET_ACCESS_KEY";

    private static final String AWS_IAM_ROLE_ARN = "AWS_IAM_ROLE_ARN";

    private static final String AWS_DATABASE_USER = "AWS_DATABASE_USER";

    /**
     * Both fields stay null until the seven-argument toVQL runs. If a type-specific public
     * overload is called directly on a fresh instance, the extractor and getDatasourceIdentifier
     * receive null for these values.
     */
    private VQLPropertiesVO vqlProperties;
    private String dbName;

    /**
     * Equivalent to the full dispatch with no property set and no database name. Because the
     * fields are overwritten, any values left over from an earlier call are cleared to null.
     */
    @Override
    public List<String> toVQL(final VDBObject obj, final boolean deleteOnCascade, final boolean orReplace,
            final boolean includeOwners, final HashMap<String, String> options) throws InvalidVDBObjectException {

        return toVQL (obj, deleteOnCascade, orReplace, includeOwners, options, null, null);
    }

    /**
     * Every call resets the shared fields first, so a conversion never sees the property set or
     * database name of a previous one.
     */
    @Override
    public List<String> toVQL(final VDBObject obj, final boolean deleteOnCascade, final boolean orReplace,
            final boolean includeOwners, final HashMap<String, String> options, final VQLPropertiesVO vqlProperties,
            final String dbName) throws InvalidVDBObjectException {

        // These must be assigned before dispatching, because the wrapper and data source builders
        // read the fields rather than taking them as parameters.
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;

        final List<String> commands = new ArrayList<String> ();

        // Wrappers receive three flags decoded from the options map: drop types, generate
        // properties (passed as encrypt) and exclude JDBC wrapper properties (passed as
        // mixedCase). Wrappers never see the options map itself.
        if (obj instanceof JDBCWrapperVO) {
            commands.addAll (toVQL (
                    (JDBCWrapperVO) obj, deleteOnCascade, orReplace, includeOwners,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers (options),
                    VDBObject2VQLConverterUtil.isGenerateProperties (options),
                    VDBObject2VQLConverterUtil.isExcludeJDBCWrapperProperties (options)));

        } else if (obj instanceof JDBCDataSourceVO) {
            // Data sources receive the generate-properties flag as encrypt. They also get the raw
            // options map, which later decides internal IDs and clear passwords.
            commands.addAll (toVQL (
                    (JDBCDataSourceVO) obj, deleteOnCascade, orReplace, includeOwners,
                    VDBObject2VQLConverterUtil.isGenerateProperties (options), options));
        } else {
            // Any type other than the two handled here is rejected rather than silently producing
            // an empty list.
            throw new InvalidVDBObjectException (obj, "Object not is a JDBCWrapperVO nor JDBCDataSourceVO object");
        }
        return commands;
    }

    /**
     * Creates a list with the instructions to create this wrapper. If deleteOnCascade is set, the first one
     * drops the wrapper.
     *
     * @param w
     *            the wrapper to get the script to recreate
     * @param deleteOnCascade
     *            if true, add a DROP ... CASCADE statement before the CREATE statement
     * @param orReplace
     *            if true, use OR REPLACE in the CREATE clause
     * @param includeOwners
     *            if true, include a CHOWN statement with the owner of the wrapper
     * @param withDropTypes
     *            if true, include the 'WITH DROP TYPES WRAPPERS' token in the VQL
     * @return the list containing the translation of the VDBObject(wrapper) to vql
     * @throws InvalidVDBObjectException
     *             when there is an exception generating the VQL for the given VDBObject
     */
    public List<String> toVQL (final JDBCWrapperVO w, final boolean deleteOnCascade, final boolean orReplace,
            final boolean includeOwners, final boolean withDropTypes) throws InvalidVDBObjectException {

        // Defaults encrypt to false, so every value is written literally and no properties are
        // extracted.
        return toVQL (w, deleteOnCascade, orReplace, includeOwners, withDropTypes, false);
    }

    public List<String> toVQL (final JDBCWrapperVO w, final boolean deleteOnCascade, final boolean orReplace,
            final boolean includeOwners, final boolean withDropTypes, final boolean encrypt)
            throws InvalidVDBObjectException {

        // Defaults mixedCase to false. This only matters when encrypt is true; catalog and schema
        // names are then turned into property variables.
        return toVQL (w, deleteOnCascade, orReplace, includeOwners, withDropTypes, encrypt, false);
    }

    /**
     * Creates a list with the instructions to create this wrapper. If deleteOnCascade is set, the first one
     * drops the wrapper.
     *
     * @param w
     *            the wrapper to get the script to recreate
     * @param deleteOnCascade
     *            if true, add a DROP ... CASCADE statement before the CREATE statement
     * @param orReplace
     *            if true, use OR REPLACE in the CREATE clause
     * @param includeOwners
     *            if true, include a CHOWN statement with the owner of the wrapper
     * @param withDropTypes
     *            if true, include the 'WITH DROP TYPES WRAPPERS' token in the VQL
     * @param encrypt
     *            if true, generate VQL properties for the configurable values
     * @param mixedCase
     *            if true, the catalog and schema names are not extracted as properties
     * @return the list containing the translation of the VDBObject(wrapper) to vql
     * @throws InvalidVDBObjectException
     *             when there is an exception generating the VQL for the given VDBObject
     */
    public List<String> toVQL (final JDBCWrapperVO w, final boolean deleteOnCascade, final boolean orReplace,
            final boolean includeOwners, final boolean withDropTypes, final boolean encrypt, final boolean mixedCase)
            throws InvalidVDBObjectException {

        // The returned list holds at most three statements, in this order: DROP (optional), CREATE
        // (always, unless an exception is thrown) and CHOWN (optional).
        final List<String> out = new LinkedList<>();

        if (deleteOnCascade) {
            // The DROP comes first so that, when the list is run in order, the wrapper is gone
            // before the CREATE recreates it.
            out.add ("DROP WRAPPER JDBC IF EXISTS " + UtilConverter.getIdentifier(w.getName(), encrypt) + " CASCADE");
        }
        // The CREATE text is built as a MessageFormat pattern. Each value goes into args and only
        // a placeholder {n} goes into the pattern. index is the next placeholder number, and args
        // must receive exactly one entry per placeholder, in the same order.
        int index = 0;
        final List<String> args = new ArrayList<> ();
        final StringBuilder vql = new StringBuilder ();

        // OR REPLACE is the only optional text between CREATE and the object kind.
        vql.append ("CREATE");
        if (orReplace) {
            vql.append (" OR REPLACE");
        }

        // The wrapper name always takes placeholder {0}. index++ hands out 0 and leaves index at 1
        // for the next clause.
        vql.append (" WRAPPER JDBC {").append (index++).append ('}');
        args.add (UtilConverter.getIdentifier (w.getName(), encrypt));

        // A null folder or the root "/" omits the clause and uses no placeholder. The numbering of
        // every later clause therefore shifts down by one.
        if (w.getFolder () != null && ! "/".equals(w.getFolder())) { // Folder attribute is optional
            vql.append ('\n').append ("    ").append ("FOLDER = {").append (index++).append ('}');
            args.add (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(w.getFolder(), encrypt));
        }

        // DATASOURCENAME is always present, and getDatasourceIdentifier receives the dbName
        // captured by the dispatching toVQL.
        vql.append ('\n').append ("    ").append ("DATASOURCENAME={").append (index++).append ('}');
        args.add (UtilConverter.getDatasourceIdentifier(w, this.dbName, encrypt));

        // A relation name takes priority: when it is set, the SQL sentence branch is not used even
        // if a sentence is also present.
        if (w.getRelationName() != null) { // Wraps a table/view directly

            // Each optional relation element uses two placeholders, one for the quoted value and
            // one for the ESCAPE keyword or "". Example with no folder: name {0}, DATASOURCENAME
            // {1}, CATALOGNAME {2} {3}, SCHEMANAME {4} {5}, RELATIONNAME {6} {7}.
            if (w.getCatalogName() != null) {

                String catalogName;
                // With encrypt on, a mixedCase wrapper keeps the catalog text inline after quote
                // escaping. Otherwise the catalog becomes a property variable keyed by wrapper
                // type, name, folder and "CATALOGNAME". With encrypt off, the raw name is used.
                if (encrypt) {
                    if (mixedCase)
                        {
                            catalogName = UtilConverter.escapeSimpleQuote (w.getCatalogName(), encrypt);
                        } else {
                        catalogName = VQLPropertiesExtractorUtil
                                .getVariableAndExtractPropertyForWrapper(this.dbName, w.getType(), w.getName(),
                                        w.getFolder(), "CATALOGNAME", w.getCatalogName(), vqlProperties);
                    }

                } else {
                    catalogName = w.getCatalogName();
                }

                // Java evaluates arguments left to right. The first index++ therefore gives the
                // value placeholder and the second gives the ESCAPE placeholder, for example 2 and
                // 3, and index moves on by two.
                addRelationElement (vql, "CATALOGNAME", index++, catalogName, index++, w.isCatalogNameEscape(), args);
            }

            // The schema follows the same three-way choice as the catalog, with the property key
            // "SCHEMANAME".
            if (w.getSchemaName() != null) {

                String schemaName;
                if (encrypt) {
                    if (mixedCase)
                        {
                            schemaName = UtilConverter.escapeSimpleQuote (w.getSchemaName(), encrypt);
                        } else {
                        schemaName = VQLPropertiesExtractorUtil
                                .getVariableAndExtractPropertyForWrapper(this.dbName, w.getType(), w.getName(),
                                        w.getFolder(), "SCHEMANAME", w.getSchemaName(), vqlProperties);
                    }
                } else {
                    schemaName = w.getSchemaName();
                }

                addRelationElement (vql, "SCHEMANAME", index++, schemaName, index++, w.isSchemaNameEscape(), args);
            }

            final String packageName;
            // For procedure wrappers only, the procedure folder is emitted as PACKAGENAME when it
            // is non-null. It is never marked ESCAPE and never extracted as a property.
            if (w instanceof JDBCProcedureWrapperVO && ((null != (packageName = ((JDBCProcedureWrapperVO) w).getProcedureFolder() ) ))){
                final boolean packageNameEscape = false;
                addRelationElement (vql, "PACKAGENAME", index++, packageName, index++, packageNameEscape, args);
            }

            final String specificName;
            // SPECIFICNAME follows the same rule as PACKAGENAME: procedure wrappers only, only
            // when non-null, never escaped.
            if (w instanceof JDBCProcedureWrapperVO && ((null != (specificName = ((JDBCProcedureWrapperVO) w).getSpecificName() ) ))){
                final boolean specificNameEscape = false;
                addRelationElement (vql, "SPECIFICNAME", index++, specificName, index++, specificNameEscape, args);
            }

            // The same relation name is written under a different keyword depending on the wrapper
            // kind: PROCEDURENAME for procedure wrappers, RELATIONNAME otherwise. Its escape flag
            // comes from isRelationNameEscape in both cases.
            if (w instanceof JDBCProcedureWrapperVO) {

                addRelationElement (vql, "PROCEDURENAME", index++, w.getRelationName(), index++, w.isRelationNameEscape(), args);

            } else {

                addRelationElement (vql, "RELATIONNAME", index++, w.getRelationName(), index++, w.isRelationNameEscape(), args);
            }

        }else if (w.getSQLSentence() != null) { // Wrap a query or procedure call
            // A literal single quote is written in the pattern as two quotes, so ''{n}'' yields
            // the sentence inside single quotes. The four placeholders are: sentence, variable
            // pairs, ISPROCEDURE and WITHRESULTSET. Each branch below adds exactly four args.
            vql.append ('\n').append ("    ").append ("SQLSENTENCE=''{").append (index++).append ("}'' {").append (index++).append ("} {").append (index++).append ("} {").append (index++).append ('}');
            args.add (UtilConverter.escapeSimpleQuote (w.getSQLSentence(), encrypt));

            final StringBuilder sb = new StringBuilder ();

            // An empty or null map still fills its placeholder with "". Otherwise the text is "
            // name DEFAULTVALUE 'value' ", pairs separated by commas, with a space before and after.
            if (MapUtils.isEmpty (w.getSqlsentence_varpairs ())) {
                // The placeholder must still be filled; leaving it out would shift every later
                // argument onto the wrong placeholder.
                args.add ("");
            }else {
                sb.append (' ');
                String separator = "";

                for (final Map.Entry<String, String> var : w.getSqlsentence_varpairs ().entrySet ()) {
                    // Example for the pairs {a=1, b=2}: the argument becomes " a DEFAULTVALUE
                    // <quoted 1>, b DEFAULTVALUE <quoted 2> ". The order follows the map's own
                    // iteration order.
                    sb.append (separator).append (var.getKey ()).append (" DEFAULTVALUE ").append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(var.getValue()));
                    separator = ", ";
                }
                sb.append (' ');

                args.add (sb.toString ());
            }

            // WITHRESULTSET is only considered for procedures. For a non-procedure sentence, both
            // trailing placeholders are filled with "".
            if (w.getIsProcedure ()) {
                args.add ("ISPROCEDURE");
                args.add (w.isWithResultSet () ? "WITHRESULTSET" : "");
            }else {
                args.add ("");
                args.add ("");
            }
        }else {
            // A wrapper with neither a relation name nor an SQL sentence cannot be expressed, so
            // conversion stops before any statement is added.
            throw new InvalidVDBObjectException (w, "Missing attributes (relationName, sqlSentence)");
        }

        final StringBuilder vqlItf = new StringBuilder ();
        // The values are substituted as MessageFormat arguments rather than appended into the
        // pattern. Quotes or braces inside names or SQL therefore cannot be read as pattern
        // syntax. Everything appended after this point is plain text.
        vqlItf.append (MessageFormat.format (vql.toString (), args.toArray ()));

        // Adds an empty string when the wrapper has no data load options.
        vqlItf.append (getDataLoadOptionsToken(w));

        // Procedure wrappers describe their output through getProcedureColumns, and the general
        // metadata branch below is skipped for them even if metadata is present.
        if (w instanceof JDBCProcedureWrapperVO){
            final WrapperMetaRegisterRawVO metaRawValues;
            // The comma goes before every row except the first. Each row comes from the static
            // procedureColumn2VQL helper with an eight-space indent.
            if (null != (metaRawValues = ((JDBCProcedureWrapperVO) w).getProcedureColumns()) ) {
                boolean first = true;
                vqlItf.append ('\n').append ("    ").append ("OUTPUTSCHEMA (");
                for (final WrapperMetaRawValueVO mrv : metaRawValues.getMetaRawValues ()) {
                    if (!first) {
                        vqlItf.append (',');
                    }else {
                        first = false;
                    }
                    final String row = JDBCWrapperMetaRawValue2VQLVisitor.procedureColumn2VQL(mrv,
                            (JDBCProcedureWrapperVO) w, encrypt, "        ");
                    vqlItf.append ('\n').append ("        ").append (row);
                }
                vqlItf.append('\n').append("    ").append (')');
            }
            else{
                // When no procedure columns are known, an explicit empty PROCEDURECOLUMNS ()
                // clause is written instead of OUTPUTSCHEMA.
                vqlItf.append('\n').append("    ").append ("PROCEDURECOLUMNS ()");
            }

        } else if (w.getMetadata () != null) {
            // Non-procedure wrappers emit OUTPUTSCHEMA only when metadata exists. The comma comes
            // after each entry except the last, which is checked with it.hasNext().
            vqlItf.append ('\n').append ("    ").append ("OUTPUTSCHEMA (");

            for (final Iterator<WrapperMetaRawValueVO> it = w.getMetadata ().getMetaRawValues ().iterator (); it.hasNext();) {
                final WrapperMetaRawValueVO mrv = it.next ();

                // A new visitor per value means each getVQL call returns the text for that one
                // column only.
                final JDBCWrapperMetaRawValue2VQLVisitor vis = new JDBCWrapperMetaRawValue2VQLVisitor (encrypt, "        ");
                mrv.accept (vis);

                vqlItf.append ('\n').append ("        ").append (vis.getVQL ());
                if (it.hasNext ()) {
                    vqlItf.append (',');
                }
            }

            vqlItf.append ('\n').append ("    ").append (')');
        }

        // ALIASES applies only to wrappers defined by an SQL sentence. Relation wrappers skip it
        // even if their aliases map is filled.
        if (w.getSQLSentence() != null) {

            final Map<String,String> aliases = w.getAliases();

            // An empty or null aliases map writes no clause. Otherwise each name = description
            // pair is quoted, with a comma after all but the last.
            if ( MapUtils.isNotEmpty(aliases)) {
                vqlItf.append ('\n').append ("    ").append ("ALIASES (");
                for (final Iterator<Map.Entry<String, String>> i = aliases.entrySet ().iterator (); i.hasNext();) {
                    final Map.Entry<java.lang.String,java.lang.String> element = i.next();
                    final String name = element.getKey();
                    final String desc = element.getValue();
                    vqlItf.append ('\n').append ("        ")
                        .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(name, encrypt))
                        .append (" = ").append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(desc, encrypt));
                    if (i.hasNext()) {
                        vqlItf.append (',');
                    }
                }
                vqlItf.append ('\n').append ("    ").append (')');
            }
        }

        // The source configuration fragment follows the column and alias clauses.
        vqlItf.append (SourceConfigurationVO2VQL.toVQL (w.getModifiedSourceConfigurationVO ()));

        // This token is appended after the source configuration and before the key and index
        // clauses, so its position in the statement is fixed by this order.
        if (withDropTypes) {
            vqlItf.append (" WITH DROP TYPES WRAPPERS");
        }

        // The primary key is passed with the true flag, while foreign keys and indexes are added
        // only when their maps are non-empty.
        final WrapperConstraintVO pk = w.getPrimaryKey ();
        if (pk != null) {
            vqlItf.append (Constraint2VQLConverter.toVQL (pk.getName (), pk.getColumns (), true, encrypt));
        }

        if ( ! MapUtils.isEmpty ( w.getForeignKeys () ) ) {
            vqlItf.append (FK2VQLConverter.toVQL (w.getForeignKeys ().values ()));
        }

        if ( ! MapUtils.isEmpty ( w.getIndexes () ) ) {
            vqlItf.append (Index2VQLConverter.toVQL (w.getIndexes ().values ()));
        }

        // The CREATE statement becomes the first list entry, or the second when a DROP was added.
        out.add (vqlItf.toString ().replaceAll ("    ", "    "));

        // CHOWN is written only on request and only for a real owner. A null owner or the marker
        // "**NO_OWNER**", in any letter case, suppresses it.
        if (includeOwners && w.getOwner () != null && ( ! w.getOwner ().equalsIgnoreCase ("**NO_OWNER**"))) {
            final StringBuilder chown = new StringBuilder ();
            chown.append ("CHOWN ").append (UtilConverter.getIdentifier (w.getOwner (), encrypt));
            chown.append (" WRAPPER JDBC ").append (UtilConverter.getIdentifier (w.getName (), encrypt));

            // The last modifier is added under the same rule as the owner: it is skipped when null
            // or equal to the no-owner marker.
            if (w.getLastModificationUser () != null && !w.getLastModificationUser ().equalsIgnoreCase ("**NO_OWNER**")) {
                chown.append (" LASTMODIFICATIONUSER ").append (UtilConverter.getIdentifier (w.getLastModificationUser (), encrypt));
            }

            out.add (chown.toString ());
        }
        return out;
    }

    /**
     * Example for options {k1=v1, k2=v2}: a newline, four spaces and "DATA_LOAD_OPTIONS (", then
     * one line per option with eight spaces and "'k1' = 'v1'", separated by ",\n", then a newline,
     * four spaces and ")". Keys and values are wrapped in single quotes exactly as stored.
     */
    public static String getDataLoadOptionsToken(final JDBCWrapperVO wrapper) {
        if (MapUtils.isEmpty(wrapper.getDataLoadOptions())) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append('\n').append("    ").append("DATA_LOAD_OPTIONS (\n");
        boolean first = true;
        // first suppresses the separator before the first entry only; the order of entries is the
        // map's iteration order.
        for (final Map.Entry<String, String> option : wrapper.getDataLoadOptions().entrySet()) {
            if (!first) {
                sb.append(",\n");
            }
            sb.append("        ").append('\'').append(option.getKey()).append('\'')
                    .append(" = ").append('\'').append(option.getValue()).append('\'');
            first = false;
        }
        sb.append('\n').append("    ").append(')');
        return sb.toString();
    }

    /**
     * Adds one line "ELEMENT='{i1}' {i2}" to the pattern and two args in matching order: the
     * quote-escaped value, then "ESCAPE" or "". The caller must pass consecutive indices that have
     * not been used yet.
     */
    private static void addRelationElement (final StringBuilder vql,
                                            final String element,
                                            final int index1,
                                            final String value,
                                            final int index2,
                                            final boolean escape,
                                            final List<String> args) {
        vql.append ('\n').append ("    ").append (element).append ("=''{").append (index1).append ("}'' {").append (index2).append ('}');
        args.add (UtilConverter.escapeSimpleQuote (value));
        args.add (escape ? "ESCAPE" : "");
    }

    /**
     * Defaults encrypt to false, so all values are written inline.
     */
    public List<String> toVQL (final JDBCDataSourceVO ds,
                               final boolean deleteOnCascade,
                               final boolean orReplace,
                               final boolean includeOwners) {

        return toVQL (ds, deleteOnCascade, orReplace, includeOwners, false);
    }

    /**
     * The null options map is handed to the VDBObject2VQLConverterUtil helpers. How they treat
     * null decides whether internal IDs and clear passwords are used.
     */
    public List<String> toVQL (final JDBCDataSourceVO ds,
                               final boolean deleteOnCascade,
                               final boolean orReplace,
                               final boolean includeOwners,
                               final boolean encrypt) {

        return toVQL(ds, deleteOnCascade, orReplace, includeOwners, encrypt, null);
    }

    /**
     * Creates a list with the instructions to create this data source. If deleteOnCascade is set, the first one
     * drops the data source.
     *
     * @param dataSource
     *            the data source to get the script to recreate
     * @param deleteOnCascade
     *            if true, add a DROP ... CASCADE statement before the CREATE statement
     * @param orReplace
     *            if true, use OR REPLACE in the CREATE clause
     * @param includeOwners
     *            if true, include a CHOWN statement with the owner of the data source
     * @param encrypt
     *            if true, generate VQL properties for the configurable values
     * @param options
     *            the generation options
     * @return the list containing the translation of the VDBObject(data source) to vql
     */
    public List<String> toVQL(final JDBCDataSourceVO dataSource, final boolean deleteOnCascade, final boolean orReplace,
            final boolean includeOwners, final boolean encrypt, final Map<String, String> options) {

        // Unlike the wrapper builder, this method builds the CREATE text directly with append and
        // no MessageFormat. The output list again holds DROP?, CREATE and CHOWN?.
        final List<String> out = new LinkedList<> ();

        if (deleteOnCascade) {
            // The DROP comes before the CREATE so that the list can be replayed in order to
            // recreate the data source.
            out.add ("DROP DATASOURCE JDBC IF EXISTS " + UtilConverter.getIdentifier (dataSource.getName (), encrypt) + " CASCADE");
        }
        final StringBuilder vql = new StringBuilder ();

        vql.append ("CREATE");
        if (orReplace) {
            vql.append (" OR REPLACE");
        }

        vql.append (" DATASOURCE JDBC ").append (UtilConverter.getIdentifier (dataSource.getName (), encrypt));

        // The ID line is written only when the options ask for internal IDs and the data source
        // has a non-blank internal ID.
        if (VDBObject2VQLConverterUtil.includeInternalIds (options) && StringUtils.isNotBlank(dataSource.getInternalId ())) {
            vql.append ('\n').append ("    ").append ("ID = " + UtilConverter.surroundAndEscapeLiteral(dataSource.getInternalId (), encrypt));
        }

        // As for wrappers, a null or root "/" folder leaves out the FOLDER line.
        if (dataSource.getFolder () != null && !"/".equals(dataSource.getFolder())) {
            vql.append ('\n').append ("    ").append ("FOLDER = ");
            vql.append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getFolder(), encrypt));
        }

        // The driver class name is always written inline and is never turned into a property.
        vql.append ('\n').append ("    ").append (UtilConverter.getStrKeyValuePair ("DRIVERCLASSNAME", dataSource.getDriverClassName ()));

        // The URI is one of the configurable values. With encrypt, the extractor returns the text
        // to write in its place and records the value under the key "DATABASEURI".
        String dbUri = "";
        if (encrypt) {
            dbUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource,
                    "DATABASEURI", dataSource.getDbURI(), vqlProperties);

        } else {
            dbUri = dataSource.getDbURI();
        }
        vql.append ('\n').append ("    ").append (UtilConverter.getStrKeyValuePair("DATABASEURI", dbUri));

        // This flag is true only when Kerberos is used at introspection, there is no pass-through
        // target principal, no constrained delegation property name, and not both session
        // credentials and Kerberos. It only decides, further down, whether the closing parenthesis
        // of the pass-through block starts a new line.
        final boolean isWithUserCredentialsOrKerberosPTorCDopen =
                dataSource.isUseKerberosAtIntrospection () &&
                        dataSource.getKerberosPassThroughTargetPrincipal () == null &&
                        ! StringUtils.isNotEmpty (dataSource.getConstrainedDelegationPropertyName ()) &&
                        ! ( dataSource.isWithUserCredentials () && dataSource.isUseKerberos () );

        String tab ="";
        // With pass-through session credentials, the user and password lines go inside "WITH
        // PASS-THROUGH SESSION CREDENTIALS ( ... )". tab adds the extra four-space indent for
        // those lines.
        if (dataSource.isWithUserCredentials () ) {
            vql.append ('\n').append ("    ").append ("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
            tab ="    ";
        }

        // The username is resolved before the check below, so with encrypt on the extractor
        // records USERNAME even when the line is not written.
        String username = "";
        if (encrypt) {
            username = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource, "USERNAME",
                    dataSource.getUserName(), vqlProperties);
        } else {
            username = dataSource.getUserName ();
        }

        // The username line is left out only when session credentials are combined with Kerberos
        // or AWS IAM credentials at introspection. In every other case it is written, even when
        // the name is null or empty.
        if (!(dataSource.isWithUserCredentials () && (dataSource.isUseKerberosAtIntrospection () || dataSource.isUseAwsIamCredentialsAtIntrospection ()))){
            vql.append ('\n').append ("    ").append (tab).append (UtilConverter.getStrKeyValuePair("USERNAME", username));
        }

        // A stored password goes through resetVQL with the clear-password option; a null password
        // becomes "".
        String userpassword = null;
        if (dataSource.getUserPwd() != null) {
            userpassword = VQLClientUtil.resetVQL(dataSource.getUserPwd (), VDBObject2VQLConverterUtil.useClearPassword(options));
        } else {
            userpassword = "";
        }
        // The ENCRYPTED marker is dropped when clear passwords are requested, so the password line
        // then ends with a bare trailing space.
        String encrypted = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";

        // With encrypt, both the password and its marker become separate properties,
        // "USERPASSWORD" and "USERPASSWORD.ENCRYPTED". The written line therefore holds two
        // substituted values.
        if (encrypt) {
            userpassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource,
                    "USERPASSWORD", userpassword, vqlProperties);
            encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource,
                    "USERPASSWORD.ENCRYPTED", encrypted, vqlProperties);
        }
        // The password lines use the same exclusion rule as the username.
        if (!(dataSource.isWithUserCredentials () && (dataSource.isUseKerberosAtIntrospection () || dataSource.isUseAwsIamCredentialsAtIntrospection ()))){
            // A null password or one flagged as empty is written as USERPASSWORD = '' with no
            // ENCRYPTED marker.
            if (dataSource.getUserPwd() != null && ! dataSource.isEmptyUserPwd ()) {
                vql.append ('\n').append ("    ").append (tab).append (UtilConverter.getStrKeyValuePair("USERPASSWORD", userpassword)).append (' ').append (encrypted);
            } else {
                vql.append ('\n').append ("    ").append (tab).append ("USERPASSWORD = ''");
            }
        }

        // Everything up to the ") " belongs inside the pass-through block opened earlier and is
        // indented with tab.
        if (dataSource.isWithUserCredentials ()) {
            if (dataSource.isUseKerberos ()) {
                vql.append ('\n').append ("    ").append (tab).append ("USE_KERBEROS");
            }
            // A pass-through target principal takes priority over a constrained delegation
            // property name; at most one of the two lines is written.
            if (dataSource.isWithUserCredentials () && (dataSource.getKerberosPassThroughTargetPrincipal () != null)) {
                vql.append ('\n').append ("    ").append (tab).append (UtilConverter.getStrKeyValuePair("PASS-THROUGH_KERBEROS_TARGET_PRINCIPAL", dataSource.getKerberosPassThroughTargetPrincipal ()));
            } else {
                if (dataSource.isWithUserCredentials () && (StringUtils.isNotEmpty (dataSource.getConstrainedDelegationPropertyName ()))) {
                    vql.append ('\n').append ("    ").append (tab).append (UtilConverter.getStrKeyValuePair("CONSTRAINED_DELEGATION_PROPERTY_NAME", dataSource.getConstrainedDelegationPropertyName ()));
                }
            }
            // Example: session credentials with Kerberos at introspection and no principal or
            // delegation name. The flag is true, the user lines were skipped, and the block reads
            // "( ) " on one line. Otherwise ")" moves to its own indented line.
            if (!isWithUserCredentialsOrKerberosPTorCDopen) {
                vql.append ('\n').append ("    ");
            }
            vql.append (") ");
        }

        // The Kerberos block is written for runtime Kerberos without session credentials, or for
        // Kerberos at introspection in any case.
        if ((!dataSource.isWithUserCredentials () && dataSource.isUseKerberos ()) || dataSource.isUseKerberosAtIntrospection ()) {
            String useKerberos = "USE_KERBEROS";
            // Keyword choice. Runtime only gives USE_KERBEROS_AT_RUNTIME. Introspection together
            // with session credentials, or introspection without runtime Kerberos, gives
            // USE_KERBEROS_AT_INTROSPECTION. The remaining case, runtime and introspection without
            // session credentials, keeps plain USE_KERBEROS.
            if (dataSource.isUseKerberos () && ! dataSource.isUseKerberosAtIntrospection ()) {
                useKerberos = "USE_KERBEROS_AT_RUNTIME";
            }
            else {
                if ((dataSource.isWithUserCredentials () || ! dataSource.isUseKerberos ()) && dataSource.isUseKerberosAtIntrospection ()) {
                    useKerberos = "USE_KERBEROS_AT_INTROSPECTION";
                }
            }
            // tab2 indents each Kerberos setting by four extra spaces inside the parentheses
            // opened here.
            vql.append ('\n').append ("    ").append (useKerberos + " ( ");

            final String tab2 = "    ";

            String krbUsername;

            if (encrypt) {
                krbUsername = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource,
                        "KRB_USERNAME",
                        dataSource.getKrbName(), vqlProperties);
            } else {
                krbUsername = dataSource.getKrbName();
            }
            // KRB_USERNAME is always written inside the block, even when the name is null.
            vql.append ('\n').append ("    ").append (tab2).append (UtilConverter.getStrKeyValuePair("KRB_USERNAME", krbUsername));

            String krbUserpassword;
            String krbEncrypted;

            // No KRB_USERPASSWORD line at all is written when the stored Kerberos password is null
            // or empty. A non-empty password flagged as empty, or one that becomes null after
            // processing, is written as ''.
            if (StringUtils.isNotEmpty(dataSource.getKrbPwd())) {
                krbUserpassword = VQLClientUtil.resetVQL(dataSource.getKrbPwd(), VDBObject2VQLConverterUtil.useClearPassword(options));
                krbEncrypted = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";

                if (encrypt) {
                    krbUserpassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName,
                            dataSource, "KRB_USERPASSWORD", krbUserpassword, vqlProperties);
                    krbEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource,
                            "KRB_USERPASSWORD.ENCRYPTED", krbEncrypted, vqlProperties);

                }
                if (krbUserpassword != null && !dataSource.isEmptyKrbPwd()) {
                    vql.append ('\n').append ("    ").append (tab2).append (UtilConverter.getStrKeyValuePair("KRB_USERPASSWORD", krbUserpassword)).append (' ').append (krbEncrypted);
                }
                else {
                    vql.append ('\n').append ("    ").append (tab2).append ("KRB_USERPASSWORD = ''");
                }
            }

            // Keytab contents take priority over a keytab route. A route is written only when
            // there are no non-blank contents.
            if (StringUtils.isNotBlank(dataSource.getKrbKeyTabContents()) ) {

                // The keytab contents are treated like a password: resetVQL with the
                // clear-password option, and optional extraction under KRB_KEYTAB_FILE and
                // KRB_KEYTAB_FILE.ENCRYPTED.
                String keyTabFile = VQLClientUtil.resetVQL(dataSource.getKrbKeyTabContents (), VDBObject2VQLConverterUtil.useClearPassword(options));

                String keyTabEncrypted = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";

                if (encrypt) {
                    keyTabFile = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource,
                            "KRB_KEYTAB_FILE", keyTabFile, vqlProperties);
                    keyTabEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName,
                            dataSource, "KRB_KEYTAB_FILE.ENCRYPTED", keyTabEncrypted, vqlProperties);
                }

                vql.append ('\n').append ("    ").append (tab2).append (UtilConverter.getStrKeyValuePair("KRB_KEYTAB_FILE", keyTabFile));

                // The ENCRYPTED keyword is appended as literal text whenever the marker string is
                // non-empty, whether or not it was replaced by a property reference.
                if (! keyTabEncrypted.isEmpty()) {
                    vql.append (' ').append ("ENCRYPTED");
                }
            } else {
                if (StringUtils.isNotEmpty(dataSource.getKrbKeyTabRoute())) {

                    String krbKeyTabRoute;

                    if (encrypt) {
                        krbKeyTabRoute = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName,
                                dataSource, "KRB_KEYTAB", dataSource.getKrbKeyTabRoute(), vqlProperties);
                    } else {
                        krbKeyTabRoute = dataSource.getKrbKeyTabRoute();
                    }
                    vql.append ('\n').append ("    ").append (tab2).append (UtilConverter.getStrKeyValuePair("KRB_KEYTAB", krbKeyTabRoute));

                }
            }
            // The Kerberos block closes on its own indented line in every case.
            vql.append ('\n').append ("    ").append (") ");
        }

        // The AWS IAM block mirrors the Kerberos block. It is entered for runtime credentials
        // without session credentials, or for introspection credentials in any case. The keyword
        // is chosen with the same three-way rule.
        if ((!dataSource.isWithUserCredentials () && dataSource.isUseAwsIamCredentials ()) || dataSource.isUseAwsIamCredentialsAtIntrospection ()) {
            String usePropertyAwsIamCredentials = "USE_AWS_IAM_CREDENTIALS";
            if (dataSource.isUseAwsIamCredentials () && ! dataSource.isUseAwsIamCredentialsAtIntrospection ()) {
                usePropertyAwsIamCredentials = "USE_AWS_IAM_CREDENTIALS_AT_RUNTIME";
            }
            else {
                if ((dataSource.isWithUserCredentials () || ! dataSource.isUseAwsIamCredentials ()) && dataSource.isUseAwsIamCredentialsAtIntrospection ()) {
                    usePropertyAwsIamCredentials = "USE_AWS_IAM_CREDENTIALS_AT_INTROSPECTION";
                }
            }
            vql.append ('\n').append ("    ").append (usePropertyAwsIamCredentials).append (" ( ");

            // The access key ID is resolved first, and the blank check applies to the resolved
            // text. With encrypt, the line appears whenever the extractor returns a non-blank
            // reference.
            String awsAccessKeyId;
            if (encrypt) {
                awsAccessKeyId = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName, dataSource,
                        AWS_ACCESS_KEY_ID, dataSource.getAwsAccessKeyId(), vqlProperties);
            } else {
                awsAccessKeyId = dataSource.getAwsAccessKeyId();
            }
            if (StringUtils.isNotBlank(awsAccessKeyId)) {
                vql.append ('\n').append ("    ").append ("    ").append (UtilConverter.getStrKeyValuePair(AWS_ACCESS_KEY_ID, awsAccessKeyId));
            }
            // The secret key line appears only when a non-empty secret is stored. The secret is
            // processed like the connection password, under AWS_SECRET_ACCESS_KEY and
            // AWS_SECRET_ACCESS_KEY.ENCRYPTED.
            if (StringUtils.isNotEmpty(dataSource.getAwsSecretAccessKey())) {

                String awsSecretAccessKey = VQLClientUtil.resetVQL(dataSource.getAwsSecretAccessKey(), VDBObject2VQLConverterUtil.useClearPassword(options));
                String awsSecretAccessKeyEncrypted = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";

                if (encrypt) {
                    awsSecretAccessKey = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName,
                            dataSource, AWS_SECRET_ACCESS_KEY, awsSecretAccessKey, vqlProperties);
                    awsSecretAccessKeyEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
                            this.dbName, dataSource, AWS_SECRET_ACCESS_KEY + ".ENCRYPTED", awsSecretAccessKeyEncrypted,
                            vqlProperties);
                }
                if (awsSecretAccessKey != null) {
                    vql.append ('\n').append ("    ").append ("    ").append (UtilConverter.getStrKeyValuePair(AWS_SECRET_ACCESS_KEY, awsSecretAccessKey)).append (' ').append (awsSecretAccessKeyEncrypted);
                }

            }

            // The role ARN and database user follow the access key pattern: they are resolved,
            // then written only when non-blank.
            String awsIamRoleArn;
            if (encrypt) {
                awsIamRoleArn = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName,
                        dataSource, AWS_IAM_ROLE_ARN, dataSource.getAwsIamRoleArn(), vqlProperties);
            } else {
                awsIamRoleArn = dataSource.getAwsIamRoleArn();
            }
            if (StringUtils.isNotBlank(awsIamRoleArn)) {
                vql.append ('\n').append ("    ").append ("    ").append (UtilConverter.getStrKeyValuePair(AWS_IAM_ROLE_ARN, awsIamRoleArn));
            }

            String awsDatabaseUser;
            if (encrypt) {
                awsDatabaseUser = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.dbName,
                        dataSource, AWS_DATABASE_USER, dataSource.getAwsDatabaseUser(), vqlProperties);
            } else {
                awsDatabaseUser = dataSource.getAwsDatabaseUser();
            }
            if (StringUtils.isNotBlank(awsDatabaseUser)) {
                vql.append ('\n').append ("    ").append ("    ").append (UtilConverter.getStrKeyValuePair(AWS_DATABASE_USER, awsDatabaseUser));
            }
            // As with Kerberos, the AWS IAM block always closes on its own indented line.
            vql.append ('\n').append ("    ").append (") ");
        }

        // PROXY_CONNECTIONS is a bare flag with no value.
        if (dataSource.isProxyConnections()) {
            vql.append('\n').append("    ").append("WITH PROXY_CONNECTIONS ");
        }

        // The non-null check is on getClasspath, while the entries come from getClasspathList.
        // Example for two entries a and b: "CLASSPATH = <quoted a> <quoted b>", separated by one
        // space.
        if (dataSource.getClasspath () != null && dataSource.getClasspathList ().size () > 0) {
            final StringBuilder bl = new StringBuilder ();
            for (final Iterator<String> it = dataSource.getClasspathList ().iterator (); it.hasNext();) {
                bl.append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(it.next(), encrypt));
                if (it.hasNext()){
                    bl.append(' ');
                }
            }
            vql.append ('\n').append ("    ").append ("CLASSPATH = ").append (bl);
        }

        // The database name and version are written together or not at all. UNICODE attaches to
        // the end of the version line.
        if (dataSource.getDatabaseName () != null && dataSource.getDatabaseVersion () != null) {
            vql.append ('\n').append ("    ").append (UtilConverter.getStrKeyValuePair("DATABASENAME", dataSource.getDatabaseName(), encrypt));
            vql.append ('\n').append ("    ").append (UtilConverter.getStrKeyValuePair("DATABASEVERSION", dataSource.getDatabaseVersion(), encrypt));
            if (dataSource.isUnicode ()) {
                vql.append (" UNICODE");
            }
        }

        // -1 means no isolation level was set, and no line is written. Any other value is
        // converted to text by UtilConverter.
        final int txIsolation = dataSource.getTransactionIsolation ();
        if (txIsolation != -1) {
            vql.append ('\n').append ("    ").append ("ISOLATIONLEVEL").append (" = ")
                .append (UtilConverter.getTransactionIsolationAsText (txIsolation));
        }

        // Only the TRUE case is written; false leaves the setting unstated.
        if (dataSource.isIgnoreTrailingSpaces()) {
            vql.append ('\n').append ("    ").append ("IGNORETRAILINGSPACES").append (" = TRUE");
        }

        if (dataSource.getFetchSize() != null) {
            vql.append ('\n').append("    ").append("FETCHSIZE").append(" = ").append(dataSource.getFetchSize());
        }

        // A null ping query is normalised to "", so the VALIDATIONQUERY line is always present.
        String pq = dataSource.getPingQuery ();
        if (pq == null) {
            pq = "";
        }
        vql.append ('\n').append ("    ").append (UtilConverter.getStrKeyValuePair("VALIDATIONQUERY", pq, encrypt));

        // The pool sizes and the lines that follow are always written, as the getters return them,
        // with booleans printed as true or false.
        vql.append ('\n').append ("    ").append ("INITIALSIZE = ").append (dataSource.getInitialSize ());
        vql.append ('\n').append ("    ").append ("MAXIDLE = ").append (dataSource.getMaxIdle ());
        vql.append ('\n').append ("    ").append ("MINIDLE = ").append (dataSource.getMinIdle ());
        vql.append ('\n').append ("    ").append ("MAXACTIVE = ").append (dataSource.getMaxActive ());

        vql.append ('\n').append ("    ").append ("EXHAUSTEDACTION = ").append (dataSource.getWhenExhaustedAction ());
        vql.append ('\n').append ("    ").append ("TESTONBORROW = ").append (dataSource.isTestOnBorrow ());
        vql.append ('\n').append ("    ").append ("TESTONRETURN = ").append (dataSource.isTestOnReturn ());
        vql.append ('\n').append ("    ").append ("TESTWHILEIDLE = ").append (dataSource.isTestWhileIdle ());

        vql.append ('\n').append ("    ").append ("TIMEBETWEENEVICTION = ").append (dataSource.getTimeBetweenEvictionRunsMillis ());
        vql.append ('\n').append ("    ").append ("NUMTESTPEREVICTION = ").append (dataSource.getNumTestsPerEvictionRun ());
        vql.append ('\n').append ("    ").append ("MINEVICTABLETIME = ").append (dataSource.getMinEvictableIdleTimeMillis ());

        vql.append ('\n').append ("    ").append ("POOLPREPAREDSTATEMENTS = ").append (dataSource.isPoolPreparedStatements ());
        vql.append ('\n').append ("    ").append ("MAXOPENPREPAREDSTATEMENTS = ").append (dataSource.getMaxOpenPreparedStatements ());

        // Example for {user=x, ssl=y}: "PROPERTIES (<quoted user>=<quoted x>, <quoted ssl>=<quoted
        // y>)", all on one line, in map order.
        if (MapUtils.isNotEmpty (dataSource.getDriverProperties())) {
            vql.append ('\n').append ("    ").append ("PROPERTIES (");

            for (final Iterator<Map.Entry<String, String>> it = dataSource.getDriverProperties ().entrySet ().iterator (); it.hasNext();) {

                final Map.Entry<String, String> e = it.next ();

                vql.append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getKey(), encrypt));
                vql.append ('=');
                vql.append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getValue(), encrypt));

                if (it.hasNext()){
                    vql.append (", ");
                }
            }
            vql.append (')');
        }

        // The Kerberos driver properties are formatted like PROPERTIES. The double cast lets the
        // getter's map be iterated as String to String entries.
        if (MapUtils.isNotEmpty (dataSource.getDriverKerberosProperties())) {

            vql.append ('\n').append ("    ").append ("KERBEROSPROPERTIES (");

            for (final Iterator<Map.Entry<String, String>> iS = ((Map<String, String>) (Map) dataSource.getDriverKerberosProperties ()).entrySet ().iterator (); iS.hasNext();) {

                final Map.Entry<String, String> e = iS.next ();

                vql.append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getKey(), encrypt));
                vql.append ('=');
                vql.append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getValue(), encrypt));

                if (iS.hasNext()){
                    vql.append (", ");
                }

            }
            vql.append (')');
        }

        // Adds nothing when none of the data load sub-options produce text.
        vql.append (dataLoadConfiguration2VQL (this.dbName, dataSource, encrypt, this.vqlProperties));

        // The four sizing values below are each written only when the getter returns non-null,
        // using the object's string form.
        if (dataSource.getTransferRate() != null) {
            vql.append('\n').append("    ").append("TRANSFER_RATE_FACTOR").append(" = " + dataSource.getTransferRate());
        }

        if (dataSource.getNumProcessingUnits () != null) {
            vql.append('\n').append ("    ").append ("PROCESSING_UNITS").append (" = " + dataSource.getNumProcessingUnits ());
        }

        if (dataSource.getNumCPUsPerProcessingUnit () != null) {
            vql.append ('\n').append ("    ").append ("CPUS_PER_PROCESSING_UNIT").append (" = " + dataSource.getNumCPUsPerProcessingUnit ());
        }

        if (dataSource.getInternalTransferRate() != null) {
            vql.append('\n').append("    ").append("INTERNAL_TRANSFER_RATE").append(" = " + dataSource.getInternalTransferRate());
        }

        // The key passed includes a trailing space, so the line begins "DESCRIPTION " ahead of
        // whatever separator getStrKeyValuePair adds.
        if (StringUtils.isNotEmpty(dataSource.getElementDescription())) {
            vql.append('\n').append("    ")
                    .append(UtilConverter.getStrKeyValuePair("DESCRIPTION ", dataSource.getElementDescription(), encrypt));
        }

        // The source configuration comes after the description and before the delimiter and
        // initial SQL lines.
        vql.append (SourceConfigurationVO2VQL.toVQL (dataSource.getModifiedSourceConfigurationVO()));

        // DELIMITER_IDENTIFIER is written only for the "generic" database name, ignoring case, and
        // only when non-blank.
        if (StringUtils.isNotBlank(dataSource.getDelimiterIdentifier())
                && StringUtils.equalsIgnoreCase(dataSource.getDatabaseName(), "generic")) {
            vql.append('\n').append("    ")
                    .append(UtilConverter.getStrKeyValuePair("DELIMITER_IDENTIFIER",
                            dataSource.getDelimiterIdentifier(), encrypt));
        }

        if (StringUtils.isNotBlank(dataSource.getInitialSQLSentences())) {
            vql.append('\n').append("    ")
                    .append(UtilConverter.getStrKeyValuePair("INITIAL_SQL_SENTENCES",
                            dataSource.getInitialSQLSentences(), encrypt));
        }

        // The CREATE statement is complete here. With deleteOnCascade it is the second list entry,
        // otherwise the first.
        out.add (vql.toString ());

        // Same owner rule as for wrappers. The last modifier here, though, is read from
        // getElementProperties rather than from the object itself.
        if (includeOwners && dataSource.getOwner () != null && ( ! dataSource.getOwner ().equalsIgnoreCase ("**NO_OWNER**"))) {
            final StringBuilder chown = new StringBuilder ();
            chown.append ("CHOWN ").append (UtilConverter.getIdentifier (dataSource.getOwner (), encrypt));
            chown.append (" DATASOURCE JDBC ").append (UtilConverter.getIdentifier (dataSource.getName (), encrypt));

            if (dataSource.getElementProperties ().getLastUserModifier () != null && !dataSource.getElementProperties ().getLastUserModifier ().equalsIgnoreCase ("**NO_OWNER**")) {
                chown.append (" LASTMODIFICATIONUSER ").append (UtilConverter.getIdentifier (dataSource.getElementProperties ().getLastUserModifier (), encrypt));
            }

            out.add (chown.toString ());
        }

        // The list contains between one and three statements, depending on deleteOnCascade and the
        // owner check.
        return out;
    }

    /**
     * Collects up to five optional fragments at eight-space indent: query optimisation use, batch
     * insert size, bulk load, target catalog and schema, and external tables. Only if the combined
     * text is non-blank is it wrapped in a four-space-indented DATA_LOAD_CONFIGURATION ( ... );
     * otherwise "" is returned.
     */
    private static String dataLoadConfiguration2VQL(final String dbName, final JDBCDataSourceVO dataSource,
                                                       final boolean encrypt, final VQLPropertiesVO vqlProperties) {

        final StringBuilder options = new StringBuilder();

        final String tab2 = "        ";
        // USE_FOR_QUERY_OPTIMIZATION is written by enum constant name, and only for data sources
        // that can be a data move target.
        if (dataSource.canBeDataMoveTarget()) {
            options.append("\n").append(tab2);
            options.append("USE_FOR_QUERY_OPTIMIZATION").append(" = ");
            options.append(dataSource.getUseForQueryOptimization().name());
        }

        if (dataSource.getBatchInsertSize () != null) {
            options.append ('\n').append (tab2).append ("BATCHINSERTSIZE").append (" = ").append (dataSource.getBatchInsertSize ());
        }

        // The order of these three calls fixes the order of the sub-clauses inside
        // DATA_LOAD_CONFIGURATION.
        options.append(bulkLoadConfiguration2VQL (dbName, dataSource, encrypt, vqlProperties));
        options.append (customIduConfiguration (dataSource));
        options.append(externalTableOptions2VQL(dataSource));

        String optionStr = options.toString();

        // isNotBlank ignores the newlines and indents, so fragments made only of whitespace would
        // not produce an empty wrapper.
        if (StringUtils.isNotBlank(optionStr)) {
            optionStr = new StringBuilder().append("\n").append("    ").append("DATA_LOAD_CONFIGURATION").append(" (").append(optionStr).append("\n").append("    ").append(")").toString();
        }

        return optionStr;
    }

    /**
     * Contains the USEEXTERNALTABLES fragment of the DATA_LOAD_CONFIGURATION clause.
     * <p>
     * The following is an example of how this should be displayed in the VQL:
     * <br>
     * <br>
     *
     * <pre> DATA_LOAD_CONFIGURATION (
     *        USEEXTERNALTABLES (
     *            ONREAD = TRUE,
     *            ONWRITE = TRUE,
     *            ONMOVEREAD = TRUE,
     *            ONMOVEWRITE = TRUE
     *        )
     *    )
     * </pre>
     *
     * <br>
     * If none of the external table options is enabled the result is empty <br>
     * @param dataSource
     *            the datasource
     * @return - the VQL
     */
    private static StringBuilder externalTableOptions2VQL(final JDBCDataSourceVO dataSource){
        // The returned StringBuilder is appended by the caller. An empty builder adds nothing.
        final StringBuilder options = new StringBuilder ();

        final String tab2 = "        ";
        final String tab3 = tab2 + "    ";

        // If none of the four flags is set, no USEEXTERNALTABLES clause is written at all.
        if (!dataSource.getUseExternalTablesOnRead()
                && !dataSource.getUseExternalTablesOnWrite()
                && !dataSource.getUseExternalTablesOnMovementRead()
                && !dataSource.getUseExternalTablesOnMovementWrite()){
            return options;
        }

        options.append ('\n').append ((tab2)).append ("USEEXTERNALTABLES").append (" ( ");

        // ONREAD and ONWRITE are listed only when true, but the two movement entries are always
        // listed once the clause exists. Example with only write enabled: ONWRITE = true,
        // ONMOVEREAD = false, ONMOVEWRITE = false.
        if(dataSource.getUseExternalTablesOnRead()) {
            options.append ('\n').append (tab3).append ("ONREAD").append (" = ").append (dataSource.getUseExternalTablesOnRead()).append (',');
        }

        if(dataSource.getUseExternalTablesOnWrite()) {
            options.append ('\n').append (tab3).append ("ONWRITE").append (" = ").append (dataSource.getUseExternalTablesOnWrite()).append (',');
        }

        options.append ('\n').append (tab3).append ("ONMOVEREAD").append (" = ").append (dataSource.getUseExternalTablesOnMovementRead()).append (',');

        // ONMOVEWRITE is the one entry without a trailing comma, so it must stay last.
        options.append ('\n').append (tab3).append ("ONMOVEWRITE").append (" = ").append (dataSource.getUseExternalTablesOnMovementWrite());
        options.append ('\n').append (tab2).append (')');

        return options;
    }

    /**
     * Contains the BULK_LOAD_CONFIGURATION fragment of the DATA_LOAD_CONFIGURATION clause.
     * <p>
     * The following is an example of how this should be displayed in the VQL:
     * <br>
     * <br>
     *
     * <pre> DATA_LOAD_CONFIGURATION (
     *        BULK_LOAD_CONFIGURATION (
     *            S3_BUCKET_NAME = 'some string'
     *        )
     *    )
     * </pre>
     *
     * <br>
     * If there are no bulk load configuration options the result is empty <br>
     * @param dbName
     *            Name of the database
     * @param dataSource
     *            the datasource
     * @param encrypt
     *            if true, generate VQL properties for the configurable values
     * @param vqlProperties
     *            - vql properties for current database (needed to resolve
     *            variable references)
     * @return - the VQL
     */
    private static StringBuilder bulkLoadConfiguration2VQL(final String dbName, final JDBCDataSourceVO dataSource,
                                                           final boolean encrypt, final VQLPropertiesVO vqlProperties){
        // Indents are eight spaces for the sub-clause and twelve for its entries, matching the
        // other DATA_LOAD_CONFIGURATION fragments.
        final StringBuilder options = new StringBuilder ();

        final String tab2 = "        ";
        final String tab3 = tab2 + "    ";

        // With no bulk load configuration object, the result is empty.
        if(dataSource.getBulkLoadConfiguration() != null){
            final StringBuilder bulkLoadOptions = new StringBuilder ();

            final BulkLoadConfigurationVO bulkLoadConfiguration = dataSource.getBulkLoadConfiguration();

            // WORK_DIR is the only entry that applies to every database name, and it is written
            // when non-null.
            if(bulkLoadConfiguration.getWorkDir() != null) {
                bulkLoadOptions.append ('\n').append (tab3).append ("WORK_DIR").append (" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getWorkDir()));
            }

            // The two names excluded here get only the AWS entries, in the else branch. Every
            // other name is matched against the groups below, and a name in no group gets only
            // WORK_DIR, if set.
            if (! dataSource.getDatabaseName().equals("redshift") && ! "athena".equals(dataSource.getDatabaseName())) {
                // This first group of four names writes the Hadoop executable if set, then
                // HDFS_URI always, the AWS entries, custom Hadoop properties, the server time zone
                // and the table format.
                if (dataSource.getDatabaseName().equals("impala") || dataSource.getDatabaseName().equals("hive")
                        || dataSource.getDatabaseName().equals("spark")
                    || dataSource.getDatabaseName().equals("presto")) {

                    if (StringUtils.isNotEmpty(bulkLoadConfiguration.getHadoopExecutableLocation())) {
                        bulkLoadOptions.append ('\n').append (tab3)
                                .append ("HADOOP_EXECUTABLE_LOCATION").append (" = ")
                                .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP (bulkLoadConfiguration.getHadoopExecutableLocation ()));
                    }

                    // HDFS_URI is written for this group even when the URI is null; the quoting
                    // helper decides how null appears.
                    bulkLoadOptions.append ('\n').append (tab3).append ("HDFS_URI").append (" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getHdfsUri()));

                    // The same AWS helper is shared with the other branch. For names in this group
                    // its S3 part writes S3_LOCATION when one is set.
                    processAwsBulkLoadConfiguration2VQL (bulkLoadOptions, bulkLoadConfiguration, dbName, dataSource, encrypt, vqlProperties, tab3);

                    if (MapUtils.isNotEmpty(bulkLoadConfiguration.getHadoopProperties())) {
                        bulkLoadOptions.append ('\n').append (tab3).append ("HADOOP_CUSTOM_PROPERTIES").append (" = (");
                        final Iterator<Map.Entry<String, String>> it = bulkLoadConfiguration.getHadoopProperties ().entrySet ().iterator ();
                        // Calling next() without checking hasNext() first is valid because
                        // isNotEmpty was just checked. The first pair is written without a leading
                        // separator, and each later pair starts with ", ".
                        Map.Entry<String, String> e = it.next ();
                        bulkLoadOptions.append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getKey()))
                                .append ('=')
                                .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getValue ()));
                        while (it.hasNext()) {
                            e = it.next ();
                            bulkLoadOptions.append (", ")
                                .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getKey()))
                                .append ('=')
                                .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(e.getValue ()));
                        }
                        bulkLoadOptions.append (')');
                    }

                    if (StringUtils.isNotBlank(bulkLoadConfiguration.getServerTimeZone())) {
                        bulkLoadOptions.append ('\n').append (tab3).append ("SERVER_TIMEZONE")
                                .append (" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getServerTimeZone()));
                    }

                    if (bulkLoadConfiguration.getTableFormatName() != null) {
                        bulkLoadOptions.append('\n').append(tab3).append("TABLE_FORMAT")
                                .append(" = ").append(bulkLoadConfiguration.getTableFormatName());
                    }
                } else if (dataSource.getDatabaseName().equals("oracle")) {
                    // Each of the remaining names writes exactly one executable location,
                    // unconditionally. The db2 branch can also add a database name.
                    bulkLoadOptions.append ('\n').append (tab3).append ("SQLLDR_EXECUTABLE_LOCATION").append (" = ")
                       .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP (bulkLoadConfiguration.getSqlldrExecutableLocation ()));
                } else if (dataSource.getDatabaseName().equals("sqlserver") || dataSource.getDatabaseName().equals("azuresqldw")) {
                    bulkLoadOptions.append ('\n').append (tab3).append ("BCP_EXECUTABLE_LOCATION").append (" = ")
                        .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP (bulkLoadConfiguration.getBcpExecutableLocation ()));
                } else if (dataSource.getDatabaseName().equals("db2")) {
                    bulkLoadOptions.append ('\n').append (tab3).append ("DB2_EXECUTABLES_LOCATION").append (" = ")
                        .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP (bulkLoadConfiguration.getDb2ExecutablesLocation()));

                    if (StringUtils.isNotBlank(bulkLoadConfiguration.getDb2DatabaseName())) {
                        bulkLoadOptions.append ('\n').append (tab3).append ("DB2_DATABASE_NAME").append (" = ")
                            .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP (bulkLoadConfiguration.getDb2DatabaseName()));
                    }
                } else if (dataSource.getDatabaseName().equals("postgresql")) {
                    bulkLoadOptions.append ('\n').append (tab3).append ("POSTGRESQL_EXECUTABLES_LOCATION").append (" = ")
                        .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP (bulkLoadConfiguration.getPostgreSQLExecutablesLocation()));
                } else if (dataSource.getDatabaseName().equals("yellowbrick")) {
                    bulkLoadOptions.append ('\n').append (tab3).append ("YELLOWBRICK_EXECUTABLE_LOCATION").append (" = ")
                    .append (UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP (bulkLoadConfiguration.getYellowbrickExecutableLocation()));
                }
                
            }else{
                // The names excluded by the outer check take only the AWS entries, which for the
                // first of them includes the S3 bucket and SSH settings.
                processAwsBulkLoadConfiguration2VQL (bulkLoadOptions, bulkLoadConfiguration, dbName, dataSource, encrypt, vqlProperties, tab3);
            }

            // The BULK_LOAD_CONFIGURATION ( ... ) sub-clause is written only if at least one entry
            // produced non-whitespace text.
            if(StringUtils.isNotBlank(bulkLoadOptions.toString())){
                options.append ('\n').append (tab2).append ("BULK_LOAD_CONFIGURATION").append (" (");
                options.append(bulkLoadOptions.toString());
                options.append('\n').append (tab2).append (")");
            }
        }

        return options;
    }

    /**
     * Appends AWS credentials, the role ARN, and either redshift bucket and SSH settings or an S3
     * location to bulkLoadOptions, each entry on its own line indented by tab3. Values pass
     * through the extractor when encrypt is set, using the same property keys as the
     * connection-level AWS settings.
     */
    private static void processAwsBulkLoadConfiguration2VQL(final StringBuilder bulkLoadOptions,
                                                            final BulkLoadConfigurationVO config, final String dbName,
                                                            final JDBCDataSourceVO dataSource, final boolean encrypt, final VQLPropertiesVO vqlProperties,
                                                            final String tab3) {
        // The secret key is written only together with a non-blank access key ID; a secret with no
        // key ID is dropped.
        if (StringUtils.isNotBlank(config.getAwsAccessKeyId())) {

            String awsAccessKeyId;
            if (encrypt) {
                awsAccessKeyId = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSource,
                    AWS_ACCESS_KEY_ID, config.getAwsAccessKeyId(), vqlProperties);
            } else {
                awsAccessKeyId = config.getAwsAccessKeyId();
            }
            bulkLoadOptions.append ('\n').append (tab3).append (UtilConverter.getStrKeyValuePair(AWS_ACCESS_KEY_ID, awsAccessKeyId));
            String awsSecretAccessKey;
            String awsSecretAccessKeyEncrypted;
            // The stored encrypted flag decides the marker here, not the clear-password option. An
            // encrypted secret goes through resetVQL without that option and gets ENCRYPTED, while
            // any other secret is written as stored with "".
            if (config.getAwsSecretAccessKey() != null && config.isAwsSecretAccessKeyEncrypted()) {
                awsSecretAccessKey = VQLClientUtil.resetVQL(config.getAwsSecretAccessKey());
                awsSecretAccessKeyEncrypted = "ENCRYPTED";

            } else {
                awsSecretAccessKey = config.getAwsSecretAccessKey();
                awsSecretAccessKeyEncrypted = "";
            }
            // With encrypt, the secret and its marker become two properties, keyed
            // AWS_SECRET_ACCESS_KEY and AWS_SECRET_ACCESS_KEY.ENCRYPTED.
            if (encrypt) {
                awsSecretAccessKey = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,
                    dataSource, AWS_SECRET_ACCESS_KEY, awsSecretAccessKey, vqlProperties);
                awsSecretAccessKeyEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName,
                    dataSource, AWS_SECRET_ACCESS_KEY + ".ENCRYPTED", awsSecretAccessKeyEncrypted, vqlProperties);

            }

            // The secret line is always written in this branch. An empty marker leaves a trailing
            // space.
            bulkLoadOptions.append ('\n').append (tab3).append (UtilConverter.getStrKeyValuePair(AWS_SECRET_ACCESS_KEY, awsSecretAccessKey)).append (' ').append (awsSecretAccessKeyEncrypted);
        }

        // The role ARN does not depend on the access key; it is written whenever it is non-blank.
        if (StringUtils.isNotBlank(config.getAwsIamRoleArn())) {
            String awsIamRoleArn;
            if (encrypt) {
                awsIamRoleArn = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSource,
                    AWS_IAM_ROLE_ARN, config.getAwsIamRoleArn(), vqlProperties);
            } else {
                awsIamRoleArn = config.getAwsIamRoleArn();
            }
            bulkLoadOptions.append ('\n').append (tab3).append (UtilConverter.getStrKeyValuePair(AWS_IAM_ROLE_ARN, awsIamRoleArn));
        }

        // For this name, S3_BUCKET_NAME is always written, even when null. SSH settings follow
        // only when an SSH endpoint is set.
        if (dataSource.getDatabaseName().equals ("redshift")) {

            String s3BucketName;
            if (encrypt) {
                s3BucketName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSource,
                    "S3_BUCKET_NAME", config.getS3BucketName(), vqlProperties);
            } else {
                s3BucketName = config.getS3BucketName();
            }
            bulkLoadOptions.append ('\n').append (tab3).append (UtilConverter.getStrKeyValuePair("S3_BUCKET_NAME", s3BucketName));

            // Once an endpoint exists, SSH_WORK_DIR is always written. The username and public key
            // lines are each optional, based on a null check.
            if (config.getSshEndpoint() != null) {
                String sshEndpoint;
                if (encrypt) {
                    sshEndpoint = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSource,
                        "SSH_ENDPOINT", config.getSshEndpoint(), vqlProperties);
                } else {
                    sshEndpoint = config.getSshEndpoint();
                }
                bulkLoadOptions.append ('\n').append (tab3).append (UtilConverter.getStrKeyValuePair("SSH_ENDPOINT", sshEndpoint));

                bulkLoadOptions.append ('\n').append (tab3).append ("SSH_WORK_DIR").append (" = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(config.getSshWorkDir()));
                if (config.getSshUsername() != null) {
                    String sshUsername;
                    if (encrypt) {
                        sshUsername = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSource,
                            "SSH_USERNAME", config.getSshUsername(), vqlProperties);
                    } else {
                        sshUsername = config.getSshUsername();
                    }
                    bulkLoadOptions.append ('\n').append (tab3).append (UtilConverter.getStrKeyValuePair("SSH_USERNAME", sshUsername));
                }
                if (config.getSshPublicKey() != null) {
                    String sshPublicKey;
                    if (encrypt) {
                        sshPublicKey = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSource,
                            "SSH_PUBLIC_KEY", config.getSshPublicKey(), vqlProperties);
                    } else {
                        sshPublicKey = config.getSshPublicKey();
                    }
                    bulkLoadOptions.append('\n').append(tab3).append(UtilConverter.getStrKeyValuePair("SSH_PUBLIC_KEY", sshPublicKey));
                }
            }
        }else if (StringUtils.isNotBlank(config.getS3Location())) {
            // For every name other than the one above, an S3 location is written only when it is
            // non-blank.
            String s3Location;
            if (encrypt) {
                s3Location = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSource,
                    "S3_LOCATION", config.getS3Location(), vqlProperties);
            } else {
                s3Location = config.getS3Location();
            }
            bulkLoadOptions.append ('\n').append (tab3).append (UtilConverter.getStrKeyValuePair("S3_LOCATION", s3Location));
        }
    }

    /**
     * Contains the fragments of the VQL which 'configures' how the data is
     * loaded (if this is going to be used as a target source in data loading
     * operations as a data-staging or materialization cache) when the CustomIDU option is used
     * <p>
     * The following is an example of how this should be displayed in the VQL: <br>
     * <br>
     *
     * <pre>
     * DATA_LOAD_CONFIGURATION (
     * TARGET_CATALOG = 'some string'
     * TARGET_SCHEMA = 'some other string'
     * ESCAPE
     * )
     * </pre>
     *
     * <br>
     * @param dataSource
     *            the datasource
     * @return - the VQL
     */
    public static StringBuilder customIduConfiguration(final JDBCDataSourceVO dataSource){

        // Each target line sits at eight-space indent and can end with ESCAPE. An empty result
        // adds nothing to DATA_LOAD_CONFIGURATION.
        final StringBuilder options = new StringBuilder ();

        final String tab2 = "        ";

        // An empty or null target catalog writes no line, and its escape flag is then ignored.
        if (StringUtils.isNotEmpty(dataSource.getTargetCatalog())) {
            options.append("\n").append(tab2);
            options.append(UtilConverter.getStrKeyValuePair("TARGET_CATALOG", dataSource.getTargetCatalog()));
            if (dataSource.getEscapeTargetCatalog()) {
                options.append(" ESCAPE");
            }
        }

        // The target schema follows the same rule as the catalog, with its own escape flag.
        if (StringUtils.isNotEmpty(dataSource.getTargetSchema())) {
            options.append("\n").append(tab2);
            options.append(UtilConverter.getStrKeyValuePair("TARGET_SCHEMA", dataSource.getTargetSchema()));
            if (dataSource.getEscapeTargetSchema()) {
                options.append(" ESCAPE");
            }
        }

        return options;
    }

}
