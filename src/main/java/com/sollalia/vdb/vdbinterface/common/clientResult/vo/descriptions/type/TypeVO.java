package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.List;
import java.util.Map;

/**
 * Base type of a TypeVO is part of the metadata Extractor framework.
 * 
 * <B>Extends from</B><BR>
 * VDBObject.
 * 
 */
public class TypeVO extends VDBObject implements ICloneable<TypeVO> {

    /*
     * --------------------------------------------------------------------- |
     * ATTRIBUTES (private, protected)
     * ---------------------------------------------------------------------
     */
    protected static final long serialVersionUID = 3258126938496251446L;

    /**
     * Map from each type name to the list of type names it can be implicitly
     * cast to.
     */
    private static Map<String, List<String>> _implicitCastsMap = null;

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>blob</code>
     */
    public static final String BLOB = "blob";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>boolean</code>
     */
    public static final String BOOLEAN = "boolean";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>text</code>
     */
    public static final String TEXT = "text";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>array</code>
     */
    public static final String ARRAY = "array";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>register</code>
     */
    public static final String REGISTER = "register";
    
    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>xml</code>
     */
    public static final String XML = "xml";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>long</code>
     */
    public static final String LONG = "long";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>int</code>
     */
    public static final String INT = "int";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>float</code>
     */
    public static final String FLOAT = "float";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>decimal</code>
     */
    public static final String DECIMAL = "decimal";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>double</code>
     */
    public static final String DOUBLE = "double";
    
    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>localdate</code>
     */
    public static final String LOCALDATE = "localdate";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>time</code>
     */
    public static final String TIME = "time";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>timestamp</code>
     */
    public static final String TIMESTAMP = "timestamp";

    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>timestamptz</code>
     */
    public static final String TIMESTAMPTZ = "timestamptz";
    
    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>date</code>
     */
    public static final String DATE = "date";
    
    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>intervalyearmonth</code>
     */
    public static final String INTERVAL_YEAR_MONTH = "intervalyearmonth";
    
    /**
     * Defines a constant representing the {@link TypeVO} type with the
     * name <code>intervaldaysecond</code>
     */
    public static final String INTERVAL_DAY_SECOND = "intervaldaysecond";
    
    /**
     * represents the database type
     */
    private String database; 
    
    /*
     * --------------------------------------------------------------------- |
     * METHODS DECLARATION
     * ---------------------------------------------------------------------
     */
    /**
     * Constructor.
     */
    public TypeVO() {

    }
    
    /**
     * Constructor 
     * @param name Sets the type name
     */
    public TypeVO(String name) {

        // The database stays null with this constructor.
        this.setName(name);

    }

    /**
     * Creates a TypeVO with a name and a database/source.
     * 
     * @param name the type name
     * @param database the data base or source name
     */
    public TypeVO(String name, String database) {

        this.setName(name);

        this.database = database;
    }

    /**
     * Returns this type for a non-null field without subfields, null otherwise.
     */
    public TypeVO getType(FieldVO field) {

        // A null field or a field with subfields gives null. Any other field gives this same
        // instance, not a copy.
        if ((field == null) || field.hasSubFields()) {
            return null;
        }

        return this;
    }

    /**
     * To string.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        String result = "";
        result += "type name: '" + this.getName() + "'";
        return result;
    }

    /**
     * Sets the Map with compatible types. For each element of the map the key
     * contains the source type and the value the array with the possible types
     * to cast from the source type.
     * 
     * @param map The Map to set as structure that contains the compatible types
     */
    public static void setImplicitCastsMap(Map<String, List<String>> map) {
        // The map is static, so setting it changes cast checks for every TypeVO at once. It is
        // stored by reference, so later changes to the map are seen as well.
        _implicitCastsMap = map;
    }

    /**
     * Checks whether the implicit casts map has not been set.
     * 
     * @return boolean true if the map is null
     */
    public static boolean castMapIsEmpty() {

        // This is true only when no map has been set. A map that was set but holds no entries
        // gives false.
        return _implicitCastsMap == null;
    }

