package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Collection;

/**
 * A data source that reads its data through routes (files, FTP, HTTP, ...).
 */
public interface DataSourceWithRoutesVO {

    /**
     * @return the routes of the data source; empty, never null, when it has none.
     */
    Collection<RouteVO> getRoutesVO();
}
