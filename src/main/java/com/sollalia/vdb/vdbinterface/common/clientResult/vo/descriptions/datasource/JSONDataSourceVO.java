/*
 * Describes a JSON data source that reads from at most one data route. getRoutesVO presents that
 * route as a collection of zero or one element for code that handles route-based sources
 * generically. toString adds the route and the source configuration to the parent's text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class JSONDataSourceVO extends DataSourceVO implements DataSourceWithRoutesVO {

    protected static final long serialVersionUID = 8075340595276558927L;

    private RouteVO dataRoute = null;

    private boolean ignoreRouteErrors = false;


    public JSONDataSourceVO() {
        super();
    }


    public RouteVO getDataRoute() {
        return dataRoute;
    }

    public void setDataRoute(RouteVO dataRoute) {
        this.dataRoute = dataRoute;
    }

    @Override
    public Collection<RouteVO> getRoutesVO() {
        // A null route gives an empty immutable list rather than a list that holds null.
        if (dataRoute == null) {
            return Collections.emptyList();

        } else {
            // Wraps the one route in a fixed-size list, so add or remove on the result throws
            // UnsupportedOperationException.
            return Arrays.asList(dataRoute);
        }
    }

    public boolean getIgnoreRouteErrors() {
        return ignoreRouteErrors;
    }

    public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
        this.ignoreRouteErrors = ignoreRouteErrors;
    }


    @Override
    public String toString() {
        // @formatter:off
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append("\n")
                .append("DATA: ").append(dataRoute).append("\n")
                .append("SourceConfiguration: ").append(getSourceConfigurationVO()).append("\n");
        return sb.toString();
        // @formatter:on
    }

}