    /**
     * Checks whether this type can be implicitly cast to the given type.
     */
    public boolean castAllowedStructure(Object obj) {

        // Anything that is not a TypeVO is never castable. Unless both names are equal, the static
        // map must already be set, because castAllowed looks the source name up in it.
        if (!(obj instanceof TypeVO)) {
            return false;
        }

        return castAllowed(this.getName(), ((TypeVO) obj).getName(),
                _implicitCastsMap);
    }

    /**
     * Checks whether the given object is a TypeVO with the same name.
     */
    public boolean equalsByStructure(Object obj) {

        // This type must have a name, since equals is called on it. A null name on the other
        // object simply gives false.
        return (obj instanceof TypeVO)
                && this.getName().equals(((TypeVO) obj).getName());
    }

    public boolean equalsByStructureWithMapping(Object obj) {
        return equalsByStructure(obj , true);
    }

    public boolean equalsByStructure(Object obj, boolean using60TypeMapping) {
        // The mapping flag has no effect here. Both overloads compare by name only.
        return equalsByStructure(obj);
    }

    /**
     * Allows a {@link TypeVOVisitor} visitor to manipulate this entry.
     * 
     * @param visitor visitor that fits this <CODE>TypeVO</CODE>
     * @throws TypeVOVisitorException if any error occurs
     */
    public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException {

        // Dispatches to the visitor with this object typed as TypeVO.
        visitor.visite(this);
    }

    /**
     * {@inheritDoc}
     */
    public TypeVO copy() {

        // Only the name and the database are carried into the copy.
        TypeVO copy = new TypeVO(this.getName());
        copy.database = this.database;

        return copy;
    }

    /**
     * Checks if the cast between two types is possible. The
     * first parameter is the from type and the second parameter is the to type.
     * 
     * @param fromType
     *            First type parameter
     * @param toType
     *            Second type parameter
     * @param map
     *            Map with all possible casts
     * @return Returns the boolean result of the comparison
     */
    public static boolean castAllowed(String fromType, String toType,
            Map<String, List<String>> map) {

        boolean compatible = false;

        // A null name on either side is never compatible, and the map is not read.
        if (fromType == null || toType == null) {
            return compatible;
        }

        // Equal names are always compatible, even when the map is null or does not list the type.
        if (fromType.equals(toType)) {
            compatible = true;
        } else {
            // The lookup goes one way only. With {"int": ["long"]}, int to long is allowed but
            // long to int is not. Keys and entries must match exactly, including case.
            List<String> possibleTypes = map.get(fromType);
            if (possibleTypes != null) {
                compatible = possibleTypes.contains(toType);
            }

            // for a date target, also accept the reverse cast
            if (!compatible && TypeVO.DATE.equalsIgnoreCase(toType)
                    && !TypeVO.DATE.equalsIgnoreCase(fromType)) {
                // For a date target the reverse direction is also tried. With {"date":
                // ["timestamp"]}, timestamp to date fails the direct lookup but passes here. The
                // target is matched ignoring case, but the map lookups are not.
                return castAllowed(toType, fromType, map);
            }
        }

        return compatible;
    }

    /**
     * @return the database
     */
    public String getDatabase() {
        return database;
    }

    /**
     * @param database the database to set
     */
    public void setDatabase(String database) {
        this.database = database;
    }
    
    public boolean isNumber() {
        // Names are matched exactly and are case-sensitive. "Int" is not a number.
        return LONG.equals(this.getName()) || INT.equals(this.getName()) || FLOAT.equals(this.getName())
                || DOUBLE.equals(this.getName()) || DECIMAL.equals(this.getName());
    }
    
    /**
     * Returns true if typeName is a date time type
     * @param typeName the type name to check
     * @return true if it is date, localdate, timestamptz, timestamp or time
     */
    public static boolean isDateTimeType(String typeName) {
        // The interval types are not date time types here, and neither is any name that differs in
        // case.
        return DATE.equals(typeName) || LOCALDATE.equals(typeName)
                || TIMESTAMPTZ.equals(typeName) || TIMESTAMP.equals(typeName)
                || TIME.equals(typeName);
    }

    public boolean isDateTimeType() {
        return isDateTimeType(this.getName());
    }
}
