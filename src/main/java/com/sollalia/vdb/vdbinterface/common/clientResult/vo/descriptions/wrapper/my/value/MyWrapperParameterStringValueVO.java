/*
 * Binds the generic parameter value to String and adds two encryption flags, both fixed at
 * construction. Visitor dispatch goes to the String overload, and interpolation stays the
 * inherited no-op.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * A String parameter value of a custom wrapper or data source. Parameters that can hold secrets
 * ({@link #canBeEncrypted()}) may hold their value encrypted ({@link #isEncrypted()}).
 */
public class MyWrapperParameterStringValueVO extends AbstractMyWrapperParameterValueVO<String> {

    protected static final long serialVersionUID = 2689145927006251637L;

    private final boolean canBeEncrypted;
    private final boolean encrypted;

    /**
     * Both flags are stored as passed, with no check between them or against the value.
     */
    public MyWrapperParameterStringValueVO(final String name, final String value, final boolean envDependent,
            final boolean canBeEncrypted, final boolean encrypted) {
        super(name, value, envDependent);
        this.canBeEncrypted = canBeEncrypted;
        this.encrypted = encrypted;
    }

    public boolean canBeEncrypted() {
        return this.canBeEncrypted;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    @Override
    public void accept(final MyWrapperParameterValueVOVisitor visitor) {
        // Passing this with its own static type selects the String overload of visite.
        visitor.visite(this);
    }
}
