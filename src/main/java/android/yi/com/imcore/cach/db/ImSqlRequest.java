/*
 * Built with only sql, args is an empty array rather than null; its values bind in order to the
 * placeholders.
 */
package android.yi.com.imcore.cach.db;

/**
 * 一条SQL语句及其?参数。
 */
public class ImSqlRequest {
    String sql;
    String[] args;

    public ImSqlRequest(String sql, String... args) {
        this.sql = sql;
        this.args = args;
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
