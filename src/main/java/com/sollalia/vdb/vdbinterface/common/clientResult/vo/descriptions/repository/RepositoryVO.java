/*
 * Wraps an ordered list of repository elements, copying the caller's list at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A repository to write: its elements, each with its path, VQL and dependencies.
 */
public class RepositoryVO extends VDBObject {

    protected static final long serialVersionUID = -2260946330716158447L;

    private final List<RepositoryElementVO> elements = new ArrayList<>();

    public RepositoryVO(final List<RepositoryElementVO> elements) {
        // Copies the elements into its own list, so later changes to the caller's list do not show
        // here; a null list throws NullPointerException.
        this.elements.addAll(elements);
    }

    /**
     * @return the elements in order, the internal list itself
     */
    public List<RepositoryElementVO> getElements() {
        return this.elements;
    }
}
