package android.yi.com.imcore.cach.db;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

/**
 * Caches one ImDbOpration per database name. setContext and setPath must be called before the
 * first getDbcommon for a name, because their values are passed only when that entry is created.
 */
public class ImDBFactory {
    String path;
    Context context;
    //建表
    String sqlUserCreateSql = "CREATE TABLE IF NOT EXISTS T_IM_USER (" +
            "userId VARCHAR(128) default '',nick VARCHAR(128) default '',faceUrl VARCHAR(128) default '',tel VARCHAR(128) default ''," +
            "ext_role  VARCHAR(128) default '',ext_hospName VARCHAR(128) default '',ext_hospDeptName VARCHAR(128) default ''," +
            "fsGroup VARCHAR(128) default '',ext_hospTitle VARCHAR(128) default '',fsRemark VARCHAR(128) default '' " +
            ",isFriend int default 0" +
            ",PRIMARY KEY (`userId`)" +
            ")";
    //建表T_IM_CONVER
    String sqlCovCreateSql = "CREATE TABLE  IF NOT EXISTS T_IM_CONVER(" +
            "id VARCHAR(128) default '',toGpId VARCHAR(128) default ''," +
            "faceUrl VARCHAR(128) default '',toUserId VARCHAR(128) default ''," +
            "title  VARCHAR(128) default '',toId VARCHAR(128) default ''," +
            "convrType int default 0,unreadMsgQty int default 0," +
            "lastMsgTime integer default 0,hasAt int default 0" +
            ",fsRemark VARCHAR(128) default '',lastMsg text default ''," +

            "PRIMARY KEY (`id`)" +
            ");";

    String sqlPage = "CREATE TABLE IF NOT EXISTS T_TABLE_UNREAD (id varchar(128) DEFAULT '',tab varchar(128) DEFAULT '',unReadCount int DEFAULT 0,obj varchar(500) DEFAULT '',PRIMARY KEY (id));";


    HashMap<String, ImDbOpration> hashMap = new HashMap<>();

    /**
     * A repeated dbName returns the cached object, and the tableNames and version from the new
     * call are not applied.
     */
    public ImDbOpration getDbcommon(String[] extraSqls, String[] tableNames, String dbName, int version) {
        if (hashMap.containsKey(dbName)) {
            if (hashMap.get(dbName) != null) {
                return hashMap.get(dbName);
            }
        }
        //建表
        String[] sqls = {sqlUserCreateSql, sqlCovCreateSql, sqlPage};
        // The three CREATE statements use IF NOT EXISTS, so running them on an existing database
        // keeps its tables and data.
        ImAndroidDataOperate imAndroidDataOperate = new ImAndroidDataOperate(context, sqls, tableNames, dbName, version, path);
        hashMap.put(dbName, imAndroidDataOperate);
        return imAndroidDataOperate;
    }

    static ImDBFactory instance = null;

    public static ImDBFactory getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new ImDBFactory();
        return instance;
    }

    ImDBFactory() {
        super();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPath(String path) {
        this.path = path;
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        hashMap.clear();
    }

    /**
     * Entries stay in the map after closing, so a later getDbcommon with the same name returns the
     * same object.
     */
    public void close() {
        Set<String> set = hashMap.keySet();
        if (!set.isEmpty()) {
            // Keys are copied into an array first, so the loop does not iterate the live key set.
            String[] keys = new String[set.size()];
            keys = set.toArray(keys);
            for (String key : keys) {
                ImDbOpration dbOpration = hashMap.get(key);
                if (dbOpration != null) {
                    dbOpration.close();
                }
            }
        }
    }
}
