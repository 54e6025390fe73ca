package com.base.cach.db;

/**
 * 一条 SQL 及其参数: the values stand for the "?" marks of the statement, in order.
 */
public class SqlRequest {
    String sql;
    String[] params;

    public SqlRequest(String sql) {
        this(sql, new String[0]);
    }

    public SqlRequest(String sql, String... params) {
        this.sql = sql;
        this.params = params == null ? new String[0] : params;
    }

    public String getSql() {
        return sql;
    }

    public String[] getParams() {
        return params;
    }
}
