package com.sollalia.vdb.vdbinterface.client.printer.standard;

/**
 * The kind of rows a {@link StandardPrinter} is asked to give; a kind may be configured by the
 * messages the printer receives.
 */
public abstract class RowConverter {
}
