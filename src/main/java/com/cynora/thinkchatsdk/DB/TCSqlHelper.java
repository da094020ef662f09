package com.cynora.thinkchatsdk.DB;

import java.util.Map;

/**
 * Builds the create and drop statements of the local tables.
 */
public class TCSqlHelper {

	/**
	 * CREATE TABLE IF NOT EXISTS name (column type, ..., primary key(...)).
	 */
	public static String formCreateTableSqlString(String tableName, Map<String, String> columns, String primaryKey) {
		// IF NOT EXISTS leaves a table already there untouched.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
		for (Map.Entry<String, String> column : columns.entrySet()) {
			// Column order follows the map's iteration, unspecified for a HashMap, so rows must be
			// read by column name.
			sql.append(column.getKey()).append(' ').append(column.getValue()).append(", ");
		}
		// The key clause follows the last ", ", so primaryKey must not be empty.
		return sql.append(primaryKey).append(')').toString();
	}

	public static String formDeleteTableSqlString(String tableName) {
		return "DROP TABLE IF EXISTS " + tableName;
	}
}
