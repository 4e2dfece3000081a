/*
 * Describes an interface view, whose fields are filled by one optional implementation view. A map
 * takes each interface field name to the implementation expression for it, in insertion order. The
 * implementation is reported both as the only base table and as the only sub-view.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An interface view: fields declared on their own, implemented by another view. The mappings take
 * each interface field to the expression of the implementation that fills it.
 */
public class InterfaceViewVO extends ViewVO {

    protected static final long serialVersionUID = -4913265873410287551L;

    private ViewWrapperVO implementation;
    /**
     * Keys are interface field names and values are implementation expressions, both plain
     * strings. A repeated key replaces the earlier expression.
     */
    private Map<String, String> implementationMappings = new LinkedHashMap<String, String>();

    @Override
    public String getType() {
        // Built from the INTERFACE constant directly, so it always equals getViewType().name().
        return ViewWrapperVO.ViewType.INTERFACE.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.INTERFACE;
    }

    /**
     * @return a new list holding the implementation, empty for an interface not implemented
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        // A fresh list is returned on each call, so changing it does not affect the view. It is
        // empty when no implementation is set.
        final List<ViewWrapperVO> baseTables = new ArrayList<ViewWrapperVO>();
        if (this.implementation != null) {
            baseTables.add(this.implementation);
        }
        return baseTables;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        return getBaseTableWrappers();
    }

    /**
     * @return the implementation view, or null
     */
    public ViewWrapperVO getImplementationViewWrapper() {
        return this.implementation;
    }

    public void setImplementationViewWrapper(final ViewWrapperVO implementation) {
        this.implementation = implementation;
    }

    /**
     * @return the expression of the implementation by interface field, in order; never null
     */
    public Map<String, String> getImplementationMappings() {
        // The live map is returned, so mappings are added and removed through it.
        return this.implementationMappings;
    }

    @Override
    public String toString() {
        // An unset implementation prints as "implementation: 'null'".
        return getType() + " view \n" + super.toString() + "\nimplementation: '" + this.implementation
                + "'\nmappings: " + this.implementationMappings + "\n";
    }
}
