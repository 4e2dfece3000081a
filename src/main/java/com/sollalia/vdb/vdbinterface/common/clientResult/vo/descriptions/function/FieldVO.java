package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 *
 * When we have a query like: SELECT datetable.mydate.month FROM datetable the value of {@link #getType()} is 1
 * Note that a FieldVO may have 0 sub-fields - the top most field without subfields is returned as a FieldVO
 *
 */
public class FieldVO extends FunctionParameterVO implements Comparable<FieldVO> {

    protected static final long serialVersionUID = 3257282526518063667L;

    public static final FieldVO ALL_FIELDS = new FieldVO("*");

    protected String viewName;
    protected String databaseName;
    protected String fieldName;

    /**
     * Built on the first compareTo and not stored, so it is rebuilt after deserialization.
     */
    private transient String _fullFieldName = null;

    protected LinkedList<SubFieldVO> subFields = new LinkedList<>();

    public FieldVO(final String fieldName, final String viewName) {

        this.setFieldName(fieldName);
        this.setViewName(viewName);
    }

    public FieldVO(final String fieldName, final String viewName, final String databaseName) {
        this.setFieldName(fieldName);
        this.setViewName(viewName);
        this.setDatabaseName(databaseName);
    }

    public FieldVO(final String fieldName, final String viewName, final String databaseName, final List<SubFieldVO> subFieldList) {
        this.setFieldName(fieldName);
        this.setViewName(viewName);
        this.setDatabaseName(databaseName);
        this.setSubFields(subFieldList);
    }

    public FieldVO(final String fieldName, final String viewName, final List<SubFieldVO> subFieldList) {

        this.setFieldName(fieldName);
        this.setViewName(viewName);
        this.setSubFields(subFieldList);
    }

    /**
     * A null name leaves fieldName null. The view and database stay null here.
     */
    public FieldVO(final String fieldName) {

        if (fieldName != null) {
            this.fieldName = fieldName;
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(final String fieldName) {
        this.fieldName = fieldName;
    }

    public String getViewName() {
        return this.viewName;
    }

    public void setViewName(final String viewName) {
        this.viewName = viewName;
    }

    public boolean hasSubFields() {
        return this.subFields.size() > 0;
    }

    /**
     *
     * @return List of SubFieldVO objects
     *
     */
    public LinkedList<SubFieldVO> getSubFields() {
        // Returns the internal list, so changes made through it alter this field.
        return this.subFields;
    }

    public void setSubFields(final List<SubFieldVO> subFieldList) {
        // Copies the given list, so later changes to the caller's list do not affect this field. A
        // null list throws NullPointerException.
        this.subFields = new LinkedList<>(subFieldList);
    }

    /**
     *
     * @param subField a SubFieldVO object
     *
     */
    public void addSubField(final SubFieldVO subField) {
        this.subFields.add(subField);
    }

    public void addSubFields(final List<SubFieldVO> subFieldList) {
        this.subFields.addAll(subFieldList);
    }

    /**
     * This method gets the sub-field VO of this field corresponding to the first sub-field
     * @return {@link SubFieldVO}
     */
    public SubFieldVO getFstSubField() {

        // An empty sub-field list gives null, not an exception.
        if (this.subFields.size() > 0) {
            return this.subFields.get(0);
        }

        return null;
    }

    public SubFieldVO removeFstSubField() {

        if (this.subFields.size() > 0) {
            return this.subFields.remove(0);
        }

        return null;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        // Requires the exact same class, so an instance of a subclass never equals a plain
        // FieldVO.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        final FieldVO other = (FieldVO) o;

        // Names are compared case-sensitively here, unlike in startsWith.
        return Objects.equals(this.viewName, other.viewName) && Objects.equals(this.databaseName, other.databaseName)
                && Objects.equals(this.fieldName, other.fieldName) && Objects.equals(this.subFields, other.subFields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.viewName, this.databaseName, this.fieldName, this.subFields);
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public FunctionParameterVO copy() {
        // The list is copied by the constructor, but the SubFieldVO elements are shared with this
        // field.
        return new FieldVO(this.getFieldName(), this.getViewName(), this.getDatabaseName(), this.getSubFields());
    }

    /**
     * True when other is a leading part of this field. Views and databases must both be null or
     * equal ignoring case, the field names must be equal ignoring case, and other's sub-fields
     * must match this field's first sub-fields. For example, a.b.c starts with a.b, but a.b does
     * not start with a.b.c. When this field has no view, databases are not compared.
     */
    public boolean startsWith(final FieldVO other) {

        if (this.viewName != null) {

            if (other.viewName == null) {
                return false;
            }

            if (!this.viewName.equalsIgnoreCase(other.viewName)) {
                return false;
            }

            if (other.databaseName != null && this.databaseName == null) {
                return false;
            }

            if (this.databaseName != null) {

                if (other.databaseName == null) {
                    return false;
                }

                if (!this.databaseName.equalsIgnoreCase(other.databaseName)) {
                    return false;
                }
            }
        } else if (other.viewName != null) {
            return false;
        }

        // fieldName must not be null on this field.
        if (!this.fieldName.equalsIgnoreCase(other.fieldName)) {
            return false;
        }

        if (this.subFields.size() < other.subFields.size()) {
            return false;
        }

        for (int i = 0; i < other.subFields.size(); i++) {

            final SubFieldVO thisSubField = this.subFields.get(i);
            final SubFieldVO otherSubField = other.subFields.get(i);

            // Sub-fields of different kinds never match
            if (!thisSubField.equals(otherSubField)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The field as text: its name, each sub-field (".name" or "[index]"), and optionally the view and
     * database in front, e.g. "db.view.address.street".
     *
     * @param withViewName true to write the view name in front
     * @param withDatabaseName true to write the database name in front
     * @return the text
     */
    public String toString(final boolean withViewName, final boolean withDatabaseName) {
        final StringBuilder text = new StringBuilder();
        if (withDatabaseName && this.databaseName != null) {
            text.append(this.databaseName).append('.');
        }
        if (withViewName && getViewName() != null) {
            text.append(getViewName()).append('.');
        }
        text.append(getFieldName());
        for (final SubFieldVO subField : getSubFields()) {
            text.append(subField instanceof SubFieldIndexVO ? "[" + ((SubFieldIndexVO) subField).getIndex() + "]"
                    : "." + subField.getName());
        }
        return text.toString();
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public void setDatabaseName(final String databaseName) {
        this.databaseName = databaseName;
    }


    /**
     * This field's start is replaced by the given {@code replacement}.
     * For instance, considering those fields, their values and the given replacements:
     * <ul>
     *     <li><tt>x</tt> |-> SA | <i>replace</i> SA by P1 -> SELECT P1 </li>
     *     <li><tt>x.y</tt> |-> SA.Y | <i>replace</i> SA by P1 -> SELECT P1.Y </li>
     *     <li><tt>x.y</tt> |-> SA.Y | <i>replace</i> SA.Y by P1-> SELECT P1 </li>
     *     <li><tt>x</tt> |-> SA.Y.Z | <i>replace</i> SA by SB -> SELECT SB.Y.Z</li>
     * </ul>
     * @param prefix {@link FieldVO}
     * @param replacement {@link FieldVO}
     * @return {@link FieldVO}
     */
    public FieldVO replaceStart(final FieldVO prefix, final FieldVO replacement) {

        // Assumes prefix matches the start of this field; this is not checked. Only prefix's
        // sub-field count is used. For example, with SA.Y.Z, prefix SA.Y and replacement P1, the
        // result is P1.Z.
        final FieldVO result = new FieldVO(replacement.getFieldName(), replacement.getViewName(), replacement.getDatabaseName());
        result.addSubFields(replacement.getSubFields());

        // If prefix has as many sub-fields as this field or more, none are carried over.
        for (int size = prefix.subFields.size(); size < this.subFields.size(); size++) {
            result.addSubField(this.subFields.get(size));
        }

        return result;
    }

    /**
     * Internal getter for the full field name (database, view and field names) used in {@link #compareTo(FieldVO)}
     * @return {@link String}
     */
    private String getFullFieldName() {

        // The names are joined without a separator, so database "ab" with view "c" and database
        // "a" with view "bc" build the same string.
        if (_fullFieldName == null) {

            if (viewName == null) {
                _fullFieldName = fieldName;
            } else if (databaseName == null) {
                _fullFieldName = viewName + fieldName;
            } else {
                _fullFieldName = databaseName + viewName + fieldName;
            }
        }

        return _fullFieldName;
    }

    /**
     * The {@link #compareTo(FieldVO)} compares the full field name, made of the database, view and field names
     * (sub-fields are not included).
     * @param other {@link FieldVO}
     * @return the result of comparing both full field names
     */
    @Override
    public int compareTo(final FieldVO other) {
        if (other == null) {
            throw new NullPointerException("Comparing the \"" + this.getFullFieldName() + "\" FieldVO object with NULL");
        }
        // Case-sensitive String order. Sub-fields are ignored, so x.y and x.z compare as 0 even
        // though equals is false.
        return this.getFullFieldName().compareTo(other.getFullFieldName());
    }
}
