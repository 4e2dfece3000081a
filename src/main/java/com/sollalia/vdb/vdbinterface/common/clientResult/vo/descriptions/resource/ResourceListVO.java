/*
 * Holds a list of resources and prints them through the list's own toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources (files stored in the server) of a listing.
 */
public class ResourceListVO extends VDBObject {

    protected static final long serialVersionUID = 5790640640063802290L;

    private final List<ResourceVO> resources = new ArrayList<>();

    @Override
    public String toString() {
        // Shows each resource's own text in brackets, and "[]" when the list is empty.
        return this.resources.toString();
    }
}
