/*
 * Holds a list answer as a serializable message, copying the given elements into its own ArrayList
 * so that later changes to the caller's list don't reach the answer.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a LIST statement: the listed elements in server order. An element is a
 * {@link ListElementVO}, a VDBObject or any other object that is listed by its string form.
 */
public class VDBObjectList extends MessageVO {

    protected static final long serialVersionUID = -6017289317752145570L;

    private final List<Object> elements = new ArrayList<>();

    public VDBObjectList(final List<?> elements) {
        // addAll copies the elements in the given order and keeps any null elements; a null list
        // throws NullPointerException.
        this.elements.addAll(elements);
    }

    /**
     * @return the listed elements, the internal list itself
     */
    public List<Object> getElements() {
        // Any change made through the returned list changes this message as well.
        return this.elements;
    }
}
