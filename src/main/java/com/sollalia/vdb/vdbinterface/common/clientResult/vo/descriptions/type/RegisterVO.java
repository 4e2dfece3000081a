/*
 * Models a row type as an ordered list of named members, with structural comparison through each
 * member's text and a copy that reuses the member objects.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import java.util.ArrayList;
import java.util.List;

/**
 * A register (row) type: named members, each with its own type, in order.
 */
public class RegisterVO extends TypeVO {

    protected static final long serialVersionUID = -1283916806187360718L;

    private final List<RegisterValueVO> elements = new ArrayList<>();

    /**
     * @return the members in order, the internal list itself
     */
    public List<RegisterValueVO> getElements() {
        return this.elements;
    }

    public void addElement(final RegisterValueVO element) {
        this.elements.add(element);
    }

    /**
     * True when the other type is a register with the same member names and member type names,
     * in the same order, whatever the two registers are called.
     */
    @Override
    public boolean equalsByStructure(final Object obj) {
        // Different member counts end the check at once; two empty registers pass and compare
        // equal.
        if (!(obj instanceof RegisterVO) || ((RegisterVO) obj).elements.size() != this.elements.size()) {
            return false;
        }
        for (int i = 0; i < this.elements.size(); i++) {
            // Compares member text "name:typeName", so a:int matches a:int but not b:int or
            // a:text; nested member types match by name only.
            if (!this.elements.get(i).toString().equals(((RegisterVO) obj).elements.get(i).toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return a register with the same name, database and members; the member types are shared
     */
    @Override
    public TypeVO copy() {
        final RegisterVO copy = new RegisterVO();
        copy.setName(this.getName());
        copy.setDatabase(this.getDatabase());
        // New list, same member objects: adding to the copy leaves the original unchanged.
        copy.elements.addAll(this.elements);
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + " register of " + this.elements;
    }
}
