/*
 * Turns a ViewVO description message into a JDBC ResultSet, picking one of several row layouts.
 * The boolean flags, set through the setters before format is called, choose the extended
 * description, the primary key columns, the index columns or the default per-field description.
 * Every layout fills a Field array of column names and types plus a list of Object[] rows, and
 * hands both to VDBJDBCResultSet. The default layout draws on addColumnProperties,
 * getNonNullableFields and the view's unique indexes to fill an eleven-column row for each view
 * field.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Format the instances of {@link ViewVO}, used by the JDBC driver.
 */
public class ViewVOHandler implements MessageVOHandler {

    /**
     * Layout flags checked by format in this priority: extended, then pksDesc, then indexes;
     * fksDesc only matters when the other three are false.
     */
    private boolean extended = false;
    private boolean pksDesc = false;
    private boolean fksDesc = false;
    private boolean indexes = false;


    /** Result set description. */

    private static int FIELD_TYPE_CODE_POS = 2;
    /**
     * JDBC result set columns are 1-based while the row array is 0-based, so the type code stored
     * at index 2 is read back as column 3.
     */
    public static int FIELD_TYPE_CODE_POS_AT_RESULT_SET = FIELD_TYPE_CODE_POS + 1;

    /**
     * Size values fill index 3, which the default layout names fieldPrecision.
     */
    private static int FIELD_SIZE_POS = 3;
    public static int FIELD_SIZE_POS_AT_RESULT_SET = FIELD_SIZE_POS + 1;

    /**
     * Decimal digits from the sourcetypedecimals property land at index 4, the fieldDecimals
     * column, which is column 5 for result set readers.
     */
    private static int FIELD_DECIMALS_POS = 4;
    public static int FIELD_DECIMALS_POS_AT_RESULT_SET = FIELD_DECIMALS_POS + 1;

    /**
     * Radix from the sourcetyperadix property lands at index 5, the fieldRadix column, read back
     * as column 6.
     */
    private static int FIELD_RADIX_POS = 5;
    public static int FIELD_RADIX_POS_AT_RESULT_SET = FIELD_RADIX_POS + 1;

    /**
     * Index 6 matches the isPrimaryKey column of the default layout, so column 7 in the result
     * set.
     */
    private static int FIELD_IS_PK_POS = 6;
    public static int FIELD_IS_PK_AT_RESULT_SET = FIELD_IS_PK_POS + 1;


    /**
     * Builds one two-column row per primary key column, repeating the key name on each row; a view
     * without a primary key yields a result set with no rows.
     */
    private static ResultSet formatPKs(final Statement st, final MessageVO msg) throws SQLException {
        final ViewVO viewMsg = (ViewVO) msg;

        Field[] fields = null;

        final List<Object[]> list = new LinkedList<Object[]>();
        int i = 0;

        fields = new Field[2];
        fields[i++] = new Field("primary_key", "text");
        fields[i++] = new Field("pk_column", "text");

        Object[] mcad = null;

        if (viewMsg.hasPrimaryKey()) {
            // A key with no name is shown as an empty string rather than null.
            final String primaryKeyName = viewMsg.getPrimaryKey().getName() == null ? ""
                    : viewMsg.getPrimaryKey().getName();

            final Collection<String> pkColumns = viewMsg.getPrimaryKey().getColumns();

            // Rows follow the iteration order of the key's column collection.
            for (String pkColumn : pkColumns) {
                mcad = new Object[] { primaryKeyName, pkColumn };

                list.add(mcad);
            }

        }

        // The linked list is copied into an ArrayList before it is passed to the result set.
        return new VDBJDBCResultSet(st, fields, new ArrayList<Object[]>(list), null);
    }

