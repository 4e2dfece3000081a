/*
 * Static helpers that each append one clause of a base-view VQL CREATE statement to a caller's
 * StringBuilder. Callers use them in sequence on one shared builder. The field list comes first,
 * then the optional folder, description, primary key, indexes and statistics clauses, each on a
 * new line indented four spaces. getTypeVOs walks the field types through a TypeCollector to find
 * the array and register types the view depends on, nested types first, so the caller can emit
 * their definitions before the view.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.InterfaceViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * utility class to get field and dependencies of a view 
 *
 */
public class AbstractBaseView2VQLConverterUtil {
    private AbstractBaseView2VQLConverterUtil(){
        //as an utility class this class must not have public constructor
    }
    /**
    * Used for populating the fields of the VQL sentence that creates a table or view
    */
    public static void appendFields(StringBuilder builder, ViewVO ownerView, boolean standardId) {
        // Plain views take each field's own properties, so the interface-only arguments are passed
        // as false and null.
        appendFields(builder, ownerView, standardId, false, null, null);
    }

    /**
    * Used for populating the fields of the VQL sentence in VDB to VQL converter
    */
    public static void appendFieldsFromInterface(StringBuilder builder, InterfaceViewVO ownerView, boolean standardId,
                                        String viewDatabaseName, Map<String, List<TableFieldPropertyVO>> aliasProperties) {
        // Interface views take field properties from aliasProperties, keyed by the field's alias,
        // instead of from the field itself; viewDatabaseName decides when a type needs a database
        // prefix.
        appendFields(builder, ownerView, standardId, true, viewDatabaseName, aliasProperties);
    }
       
    private static void appendFields(StringBuilder builder, ViewVO ownerView, boolean standardId,
                                     boolean interfaceView,
                                     String viewDatabaseName,
                                     Map<String, List<TableFieldPropertyVO>> aliasProperties) {
        // A new converter is built on every call; it renders each field name below.
        Function2VQLVisitor converter = new Function2VQLVisitor(false, false);
        builder.append(" (");
        Iterator<TableFieldVO> fieldsIterator = ownerView.getFields().iterator();
        while (fieldsIterator.hasNext()) {
            TableFieldVO viewField = fieldsIterator.next();
            // Each field goes on its own line, indented eight spaces, as "name:" followed by the
            // type.
            builder.append("\n        "+converter.toVQL(viewField.getFieldName().getFunctionParameter(), standardId) + ':');
            // if it's a interface view, we want to show the field type if needed
            if (interfaceView && viewField.getFieldType().getDatabase() != null && !viewField.getFieldType().getDatabase().equals(viewDatabaseName)) {
                // The database prefix appears only for interface views whose field type has a
                // database different from viewDatabaseName. For example, a type in database "b"
                // used by a view in "a" is written as "b.typename", while a type in "a" is written
                // as "typename".
                builder.append(UtilConverter.getIdentifier(viewField.getFieldType().getDatabase(), standardId) + '.');
            }
            builder.append(UtilConverter.getIdentifier(viewField.getFieldType().getName(), standardId));           
            
            if (interfaceView) {
                // If the alias has no entry in the map, get returns null and the property
                // converter returns an empty builder, so nothing follows the type.
                if ((aliasProperties != null) && (viewField.getFieldName() != null) && (viewField.getFieldName()
                                                                                                 .getAlias() != null)) {
                    builder.append(TableFieldProperty2VQLConverter
                                           .toVQL(standardId, aliasProperties.get(viewField.getFieldName().getAlias()),
                                                  ownerView.getName()));
                }
            } else {
                builder.append(TableFieldProperty2VQLConverter
                                    .toVQL(standardId, viewField.getProperties(), ownerView.getName()));
            }           
            // The comma goes only between fields, so there is no trailing comma; an empty field
            // list yields " (\n    )".
            if (fieldsIterator.hasNext()) {
                builder.append(',');
            }
        }
        builder.append("\n    )");
    }
 
    /**
     * Types are collected in field order, and one type used by several fields appears once; when
     * dbName is non-null, only types of that database are kept.
     */
    public static List<TypeVO> getTypeVOs(ViewVO view, String dbName) {
        TypeCollector typeCollector = new TypeCollector(dbName);
        for (TableFieldVO tableFieldVO : view.getFields()) {
            typeCollector.addTypes(tableFieldVO.getFieldType());
        }
        return typeCollector.getTypes();
    }
        
    public static void appendFolder(StringBuilder builder, ViewVO ownerVO, boolean standardId) {
        // A null folder and the root folder "/" are both left out, so views in the root carry no
        // FOLDER clause.
        if (ownerVO.getFolder() != null && !"/".equals(ownerVO.getFolder())) {
            builder.append("\n    FOLDER = ").append(UtilConverter.surroundAndEscapeLiteral(ownerVO.getFolder(), standardId));
        }
    }

