/*
 * Maps each column kind to the SQL type text written into a create-table statement.
 */
package com.solvitix.iphome.db;

/**
 * 字段类型与建表时的SQL类型
 */
public enum ColumnType {
    /**
     * This value includes primary key, so a table can use it for only one column.
     */
    auto_increment("integer primary key autoincrement"),
    integer("integer"),
    varchar("varchar"),
    double_point("double"),
    float_point("float"),
    timestamp("timestamp");

    private final String value;

    ColumnType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
