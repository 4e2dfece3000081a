/*
 * Describes one web application by its inherited name and two flags: whether it is a widget rather
 * than a web service, and whether it is deployed. Both flags start false and change only through
 * their setters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A web service or widget deployed in the web container.
 */
public class DeployedWebappVO extends VDBObject {

    protected static final long serialVersionUID = 2681786668568204629L;

    private boolean widget;
    private boolean deployed;

    /**
     * @return true for a widget, false for a web service
     */
    public boolean isWidget() {
        return this.widget;
    }

    public void setWidget(final boolean widget) {
        this.widget = widget;
    }

    public boolean isDeployed() {
        return this.deployed;
    }

    public void setDeployed(final boolean deployed) {
        this.deployed = deployed;
    }

    @Override
    public String toString() {
        // For example "sales (widget) deployed", or "sales (web service)" when not deployed; an
        // undeployed application gets no suffix at all.
        return this.getName() + (this.widget ? " (widget)" : " (web service)") + (this.deployed ? " deployed" : "");
    }
}
