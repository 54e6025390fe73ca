package com.base.cach.db.factory;

import android.content.Context;

import com.base.cach.db.AndroidDataOperate;
import com.base.cach.db.callback.DbOpration;

import java.util.HashMap;
import java.util.Set;

/**
 * Keeps one DbOpration per database name, as the IM core's ImDBFactory does. setContext and
 * setPath (YiApplication.onCreate) must run before the first getDbcommon for a name.
 */
public class DBFactory {
    String path;
    Context context;
    HashMap<String, DbOpration> hashMap = new HashMap<>();

    static DBFactory instance = null;

    public static DBFactory getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new DBFactory();
        return instance;
    }

    DBFactory() {
        super();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Opens path/dbName (extraSqls are its CREATE statements, may be null). A name already opened
     * gives the same object back, whatever the other arguments.
     */
    public DbOpration getDbcommon(String[] extraSqls, String[] tableNames, String dbName, int version) {
        DbOpration opration = hashMap.get(dbName);
        if (opration != null) {
            return opration;
        }
        opration = new AndroidDataOperate(context, extraSqls, tableNames, dbName, version, path);
        hashMap.put(dbName, opration);
        return opration;
    }

    /**
     * Closes every opened database; entries stay, and reopen on the next use.
     */
    public void close() {
        Set<String> set = hashMap.keySet();
        String[] keys = set.toArray(new String[set.size()]);
        for (String key : keys) {
            DbOpration dbOpration = hashMap.get(key);
            if (dbOpration != null) {
                dbOpration.close();
            }
        }
    }
}
