package com.sollalia.vdb.vdbinterface.client.printer.standard;

/**
 * Rows as the server sends them.
 */
public class StandardRowConverter extends RowConverter {
}
