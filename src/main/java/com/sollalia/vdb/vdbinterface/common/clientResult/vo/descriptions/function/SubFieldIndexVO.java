/*
 * Represents an index step such as "[2]" in a field path. Equality and hashing use only the index,
 * so FieldVO.equals and startsWith treat two index sub-fields with the same index as matching.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.Objects;

public class SubFieldIndexVO extends SubFieldVO {

    protected static final long serialVersionUID = 3258412850241354041L;

    private final int index;

    public SubFieldIndexVO(final int index) {
        this.index = index;
    }

    @Override
    public int getType() {
        // Type 0 marks an index sub-field; name sub-fields return 1.
        return 0;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public boolean equals(final Object o) {

        // Any other type, null included, is not equal.
        if(o instanceof SubFieldIndexVO) {

            final SubFieldIndexVO other = (SubFieldIndexVO)o;

            // Only the index is compared; any name set through the parent class is ignored.
            return this.index == other.index;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.index);
    }
}
