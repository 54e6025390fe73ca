/*
 * Declares the SQL operations a database backend provides: queries that return rows as string
 * maps, a string table or mapped objects, plus statement execution with boolean results, counts,
 * inserts and close.
 */
package android.yi.com.imcore.cach.db;

import java.util.List;
import java.util.Map;

public   interface  ImDbOpration {
   List<Map<String, String>> querySql(ImSqlRequest request);

   List<Map<String,String>> querySqls(ImSqlRequest[]  request);

   public String[][]    querySqlNew(ImSqlRequest sql);

   boolean execSqls(String[] sql);

   boolean execSqls(List<ImSqlRequest>  request);

   boolean execSql(String sql);

   boolean get(String sql);
        
   public <T> T get(String sql, Class table);

   public int queryCount(String sql);

   void  close();

   public  <T> List<T>  quary(String sql,Class<T> table);

    long insert(ImInsertRequest request);
}
