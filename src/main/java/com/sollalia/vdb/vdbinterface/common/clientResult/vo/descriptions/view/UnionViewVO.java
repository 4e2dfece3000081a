/*
 * Describes a union view over an ordered list of branch views. It holds a nullable union type and
 * two flags, one for equivalent branches and one for a union built from OR conditions, and reports
 * its branches as both base tables and sub-views.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A union view over its branches, in order. A union the server made from the OR of conditions
 * (fromORConditions) is written back as one selection; a null union type counts as an extended
 * union all.
 */
public class UnionViewVO extends ViewVO {

    protected static final long serialVersionUID = 1257890347662810431L;

    /**
     * SQL UNION, SQL UNION ALL or EXTENDED UNION ALL (which also joins branches with different
     * fields).
     */
    public enum UnionType {
        UNION, UNION_ALL, EXTENDED_UNION_ALL
    }

    /**
     * Starts empty; setTableWrappers replaces the whole list.
     */
    private List<ViewWrapperVO> branches = new ArrayList<ViewWrapperVO>();
    /**
     * No setter is shown, so this stays null unless set elsewhere, and toString then prints "union
     * type: null".
     */
    private UnionType unionType;
    private boolean equivalentBranches;
    private boolean fromORConditions;

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.UNION.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.UNION;
    }

    /**
     * @return a new list with the branches, in order
     */
    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        // A copy is returned, so callers cannot change the branches through it. A null list passed
        // to setTableWrappers would make this throw.
        return new ArrayList<ViewWrapperVO>(this.branches);
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        return getBaseTableWrappers();
    }

    /**
     * The list is stored as given, not copied, so the caller's later changes show up in the next
     * getBaseTableWrappers.
     */
    public void setTableWrappers(final List<ViewWrapperVO> branches) {
        this.branches = branches;
    }

    public UnionType getUnionType() {
        return this.unionType;
    }

    /**
     * @return whether the branches are equivalent, so that the union may be delegated as a whole
     */
    public boolean isEquivalentBranches() {
        return this.equivalentBranches;
    }

    public boolean isFromORConditions() {
        return this.fromORConditions;
    }

    @Override
    public String toString() {
        // PrintUtils.printList receives the branches and a single space. The flags are not
        // printed.
        return getType() + " view \n" + super.toString() + "\nbranches: " + PrintUtils.printList(this.branches, " ")
                + "\nunion type: " + this.unionType + "\n";
    }
}
