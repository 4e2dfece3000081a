/*
 * Collects fixed parameter-name strings as public static constants, so other code can read or set
 * parameters by a shared key instead of repeating literals. All keys are lowercase except
 * DEFAULTVALUE, which is upper case.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

public final class ParametersNames {
    public static final String DEFAULTVALUE = "DEFAULTVALUE";
	public static final String ST_TYPE_NAME = "sourcetypename";
	public static final String ST_TYPE_ID = "sourcetypeid";
	public static final String ST_TYPE_SIZE = "sourcetypesize";
	public static final String ST_DESCRIPTION = "description";
	public static final String ST_TYPE_DECIMALS = "sourcetypedecimals";
	public static final String ST_TYPE_RADIX = "sourcetyperadix";
	public static final String FROM_FLATTEN = "fromflatten";
	public static final String AUTOINCREMENT = "autoincrement";
	public static final String EXTERN = "extern";
	public static final String GENERATED = "generatedcolumn";
	public static final String NOTNULL = "notnull";
}
