/*
 * Reports the web container's state as a running flag and a list of the applications deployed in
 * it, both of which toString reads.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the web container: whether it runs and the web services and widgets deployed in it.
 */
public class WebContainerStatusVO extends VDBObject {

    protected static final long serialVersionUID = -8236087346590018417L;

    private boolean running;
    private final List<DeployedWebappVO> deployedWebapps = new ArrayList<>();

    @Override
    public String toString() {
        // The list prints through ArrayList.toString and each element's own toString; a new
        // instance prints "web container stopped: []" because running starts false and the list
        // empty.
        return "web container " + (this.running ? "running" : "stopped") + ": " + this.deployedWebapps;
    }
}
