package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

public class SubFieldNameVO extends SubFieldVO {

    protected static final long serialVersionUID = 3906927868033708852L;

    public SubFieldNameVO(final String name) {
        this.setName(name);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public boolean equals(final Object o) {

        // Names are compared ignoring case. Any other type, null included, is not
        // equal, and a null name on this instance throws NullPointerException.
        if(o instanceof SubFieldNameVO) {

            final SubFieldNameVO other = (SubFieldNameVO)o;
            return this.getName().equalsIgnoreCase(other.getName());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        /* Constant hash, consistent with the case-insensitive name comparison in equals */
        return 1;
    }
}
