/*
 * Holds a SQLiteOpenHelper rather than an open database. Each call fetches the writable database
 * through db(), and the helper opens it lazily on first use, so creation or upgrade happens at the
 * first query or exec, not in the constructor. The two array forms of execSqls convert their input
 * to a list and call the List form, so all three share one transaction path.
 */
package com.base.cach.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.cach.db.callback.DbOpration;
import com.yi.android.utils.android.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite implementation of DbOpration (the app-side twin of the IM core's ImAndroidDataOperate),
 * over the file path/dbName. createSqls run when the file is new or its version goes up; they
 * should use IF NOT EXISTS. Values always travel as parameters of the statement. Failures are
 * logged: queries then give an empty result, exec methods false, insert -1.
 */
public class AndroidDataOperate implements DbOpration {
    /**
     * Owns the connection: it opens the connection on demand and closes it in close.
     */
    SQLiteOpenHelper helper;
    String[] tableNames;

    public AndroidDataOperate(Context context, final String[] createSqls, String[] tableNames, String dbName, int version, String path) {
        this.tableNames = tableNames;
        String name = dbName;
        // With a path, the directory is created and the helper receives an absolute file name, so
        // it opens the file there instead of in the app's database directory.
        if (path != null && path.length() > 0) {
            new File(path).mkdirs();
            name = new File(path, dbName).getAbsolutePath();
        }
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs once, when the file has no tables yet.
                runSqls(db, createSqls);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // oldVersion and newVersion are ignored; every upgrade replays the full creation
                // list, so there is no per-version migration step.
                runSqls(db, createSqls);
            }

            // Overriding with an empty body lets a lower version open unchanged instead of
            // throwing, which is the helper's default.
            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Statements run in order and are not caught. A failure aborts the helper's open, and the
     * method that called db() logs it and returns its fallback.
     */
    static void runSqls(SQLiteDatabase db, String[] sqls) {
        if (sqls == null) {
            return;
        }
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }

    /**
     * After the first successful open, the helper hands back the same cached database on every
     * call.
     */
    SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    @Override
    public List<Map<String, String>> querySql(SqlRequest request) {
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // SQL NULL values come back as null strings in the map.
            cursor = db().rawQuery(request.getSql(), request.getParams());
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < names.length; i++) {
                    row.put(names[i], cursor.getString(i));
                }
                list.add(row);
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public List<Map<String, String>> querySqls(SqlRequest[] request) {
        List<Map<String, String>> list = new ArrayList<>();
        // A null array gives an empty list. Results are otherwise appended in request order, and
        // each request fails independently.
        if (request == null) {
            return list;
        }
        for (SqlRequest r : request) {
            list.addAll(querySql(r));
        }
        return list;
    }

    /**
     * Rows as arrays of column values, in the statement's column order.
     */
    @Override
    public String[][] querySqlNew(SqlRequest request) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(request.getSql(), request.getParams());
            // Sized from getCount before reading, so every row index fits.
            String[][] rows = new String[cursor.getCount()][cursor.getColumnCount()];
            int r = 0;
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows[r][i] = cursor.getString(i);
                }
                r++;
            }
            return rows;
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
            return new String[0][0];
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean execSql(SqlRequest request) {
        try {
            // Runs in SQLite's autocommit mode, so the statement applies by itself.
            db().execSQL(request.getSql(), request.getParams());
            return true;
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
            return false;
        }
    }

    @Override
    public long insert(InsertRequest initialValues) {
        try {
            // The catch covers exceptions thrown while opening the database; SQLiteDatabase.insert
            // itself returns -1 when an insert fails.
            return db().insert(initialValues.getTableName(), null, initialValues.getValues());
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
            return -1;
        }
    }

    /**
     * All statements in one transaction: either all apply or none.
     */
    @Override
    public boolean execSqls(String[] sqls) {
        // A null array becomes an empty list, which commits an empty transaction and returns true.
        List<SqlRequest> list = new ArrayList<>();
        if (sqls != null) {
            for (String sql : sqls) {
                list.add(new SqlRequest(sql));
            }
        }
        return execSqls(list);
    }

    @Override
    public boolean execSqls(List<SqlRequest> request) {
        SQLiteDatabase db = null;
        try {
            // db() is called inside the try, so a failed open is logged and returns false; db then
            // stays null and finally does nothing.
            db = db();
            db.beginTransaction();
            if (request != null) {
                for (SqlRequest r : request) {
                    db.execSQL(r.getSql(), r.getParams());
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
            return false;
        } finally {
            // endTransaction runs only if beginTransaction succeeded. Without
            // setTransactionSuccessful, it rolls back.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    @Override
    public boolean execSqls(SqlRequest[] request) {
        // Copies the array into a list so that the List form handles it.
        List<SqlRequest> list = new ArrayList<>();
        if (request != null) {
            for (SqlRequest r : request) {
                list.add(r);
            }
        }
        return execSqls(list);
    }

    /**
     * The first column of the first row as a number, e.g. for "select count(code) from city".
     */
    @Override
    public int queryCount(SqlRequest request) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(request.getSql(), request.getParams());
            if (cursor.moveToFirst()) {
                // Three matching rows give 3. No row and an error both give 0.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    @Override
    public void close() {
        // Closes the cached database; a later call to db() makes the helper open it again.
        helper.close();
    }
}
