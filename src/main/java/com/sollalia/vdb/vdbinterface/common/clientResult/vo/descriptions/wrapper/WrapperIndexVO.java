/*
 * Extends a constraint with an index kind string and a unique flag, both of which toString
 * appends.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * An index of the source table of a wrapper: its fields, its kind (CLUSTER, HASH or OTHER, as the
 * source reports it) and whether it is unique.
 */
public class WrapperIndexVO extends WrapperConstraintVO {

    protected static final long serialVersionUID = 1738826416004723598L;

    /**
     * Starts as "OTHER" and is printed unchanged, so an index never given a kind still shows one.
     */
    private String type = "OTHER";
    private boolean unique;

    public String getType() {
        return type;
    }

    public boolean isUnique() {
        return unique;
    }

    /**
     * For example "IDX_A ( NAME ) OTHER UNIQUE".
     */
    @Override
    public String toString() {
        // The char ' ' is appended as a space; without UNIQUE the example reads "IDX_A ( NAME )
        // OTHER".
        return super.toString() + ' ' + type + (unique ? " UNIQUE" : "");
    }
}
