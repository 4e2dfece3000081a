/*
 * Holds an immutable reference from a view to one it depends on, made of a name, a kind and a
 * database. All three fields are final and set only by the constructor, so equals and hashCode,
 * which cover the same three fields, stay stable and instances can serve as keys of hash maps and
 * sets. The static getViewName reads the name of a reference that may itself be null, and toString
 * puts the database before the name when one is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.io.Serializable;
import java.util.Objects;

/**
 * A reference from a view to one of the views it is built on: the name, kind and database of the
 * referenced view. Two references are equal when all three are.
 */
public class ViewWrapperVO implements Serializable {

    protected static final long serialVersionUID = -3262715890412776207L;

    /**
     * The kinds of view; {@link ViewVO#getType()} returns their names.
     */
    public enum ViewType {
        BASE, SUMMARY, GROUPBY, JOIN, PROJECT, SELECT, UNION, FLATTEN, STOREDPROCEDURE, INTERSECT, MINUS, INTERFACE
    }

    private final String name;
    private final ViewType type;
    private final String databaseName;

    /**
     * @param name the name of the referenced view
     * @param type its kind
     * @param databaseName its database, null for the database of the referencing view
     */
    public ViewWrapperVO(final String name, final ViewType type, final String databaseName) {
        this.name = name;
        this.type = type;
        this.databaseName = databaseName;
    }

    public String getName() {
        return this.name;
    }

    public ViewType getType() {
        return this.type;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    /**
     * @return the name of the referenced view, or null for a null reference
     */
    public static String getViewName(final ViewWrapperVO viewWrapper) {
        return viewWrapper == null ? null : viewWrapper.getName();
    }

    @Override
    public boolean equals(final Object o) {
        // A null argument fails the instanceof test and yields false; an instance of a subclass
        // passes it and is compared on the same three fields.
        if (!(o instanceof ViewWrapperVO)) {
            return false;
        }
        final ViewWrapperVO other = (ViewWrapperVO) o;
        // Kinds are enum constants and compare by identity; name and database compare null-safely,
        // so two references with null databases are equal when name and kind match.
        return Objects.equals(this.name, other.name) && this.type == other.type
                && Objects.equals(this.databaseName, other.databaseName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.type, this.databaseName);
    }

    /**
     * For example "db.v" or, without a database, "v".
     */
    @Override
    public String toString() {
        return (this.databaseName == null ? "" : this.databaseName + ".") + this.name;
    }
}