    public static void appendDescription(StringBuilder builder, ViewVO ownerVO, boolean standardId) {
        // A null or empty description produces no DESCRIPTION clause.
        if (StringUtils.isNotEmpty(ownerVO.getElementDescription())) {
            builder.append("\n    DESCRIPTION = ").append(UtilConverter.surroundAndEscapeLiteral(ownerVO.getElementDescription(), standardId));
        }
    }
    
    public static void appendPrimaryKey(StringBuilder builder,ViewVO ownerVO, boolean standardId){
        if (ownerVO.hasPrimaryKey()) {
            builder.append(Constraint2VQLConverter.toVQL(ownerVO.getPrimaryKey().getName(),
                    ownerVO.getPrimaryKey().getColumns(), false, standardId));
        }
    }
    
    /**
     * Regular indexes are written before cache indexes; hasSomeIndex lets a view with neither
     * return at once.
     */
    public static void appendIndexes(StringBuilder builder, ViewVO ownerVO, boolean standardId){ 
        if (!ownerVO.hasSomeIndex()) {
            return;
        }
        if(ownerVO.hasIndexes()){
            appendIndexes(builder, ownerVO.getIndexes().values(), standardId);
        }
        if (ownerVO.hasCacheIndexes()) {
            appendIndexes(builder, ownerVO.getCacheIndexes().values(), standardId);
        }
    }

    
    private static void appendIndexes(StringBuilder builder, Collection<IndexVO> indexes, boolean standardId){      
        for (IndexVO index : indexes) {
            // Only user-defined indexes that are not propagated are written; every other index is
            // skipped.
            if (index.isUserDefined() && !index.getPropagated()) {
                builder.append('\n').append(IndexVO2VQLConverter.toVQL(index, "    ", standardId));
            }
        }
    }

    public static void appendDelegateStatsQuery(StringBuilder builder, ViewVO ownerVO){
        if (!ownerVO.isDelegateStatsQuery()) {
            builder.append("\n    DELEGATESTATSQUERY = false"); // is true by default
        }
    }
  
    public static void appendStatGenerationMode(StringBuilder builder, ViewVO ownerVO){
        // The mode's toString text is written as the whole clause; null means no clause.
        if (ownerVO.getStatGenerationMode() != null) {
            builder.append("\n    ").append(ownerVO.getStatGenerationMode().toString());
        }
    }
    
    public static void appendCheckViewRestrictionAlways(StringBuilder builder, ViewVO ownerVO){
        if (ownerVO.getCheckViewRestrictionAlways() != null) {
            // A null flag omits the clause; true gives ALWAYS and false gives DIRECT_QUERIES_ONLY.
            builder.append("\n    CHECK_VIEW_RESTRICTIONS ").append(ownerVO.getCheckViewRestrictionAlways()? "ALWAYS" : "DIRECT_QUERIES_ONLY");
        }
    }

    /**
     * 
     * this class obtains all types in view as array<...> or register<...>
     * independently of the field in which they are
     * 
     */
    private static class TypeCollector {
        /**
         * Holds types in the order they finished being added, so nested types come before the
         * types that contain them; typeNames guards against adding a name twice.
         */
        private final List<TypeVO> types = new LinkedList<TypeVO>();
        private final Set<String> typeNames = new TreeSet<String>();
        private final String dbName;

        TypeCollector(String dbName) {
            this.dbName = dbName;
        }

        List<TypeVO> getTypes() {
            return types;
        }

        void addTypes(TypeVO typeVO) {
            // With a non-null dbName, a type from another database is skipped together with
            // everything nested inside it; a null dbName accepts every database.
            if (dbName != null && !dbName.equals(typeVO.getDatabase())) {
                return;
            }

            // A name already collected stops the walk, so a type shared by two fields is neither
            // added nor walked again.
            if (typeNames.contains(typeVO.getName())) {
                return;
            }

            // Simple types are neither kept nor recorded, so only array and register types reach
            // the list.
            if (!(typeVO instanceof ArrayVO) && !(typeVO instanceof RegisterVO)) {
                return;
            }

            // Element types are added by recursion before the container itself. For example, a
            // register R with an array element A of register S adds S, then A, then R.
            if (typeVO instanceof ArrayVO) {
                addTypes(((ArrayVO) typeVO).getArrayTypeVO());

            } else if (typeVO instanceof RegisterVO) {
                RegisterVO registerVO = (RegisterVO) typeVO;
                if (registerVO.getElements() != null) {
                    for (RegisterValueVO element : registerVO.getElements()) {
                        addTypes(element.getTypeVO());
                    }
                }
            }

            // The name is recorded only after the nested types have been handled.
            this.types.add(typeVO);
            typeNames.add(typeVO.getName());
        }
    }
}
