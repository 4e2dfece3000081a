/*
 * Holds one lowercase string constant per database or data engine, so other code can name these
 * identifiers through fields instead of repeating the literals.
 */
package com.sollalia.util.database;

/**
 * Defines the names of common databases.
 * NOTE: names are lowercase.
 *
 */
public final class DatabaseNames {

	/**
	 * Because every value is lowercase, a name read from elsewhere must be lowercased before an
	 * exact equals check; "MySQL".equals(MYSQL) is false.
	 */
	public static final String ACCESS = "access";

	public static final String ATHENA = "athena";

	/**
	 * Values keep only lowercase letters and digits, so a multiword field name loses its
	 * underscore, as AZURE_SQLDW maps to "azuresqldw".
	 */
	public static final String AZURE_SQLDW = "azuresqldw";

	public static final String BIGQUERY = "bigquery";
	
	public static final String CASSANDRA = "cassandra";

	public static final String DB2 = "db2";

	public static final String DERBY = "derby";

	public static final String ELASTICSEARCH = "elasticsearch";

	public static final String EXCEL = "excel";

	public static final String GREENPLUM = "greenplum";
	
	public static final String HIVE = "hive";
	
	public static final String IMPALA = "impala";

	public static final String MYSQL = "mysql";

	public static final String NETEZZA = "netezza";

	public static final String ORACLE = "oracle";

	public static final String POSTGRESQL = "postgresql";

    public static final String PRESTO = "presto";

	public static final String REDSHIFT = "redshift";

	public static final String SNOWFLAKE = "snowflake";

	public static final String SPARK = "spark";

	public static final String SQLSERVER = "sqlserver";

	public static final String TERADATA = "teradata";
	
	public static final String TIMESTEN = "timesten";
	
	public static final String VDP = "vdp";

	public static final String VERTICA = "vertica";
	
	public static final String SYBASE = "sybase";
	
	public static final String SPANNER = "spanner";
	
	public static final String OBIEE = "obiee"; 
	
	public static final String YELLOWBRICK = "yellowbrick"; 

}
