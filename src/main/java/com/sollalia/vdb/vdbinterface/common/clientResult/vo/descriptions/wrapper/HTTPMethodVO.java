/*
 * Lists the five HTTP methods an HTTP route may use, with no fields or methods of its own.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * The HTTP method of an HTTP route; written in VQL by its name.
 */
public enum HTTPMethodVO {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH
}
