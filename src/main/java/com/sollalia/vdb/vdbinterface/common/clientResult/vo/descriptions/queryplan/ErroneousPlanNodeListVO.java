/*
 * Message carrying the list of failed plan nodes. The list is created empty and handed out live,
 * so nodes are added to it through getNodes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The failed nodes of an execution plan, sent after an error so that clients can chain the
 * errors of each node.
 */
public class ErroneousPlanNodeListVO extends MessageVO {

    protected static final long serialVersionUID = 2650342716129367120L;

    /**
     * Starts empty, so readers can iterate over it at once; the getter returns this same list.
     */
    private List<ErroneousPlanNodeVO> nodes = new ArrayList<ErroneousPlanNodeVO>();

    /**
     * @return the failed nodes in the order they were reported; never null unless set so
     */
    public List<ErroneousPlanNodeVO> getNodes() {
        return nodes;
    }
}
