/*
 * Only wraps the RouteType enumeration, whose five constants tag the kind of route a parameter
 * value holds; the class has no state or methods.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type;

/**
 * The type of a custom wrapper parameter whose value is a route. {@link RouteType} tells which
 * kind of route a value holds.
 */
public class MyWrapperParameterRouteTypeVO {

    /**
     * The kinds of routes a route parameter can take.
     */
    public enum RouteType {
        LOCAL,
        VARIABLE,
        FTP,
        HTTP,
        SOLLALIA_BROWSER
    }
}
