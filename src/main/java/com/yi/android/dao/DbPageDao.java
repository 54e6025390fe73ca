/*
 * Lazily created singleton that holds a table-creation statement for per-id unread counts and an
 * IM database handle for yyzs.db at version 1.
 */
package com.yi.android.dao;

import android.yi.com.imcore.cach.db.ImDBFactory;
import android.yi.com.imcore.cach.db.ImDbOpration;

public class DbPageDao {
 static    DbPageDao instance;

    public static DbPageDao getInstance(){
        if(instance==null){
            instance=new DbPageDao();
        }
        return instance;
    }

    /**
     * IF NOT EXISTS lets the statement run repeatedly, and the id primary key allows one row per
     * id.
     */
    String sqlPage="CREATE TABLE IF NOT EXISTS T_TABLE_UNREAD (id varchar(128) DEFAULT '',tab varchar(128) DEFAULT '',unReadCount int DEFAULT 0,obj varchar(500) DEFAULT '',PRIMARY KEY (id))";
    ImDbOpration opration = ImDBFactory.getInstance().getDbcommon(new String[]{""}, new String[0], "yyzs.db", 1);

}
