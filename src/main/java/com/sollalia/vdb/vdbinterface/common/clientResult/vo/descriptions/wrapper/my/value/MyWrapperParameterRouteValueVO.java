/*
 * Wraps a route description as a parameter value and records which kind of route it is. The kind
 * is chosen once in the constructor from the value's class, its type string or its connection
 * class. Visitors reach this class through the two accept methods, which hand the object to the
 * matching visit overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type.MyWrapperParameterRouteTypeVO;

public class MyWrapperParameterRouteValueVO extends AbstractMyWrapperParameterValueVO<RouteVO> {
    
    protected static final long serialVersionUID = 8019751294918035121L;
    
    private static final transient SollaliaLog log = SollaliaLogger.getSollaliaLogger(
		    MyWrapperParameterRouteValueVO.class.getName());
    
    /**
     * Stays null when the constructor cannot classify the route.
     */
    protected MyWrapperParameterRouteTypeVO.RouteType routeType;

    public MyWrapperParameterRouteValueVO(String name, RouteVO value){

	super(name, value, true);
	// Branch order matters: an FTP route is classified before the VARIABLE test, and any non-FTP
	// route whose type string is "VARIABLE" counts as VARIABLE whatever its class. A null value
	// that gets this far throws NullPointerException at getType.
	if (value instanceof FTPRouteVO) {
	    this.routeType = MyWrapperParameterRouteTypeVO.RouteType.FTP;
	} else if (  (value instanceof VariableRouteVO ) || ("VARIABLE".equals(value.getType())  ) ) {
	    this.routeType = MyWrapperParameterRouteTypeVO.RouteType.VARIABLE;
	} else if (value instanceof LocalRouteVO) {
	    this.routeType = MyWrapperParameterRouteTypeVO.RouteType.LOCAL;
	} else if (value instanceof HTTPRouteVO) {
	    // HTTP routes whose connection class name starts with either listed prefix are marked
	    // SOLLALIA_BROWSER; any other HTTP route stays plain HTTP.
	    if (value.getConnectionClassName().startsWith("http.SollaliaBrowserPoolConnection") || value.getConnectionClassName().startsWith("http.IEBrowserConnection")) {
		this.routeType = MyWrapperParameterRouteTypeVO.RouteType.SOLLALIA_BROWSER;
	    } else {
		this.routeType = MyWrapperParameterRouteTypeVO.RouteType.HTTP;
	    }	    
	} else {
	    // Unrecognised route classes are only logged, which leaves routeType null.
	    log.error("Unexpected route found. Route value = '"+value+"'");
	}
    }
    
    public MyWrapperParameterRouteTypeVO.RouteType getRouteType() {
	return this.routeType;
    }
    
    /**
     * Double dispatch: calls the visitor overload for this route value type.
     */
    @Override
    public void accept(MyWrapperParameterValueVOVisitor theVisitor) {
	theVisitor.visite(this);
    }

    @Override 
    public void accept(MyWrapperParameterValueVOInterpolationVisitor theVisitor) throws MyWrapperVOInterpolatorException {
	theVisitor.visite(this);
    }
}