    /**
     * Builds one row per pair of index and column, so a two-column index gives two rows that share
     * non_unique, index_name, type and filter_condition.
     */
    private static ResultSet formatIndexes(final Statement st, final MessageVO msg) throws SQLException {
        final ViewVO viewMsg = (ViewVO) msg;

        Field[] fields = null;

        final List<Object[]> list = new LinkedList<Object[]>();
        int i = 0;

        fields = new Field[7];
        fields[i++] = new Field("non_unique", "boolean");
        fields[i++] = new Field("index_name", "text");
        fields[i++] = new Field("type", "int");
        fields[i++] = new Field("ordinal_position", "int");
        fields[i++] = new Field("column_name", "text");
        fields[i++] = new Field("asc_or_desc", "text");
        fields[i++] = new Field("filter_condition", "text");

        // full cache mode describes the cache indexes
        final LinkedHashMap<String, IndexVO> indexes = viewMsg.getCacheMode() == ViewVO.CACHE_MODE_FULL ?
                viewMsg.getCacheIndexes() : viewMsg.getIndexes();

        // Obtain all the indexes
        if (indexes != null) {
            // Indexes come out in the LinkedHashMap's insertion order.
            for (IndexVO index: indexes.values()) {
                // The result set reports the negation of isUnique, so a unique index gives false.
                final Boolean nonUnique = !index.isUnique();
                final String indexName = index.getName() != null ? index.getName() : "";
                // Becomes null for any index type other than CLUSTER, HASH or OTHER.
                final Integer type = getIndexType(index.getIndexType());
                // Restarts at zero for each index and is incremented before the row is built, so
                // the first column of every index gets position 1.
                Integer ordPosition = 0;

                final LinkedHashMap<String, IndexVO.ColumnOrder> orderedColumns = index.getColumnOrder();
                for (String column: index.getColumns()) {
                    String ascOrDesc = null;
                    final String columnName = column;
                    // Columns with no entry in the order map keep a null asc_or_desc.
                    final IndexVO.ColumnOrder columnOrder = orderedColumns.get(column);

                    ordPosition++;
                    if (columnOrder != null) {
                        ascOrDesc = getColumnOrder(columnOrder);
                    }
                    // The same filter condition, or null, is repeated on every row of the index.
                    String filterCondition = null;
                    if (index.getFilterCondition() != null) {
                        filterCondition = index.getFilterCondition();
                    }

                    final Object[] mcad = new Object[] {nonUnique, indexName, type, ordPosition, columnName, ascOrDesc,
                            filterCondition};
                    list.add(mcad);
                }
            }
        }

        return new VDBJDBCResultSet(st, fields, new ArrayList<Object[]>(list), null);
    }

    /**
     * Only ASC gives "A"; every other order value gives "D".
     */
    private static String getColumnOrder(final IndexVO.ColumnOrder columnOrder) {
        if (columnOrder.equals(IndexVO.ColumnOrder.ASC)) {
            return "A";
        }
        return "D";
    }

    /**
     * Matches by compareTo returning zero: CLUSTER gives 1, HASH gives 2, OTHER gives 3, and
     * anything else gives null.
     */
    private static Integer getIndexType(final IndexVO.IndexType indexType) {
        if (indexType.compareTo(IndexVO.IndexType.CLUSTER) == 0) {
            return 1;
        }
        if (indexType.compareTo(IndexVO.IndexType.HASH) == 0) {
            return 2;
        }
        if (indexType.compareTo(IndexVO.IndexType.OTHER) == 0) {
            return 3;
        }
        return null;
    }

