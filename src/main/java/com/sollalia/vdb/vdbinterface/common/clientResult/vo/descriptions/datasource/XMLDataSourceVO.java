package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Describes an XML data source whose data is read through a route, with optional schema and DTD
 * routes. The int constants describe the kind of metadata.
 */
public class XMLDataSourceVO extends DataSourceVO implements DataSourceWithRoutesVO {

    /**
     * No metadata.
     */
    public final static int NO_METADATA = 0;

    /**
     * Metadata given by a schema.
     */
    public final static int SCHEMA = 1;

    /**
     * Metadata given by a DTD.
     */
    public final static int DTD = 2;

    /**
     * Keep this value fixed so serialized instances stay compatible between builds with a
     * compatible class shape.
     */
    protected static final long serialVersionUID = 3257846575932782904L;

    /**
     * Route to data
     */
    private RouteVO dataRoute = null;

    /**
     * Schema route
     */
    private RouteVO schemaRoute = null;

    /**
     * DTD route
     */
    private RouteVO dtdRoute = null;

    /**
     * Enforce schema validation
     */
    private boolean validate = false;

    /**
     * Flag defining how to deal with route errors: if true, they are ignored;
     * if false, an exception is thrown.
     */
    private boolean ignoreRouteErrors = false;


    /**
     * @return Returns the dataRoute.
     */
    public RouteVO getDataRoute() {
        return this.dataRoute;
    }

    /**
     * @param dataRoute
     *            The dataRoute to set.
     */
    public void setDataRoute(RouteVO dataRoute) {
        this.dataRoute = dataRoute;
    }

    /**
     * @return Returns the schemaRoute.
     */
    public RouteVO getSchemaRoute() {
        return this.schemaRoute;
    }

    /**
     * @param schemaRoute
     *            The schemaRoute to set.
     */
    public void setSchemaRoute(RouteVO schemaRoute) {
        this.schemaRoute = schemaRoute;
    }

    /**
     * @return Returns the dtdRoute.
     */
    public RouteVO getDtdRoute() {
        return this.dtdRoute;
    }

    /**
     * @param dtdRoute
     *            The dtdRoute to set.
     */
    public void setDtdRoute(RouteVO dtdRoute) {
        this.dtdRoute = dtdRoute;
    }

    /**
     * @return Returns the validate.
     */
    public boolean isValidate() {
        return this.validate;
    }


    /**
     * @param validate
     *            The validate to set.
     */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    /**
     * @return Returns the routes that are set.
     */
    @Override
    public Collection<RouteVO> getRoutesVO() {
        // Builds a new list on every call from the routes that are set, in the order data, DTD,
        // schema. The list is empty when no route is set, and changing it does not affect this
        // object.
        List<RouteVO> result = new LinkedList<RouteVO>();
        if (this.dataRoute != null) {
            result.add(this.dataRoute);
        }
        if (this.dtdRoute != null) {
            result.add(this.dtdRoute);
        }
        if (this.schemaRoute != null) {
            result.add(this.schemaRoute);
        }
        return result;
    }

    /**
     * Returns whether in case of detecting a route which introduces an error
     * the error must be ignored or an exception has to be thrown.
     */
    public boolean getIgnoreRouteErrors() {
        return ignoreRouteErrors;
    }

    /**
     * Set whether in case of detecting a route which introduces an error the
     * error must be ignored or an exception has to be thrown.
     */
    public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
        this.ignoreRouteErrors = ignoreRouteErrors;
    }

    @Override
    public String toString() {
        // A null data route prints as null, while a missing schema or DTD prints as nothing. The
        // newline after DTD is added only when a DTD route exists, so without one VALIDATE follows
        // on the same line. ignoreRouteErrors is not shown.
        return super.toString() + "\nDATA: " + this.dataRoute + "\nSCHEMA: "
                + (this.schemaRoute != null ? this.schemaRoute.toString() : new String()) + "\nDTD: "
                + (this.dtdRoute != null ? this.dtdRoute.toString() + "\n" : new String()) + "VALIDATE: "
                + this.validate + "\nSourceConfiguration: " + getSourceConfigurationVO() + "\n";
    }
}
