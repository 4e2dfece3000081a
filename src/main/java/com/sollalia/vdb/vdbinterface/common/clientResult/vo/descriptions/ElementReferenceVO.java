/*
 * An immutable pair of element name and database that serves as a value key. equals, hashCode and
 * compareTo all read the same two fields, so equal references hash alike and compare as zero. The
 * ordering comes from one static comparator shared by all instances.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

/**
 * Reference to a catalog element by its name and the database it belongs to (null for elements
 * that belong to no database). Two references are equal when both names are equal, case
 * included, so references work as map keys. They sort by database, then name (null first), so
 * that the plans written per view come out in a fixed order.
 */
public class ElementReferenceVO implements Serializable, Comparable<ElementReferenceVO> {

    protected static final long serialVersionUID = -8813466938311342566L;

    /**
     * Nulls sort before any string. Non-null strings compare by String.compareTo, so uppercase
     * letters sort before lowercase ones.
     */
    private static final Comparator<String> NULL_FIRST = Comparator.nullsFirst(Comparator.<String>naturalOrder());

    /**
     * The database decides first and the name only breaks ties. For example, name z with no
     * database sorts before name a in database db.
     */
    private static final Comparator<ElementReferenceVO> ORDER = Comparator
            .comparing(ElementReferenceVO::getDatabase, NULL_FIRST).thenComparing(ElementReferenceVO::getName, NULL_FIRST);

    private final String name;
    private final String database;

    public ElementReferenceVO(final String name, final String database) {
        this.name = name;
        this.database = database;
    }

    public String getName() {
        return this.name;
    }

    public String getDatabase() {
        return this.database;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ElementReferenceVO)) {
            return false;
        }
        final ElementReferenceVO other = (ElementReferenceVO) o;
        // Objects.equals treats two nulls as equal, so two references with no database and the
        // same name are equal.
        return Objects.equals(this.name, other.name) && Objects.equals(this.database, other.database);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.database);
    }

    @Override
    public int compareTo(final ElementReferenceVO other) {
        return ORDER.compare(this, other);
    }

    /**
     * @return database.name, or the name alone when there is no database
     */
    @Override
    public String toString() {
        return this.database == null ? this.name : this.database + "." + this.name;
    }
}
