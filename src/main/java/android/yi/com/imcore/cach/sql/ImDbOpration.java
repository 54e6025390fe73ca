/*
 * Declares the database contract the IM cache layer works against: running one or many SQL
 * statements, reading rows as column-name maps or a string grid, counting, inserting, and closing.
 */
package android.yi.com.imcore.cach.sql;

import java.util.List;
import java.util.Map;

public interface ImDbOpration {

	public boolean execSql(ImSqlRequest imSqlRequest);

	public List<Map<String, String>> querySql(ImSqlRequest imSqlRequest);

	public String[][] querySqlNew(ImSqlRequest imSqlRequest);

	public int queryCount(ImSqlRequest imSqlRequest);

	public boolean execSqls(String sqls[]);

	public boolean execSqls(ImSqlRequest[] imSqlRequests);

	public boolean execSqls(List<ImSqlRequest> imSqlRequests);

	public List<Map<String, String>> querySqls(
			ImSqlRequest[] sqlRequests);

	public long insert(ImInsertRequest imInsertRequest);

	public void close();

}