    /**
     * Gets a user friendly description of the cacheMode
     * @param cacheMode options value
     * @param exact if the cache is exact
     * @param preload if the cache preload is enabled
     * @return a user friendly description of the cacheMode
     */
    private static String getCacheStatus(final int cacheMode, final boolean exact, final boolean preload) {
        // The exact and preload flags only affect PARTIAL mode; for example partial with both set
        // gives "PARTIAL EXACT PRELOAD", while FULL ignores them.
        switch(cacheMode) {
            case ViewVO.CACHE_MODE_OFF:
                return "OFF";
            case ViewVO.CACHE_MODE_PARTIAL:
                String res = "PARTIAL";
                if (exact) {
                    res += " EXACT";
                }
                if (preload) {
                    res += " PRELOAD";
                }
                return res;
            case ViewVO.CACHE_MODE_FULL:
                return "FULL";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * @param ttlInCache the time to live of a view on the cache mode in seconds
     * @return a user friendly time to live return value
     */
    private static String getTtlAsString(final long ttlInCache) {
        // Example mapping: 3600 gives CUSTOM, 0 gives DEFAULT, -1 gives NOEXPIRE and -5 stays
        // UNKNOWN.
        String res = "UNKNOWN";
        if (ttlInCache > 0) {
            res = "CUSTOM";
        } else if (ttlInCache == 0L) {
            res = "DEFAULT";
        } else if (ttlInCache == -1L) {
            res = "NOEXPIRE";
        }
        return res;
    }


    /**
     * Gets a list of FieldVO that are included in the notnull-fields-list property of every SearchMethod
     * @param theView the view whose search methods are checked
     * @return list with non nullable fields of the view
     */
    private static List<FieldVO> getNonNullableFields(final ViewVO theView) {
        // Computes the intersection of the not-null field lists of all search methods; for example
        // {a, b} and {b, c} give {b}. A view with no search methods gives an empty list.
        List<FieldVO> result = new ArrayList<FieldVO>();
        boolean first = true;
        for (SearchMethodVO sm : theView.getSearchMethods()) {
            LinkedList<FieldVO> notNullFields = sm.getSourceConfiguration().getNotNullFieldsList();
            // One search method without not-null fields means no field is guaranteed non-null, so
            // the result is cleared and the loop stops.
            if (CollectionUtils.isEmpty(notNullFields)) {
                result.clear();
                break;
            }
            if (first) {
                first = false;
                // The first list seeds the result, because intersecting with the initially empty
                // list would always give nothing.
                result.addAll(notNullFields);
            } else {
                //intersection
                result = new ArrayList<FieldVO>(CollectionUtils.intersection(result, notNullFields));
            }
        }
        return result;
    }

    /**
     * Emits fourteen columns whose first six repeat view-level settings on every row. View field
     * rows come first, with view_schema true and the search method columns null. They are followed
     * by one row per search method capacity, with view_schema false and fieldtype null.
     */
    private static ResultSet formatExtended(final Statement st, final MessageVO msg) throws SQLException {
        final ViewVO viewMsg = (ViewVO) msg;

        final List<Object[]> list = new LinkedList<Object[]>();
        int i = 0;

        final Field[] extendedFields = new Field[14];
        extendedFields[i++] = new Field("swap_status", "text");
        extendedFields[i++] = new Field("swap_max_size", "long");
        extendedFields[i++] = new Field("cache_status", "text");
        extendedFields[i++] = new Field("cache_ttl_status", "text");
        extendedFields[i++] = new Field("cache_ttl", "long");
        extendedFields[i++] = new Field("i18n", "text");
        extendedFields[i++] = new Field("view_schema", "boolean");
        extendedFields[i++] = new Field("fieldname", "text");
        extendedFields[i++] = new Field("fieldtype", "text");
        extendedFields[i++] = new Field("sm_name", "text");
        extendedFields[i++] = new Field("multiplicity", "text");
        extendedFields[i++] = new Field("obligatority", "text");
        extendedFields[i++] = new Field("operators", "text");
        extendedFields[i] = new Field("output", "boolean");

        final String swapStatus = viewMsg.getSwapStatus();
        final Long swapMaxSize = viewMsg.getSwapMaxSize();
        // The preload argument of getCacheStatus receives the cache explicit flag.
        final String cacheStatus = getCacheStatus(viewMsg.getCacheMode(), viewMsg.isCacheExact(),
                viewMsg.isCacheExplicit());
        final String cacheTtlStatus = getTtlAsString(viewMsg.getTtlInCache());
        // The raw TTL is reported next to its label from getTtlAsString.
        final Long cacheTtl = viewMsg.getTtlInCache();
        final String i18n = viewMsg.getI18n();

        //view fields
        final List<TableFieldVO> viewFields = viewMsg.getFields();
        for (TableFieldVO viewField : viewFields) {
            // Field rows use the field alias as the name.
            final String fieldName = viewField.getFieldName().getAlias();
            final String fieldType = viewField.getFieldType().getName();
            final Object[] mcad = new Object[] {swapStatus, swapMaxSize, cacheStatus, cacheTtlStatus, cacheTtl, i18n,
                    true, fieldName, fieldType, null, null, null, null, null};
            list.add(mcad);
        }

        //searchmethods, a row per every searchmethod field
        String multiplicity;
        String operatorsString;
        final List<SearchMethodVO> searchMethods = viewMsg.getSearchMethods();
        for (SearchMethodVO sm : searchMethods) {
            final Boolean isViewSchema = Boolean.FALSE;
            final String swName = sm.getName();
            final List<FieldVO> outputFields = sm.getOutputs();
            final List<SearchMethodCapacityVO> smcaps = sm.getCapacities();
            for (SearchMethodCapacityVO smcap : smcaps) {
                final String fieldName = smcap.getField().toString(false, false);
                // True when the capacity's field appears in the method's outputs, matched by
                // equals through contains.
                final Boolean output = outputFields.contains(smcap.getField()) ? true : false;
                multiplicity = SearchMethodCapacityVO.toMultiplicityString(smcap.getMultiplicity());
                final String obligatority = SearchMethodCapacityVO.toObligatorityString(smcap.getObligatority());
                final List<String> operators = smcap.getOperators();
                // Joins the operators with ", ", for example ["=", "<"] gives "=, <"; an empty
                // operator list gives an empty string.
                final StringBuilder sb = new StringBuilder();
                final Iterator<String> iter = operators.iterator();
                while (iter.hasNext()) {
                    sb.append(iter.next());
                    if (iter.hasNext()) {
                        sb.append(", ");
                    }
                }
                operatorsString = sb.toString();
                final Object[] mcads = new Object[] {swapStatus, swapMaxSize, cacheStatus, cacheTtlStatus, cacheTtl,
                        i18n, isViewSchema, fieldName, null, swName, multiplicity, obligatority, operatorsString,
                        output};
                list.add(mcads);
            }
        }


        return new VDBJDBCResultSet(st, extendedFields, new ArrayList<Object[]>(list), null);
    }

    /**
     * {@inheritDoc}
     *
     * @throws SQLException
     */
    @Override
    public ResultSet format(final Statement st, final MessageVO msg) throws SQLException {

        // Entry point: one of the flagged layouts is returned when any flag is set; otherwise one
        // row per view field is built.
        final ViewVO viewMsg = (ViewVO) msg;

        Field[] fields = null;

        final List<Object[]> list = new LinkedList<Object[]>();
        final List<TableFieldVO> viewFields = viewMsg.getFields();
        // Computed before the flag dispatch, so it also runs when a flagged layout is returned.
        final List<FieldVO> nonNullableFields = getNonNullableFields(viewMsg);

        Object[] mcad;
        final Set<String> uqCandidates = new HashSet<String>();

        // When only fksDesc is set, the last branch builds a result with the still-null field
        // array and the empty row list.
        if (extended || pksDesc || fksDesc || indexes) {
            if (extended) {
                return formatExtended(st, msg);
            } else if (pksDesc) {
                return formatPKs(st, msg);
            } else if (indexes) {
                return formatIndexes(st, msg);
            } else {
                return new VDBJDBCResultSet(st, fields, new ArrayList<Object[]>(list), null);
            }

        }

        //simple DESC table result
        // Fields
        fields = new Field[11];
        int i = 0;
        // Positions 2 to 6 must match the *_POS constants, because addColumnProperties and format
        // write into those indexes.
        fields[i++] = new Field("fieldname", "text");
        fields[i++] = new Field("fieldtype", "text");
        // Columns describing the field for the JDBC driver's getColumns
        fields[i++] = new Field("fieldTypeCode", "text");
        fields[i++] = new Field("fieldPrecision", "text");
        fields[i++] = new Field("fieldDecimals", "text");
        fields[i++] = new Field("fieldRadix", "text");
        fields[i++] = new Field("isPrimaryKey", "boolean");
        fields[i++] = new Field("isNotNull", "boolean");
        fields[i++] = new Field("isUnique", "boolean");
        fields[i++] = new Field("isAutoincrement", "boolean");
        fields[i] = new Field("isGeneratedColumn", "boolean");

        //iterate over the unique indexes looking for columns of unique indexes
        if (viewMsg.getIndexes() != null) {
            // Collects the column names of every unique index; each field is later marked unique
            // when its alias is among them.
            for (Map.Entry<String, IndexVO> indexEntry : viewMsg.getIndexes().entrySet()) {
                final IndexVO aIndex = indexEntry.getValue();
                if (aIndex.isUnique()) {
                    //as a field could have two or more columns in the
                    //view and only need to be one to be unique, we will just keep
                    //the field name to avoid complications
                    uqCandidates.addAll(aIndex.getColumns());
                }
            }
        }

        // Row order follows the view's field list; positions that nothing fills, such as precision
        // without a size property, stay null.
        for (i = 0; i < viewFields.size(); i++) {
            final TableFieldVO field = viewFields.get(i);

            mcad = new Object[fields.length];
            mcad[0] = field.getFieldName().getAlias();
            final String sqlFieldTypeName = field.getSQLFieldTypeName();
            boolean isComplexType = false;
            // A nonblank explicit SQL type name wins; otherwise the name is derived from the JDBC
            // code that JDBCTypeUtil computes for the field type.
            if (StringUtils.isNotBlank(sqlFieldTypeName)) {
                mcad[1] = sqlFieldTypeName;
            } else {
                mcad[1] = JDBCTypeUtil.getSQLTypeName(
                    JDBCTypeUtil.getSQLType(field.getFieldType(), null));
            }
            final boolean pk = field.isPrimaryKey();
            mcad[FIELD_IS_PK_POS] = pk;
            // Register and array types are treated as complex.
            isComplexType = (field.getFieldType() instanceof RegisterVO)
                    || (field.getFieldType() instanceof ArrayVO);

            // Fields decimals, precision and radix
            boolean hasTypeId = addColumnProperties(mcad, field);

            // Complex types are described with their type name
            if (isComplexType) {
                // Complex types replace the SQL name chosen above with their own type name.
                mcad[1] = field.getFieldType().getName();
            }

            // Put the field type code when there is no specific source type id
            // property: complex types use their JDBC complex type code
            if (isComplexType && !hasTypeId) {
                // Sets Types.STRUCT for registers and Types.ARRAY for arrays; it runs only when no
                // sourcetypeid property has already set the code.
                final Integer cxType = getComplexTypeCode(field.getFieldType());
                if (cxType != null) {
                    mcad[FIELD_TYPE_CODE_POS] = String.valueOf(cxType);
                }
                // Rest of fields types
            } else if (!hasTypeId) {
                // Non-complex fields without sourcetypeid get the JDBC code from JDBCTypeUtil,
                // stored as text like the other descriptive columns.
                mcad[FIELD_TYPE_CODE_POS] = String.valueOf(JDBCTypeUtil
                        .getSQLType(field.getFieldType(), null));
            }
            // primary key fields and fields not nullable in every search method are not null
            final boolean isNotNull = (pk)
                    ? true : (CollectionUtils.isNotEmpty(nonNullableFields) ? nonNullableFields.contains(new FieldVO(field.getFieldName().getAlias()))
                            : false);
            // A primary key forces true; otherwise the alias is wrapped in a new FieldVO and
            // looked up in the intersected not-null list, which relies on FieldVO equality.
            mcad[7] = isNotNull;

            // unique when the field is a column of a unique index
            final boolean isUnique = uqCandidates.contains(field.getFieldName().getAlias());
            // The match is made on the alias string against index column names.
            mcad[8] = isUnique;

            // Get the booleans properties
            Boolean autoincrement = Boolean.FALSE;
            Boolean generatedColumn = Boolean.FALSE;
            // Property names are compared exactly, so "autoincrement" and "generatedcolumn" must
            // be lowercase to count.
            for (final TableFieldPropertyVO tp : field.getProperties()) {
                if ("autoincrement".equals(tp.getName())) {
                    autoincrement = Boolean.TRUE;
                } else if ("generatedcolumn".equals(tp.getName())) {
                    generatedColumn = Boolean.TRUE;
                }
            }

            // Put boolean fields
            mcad[9] = autoincrement;
            mcad[10] = generatedColumn;

            // Each row has fields.length entries, so the row width always matches the eleven
            // declared columns.
            list.add(mcad);
        }


        return new VDBJDBCResultSet(st, fields, new ArrayList<Object[]>(list), null);
    }

    /**
     * Add the columns properties
     * @param mcad Field. The array for ResultSet
     * @param tableField {@link TableFieldVO}
     * @return boolean. This value is <I>true</I> if this field has TypeId
     * property
     */
    private static boolean addColumnProperties(final Object[] mcad,
            final TableFieldVO tableField) {
        // Copies source type properties into their row positions and reports whether a type id
        // property was present.
        boolean hasTypeId = false;
        int pos = -1;
        if (tableField.getProperties() != null) {
            for (final TableFieldPropertyVO tp : tableField.getProperties()) {
                // Resetting pos for each property keeps an unrecognised name from writing into the
                // previous property's slot.
                pos = -1;
                if (tp.getName().equals("sourcetypedecimals")) {
                    pos = FIELD_DECIMALS_POS;
                } else if (tp.getName().equals("sourcetypesize")) {
                    pos = FIELD_SIZE_POS;
                } else if (tp.getName().equals("sourcetyperadix")) {
                    pos = FIELD_RADIX_POS;

                } else if (tp.getName().equals("sourcetypeid")) {
                    pos = FIELD_TYPE_CODE_POS;
                    // Set even when the property's value is null, in which case format leaves the
                    // type code null instead of computing one.
                    hasTypeId = true;
                }
                if (pos != -1) {
                    if (tp.getValue() != null) {
                        // Literal values are unwrapped to their raw value, and other values are
                        // stored as their toString; a repeated property name overwrites the
                        // earlier one.
                        if (tp.getValue() instanceof SimpleLiteralVO) {
                            mcad[pos] = ((SimpleLiteralVO) tp.getValue())
                                    .getValue();
                        } else {
                            mcad[pos] = tp.getValue().toString();
                        }
                    }
                }
            }
        }
        return hasTypeId;
    }

    /**
     * Gets the JDBC type code of a complex type
     *
     * @param type {@link TypeVO}
     * @return {@link Integer} the JDBC type code, or null if the type is not complex
     */
    private static Integer getComplexTypeCode(final TypeVO type) {
        // Returns null for non-complex types, and format then leaves the type code unchanged.
        if (type instanceof RegisterVO) {
            return Types.STRUCT;
        }
        else if (type instanceof ArrayVO) {
            return Types.ARRAY;

        } else {

            return null;
        }
    }

    /**
     * @param extended the extended to set
     */
    public void setExtended(final boolean extended) {
        // The flags stay on the instance, so they affect every later call to format until they are
        // reset.
        this.extended = extended;
    }

    /**
     * @param pksDesc the pksDesc to set
     */
    public void setPksDesc(final boolean pksDesc) {
        // Takes effect only while extended is false.
        this.pksDesc = pksDesc;
    }

    /**
     * @param fksDesc the fksDesc to set
     */
    public void setFksDesc(final boolean fksDesc) {
        // Takes effect only when extended, pksDesc and indexes are all false.
        this.fksDesc = fksDesc;
    }

    /**
     * @param indexes the indexes to set
     */
    public void setIndexes(final boolean indexes) {
        // Checked after pksDesc, so the index layout is used only when extended and pksDesc are
        // both false.
        this.indexes = indexes;
    }

}
