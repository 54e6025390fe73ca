/*
 * A database access contract: queries return rows as lists of string maps, a string matrix or a
 * count. Exec calls report success as a boolean, insert returns a long, and close ends use of the
 * connection.
 */
package com.base.cach.db.callback;

import com.base.cach.db.InsertRequest;
import com.base.cach.db.SqlRequest;

import java.util.List;
import java.util.Map;

public interface DbOpration{
    List<Map<String,String>>querySql(SqlRequest request);
    List<Map<String,String>>querySqls(SqlRequest[] request);
    String[][] querySqlNew(SqlRequest request);
    boolean execSql(SqlRequest request);
    long insert(InsertRequest initialValues);
    boolean execSqls(String[] sqls);
    boolean execSqls(List<SqlRequest> request);
    boolean execSqls(SqlRequest[] request);
    int queryCount(SqlRequest request);
    void close();
}
