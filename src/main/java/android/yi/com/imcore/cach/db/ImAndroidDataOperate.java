/*
 * Keeps one SQLite connection, opened in the constructor and held in db, for every later query and
 * exec until close. Results come back in three shapes: rows as maps keyed by column name, rows as
 * string arrays, or objects that toObject fills by reflection with help from findField. Query and
 * exec methods catch failures, log them through ImDbLog and return an empty list, an empty array,
 * null, 0 or false instead. The constructor lets its own failures propagate.
 */
package android.yi.com.imcore.cach.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ImDbOpration的SQLite实现：数据库文件为 path/dbName（path为空时用应用的数据库目录），
 * 打开时执行建表语句。查询到对象时按列名给同名字段赋值。
 */
public class ImAndroidDataOperate implements ImDbOpration {
    /**
     * Opened once and shared by every method; calls made after close fail and take each method's
     * fallback result.
     */
    SQLiteDatabase db;

    public ImAndroidDataOperate(Context context, String[] sqls, String[] tableNames, String dbName, int version, String path) {
        File file;
        // A null or empty path falls back to the app's private database directory for dbName.
        if (path == null || path.equals("")) {
            file = context.getDatabasePath(dbName);
        } else {
            file = new File(path, dbName);
        }
        // Creates any missing directories so that openOrCreateDatabase can create the file on a
        // new path.
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // These statements run on every construction, not only when the file is new, so each one
        // must succeed against an existing database. Null or blank entries are skipped, and an
        // exception from any statement aborts the constructor.
        if (sqls != null) {
            for (String sql : sqls) {
                if (sql != null && !sql.trim().equals("")) {
                    db.execSQL(sql);
                }
            }
        }
        // Only the stored version number changes here; no migration step runs when it differs.
        if (db.getVersion() != version) {
            db.setVersion(version);
        }
    }

    @Override
    public List<Map<String, String>> querySql(ImSqlRequest request) {
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The args fill the ? placeholders in order; an ImSqlRequest built with only sql
            // carries an empty array.
            cursor = db.rawQuery(request.getSql(), request.getArgs());
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < names.length; i++) {
                    // getString gives null for SQL NULL, so a map can hold null values. Two
                    // columns with the same name keep only the later value.
                    row.put(names[i], cursor.getString(i));
                }
                list.add(row);
            }
        } catch (Exception e) {
            // Rows read before the error are still returned, and the statement text is used as the
            // log tag.
            ImDbLog.e(request.getSql(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public List<Map<String, String>> querySqls(ImSqlRequest[] request) {
        List<Map<String, String>> list = new ArrayList<>();
        // Each request is queried on its own, and results are appended in array order, so one
        // failing request drops only its own rows.
        for (ImSqlRequest item : request) {
            list.addAll(querySql(item));
        }
        return list;
    }

    /**
     * 每行一个数组，列顺序同查询结果。
     */
    @Override
    public String[][] querySqlNew(ImSqlRequest sql) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql.getSql(), sql.getArgs());
            int columns = cursor.getColumnCount();
            // The array is sized from getCount before reading, so every row index fits; a failure
            // returns a 0x0 array instead.
            String[][] rows = new String[cursor.getCount()][columns];
            int r = 0;
            while (cursor.moveToNext()) {
                for (int i = 0; i < columns; i++) {
                    rows[r][i] = cursor.getString(i);
                }
                r++;
            }
            return rows;
        } catch (Exception e) {
            ImDbLog.e(sql.getSql(), e);
            return new String[0][0];
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 在一个事务中执行全部语句，任一失败则全部回滚。
     */
    @Override
    public boolean execSqls(String[] sql) {
        // A null array fails inside the try just like a bad statement. Without
        // setTransactionSuccessful, endTransaction rolls back and false is returned.
        db.beginTransaction();
        try {
            for (String item : sql) {
                db.execSQL(item);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            ImDbLog.e("execSqls", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean execSqls(List<ImSqlRequest> request) {
        db.beginTransaction();
        try {
            for (ImSqlRequest item : request) {
                // The two-argument execSQL does not accept a null array, so only requests whose
                // args are null use the plain form. A request built with only sql has an empty
                // array and takes the second branch.
                if (item.getArgs() == null) {
                    db.execSQL(item.getSql());
                } else {
                    db.execSQL(item.getSql(), item.getArgs());
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            ImDbLog.e("execSqls", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean execSql(String sql) {
        try {
            // Runs outside any explicit transaction, so the statement commits by itself.
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            ImDbLog.e(sql, e);
            return false;
        }
    }

    /**
     * 查询是否有结果行。
     */
    @Override
    public boolean get(String sql) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // True when at least one row exists; no column is read.
            return cursor.moveToFirst();
        } catch (Exception e) {
            ImDbLog.e(sql, e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询第一行并转为table类的对象，没有结果时返回null。
     */
    @Override
    public <T> T get(String sql, Class table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // Only the first row is converted. If toObject throws, for example because the
                // class has no usable no-arg constructor, the caller gets null as if there were no
                // row.
                return (T) toObject(cursor, table);
            }
        } catch (Exception e) {
            ImDbLog.e(sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 返回查询结果第一行第一列的整数（如count），没有结果时为0。
     */
    @Override
    public int queryCount(String sql) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // Reads the first column of the first row: "select count(*) from t" on 5 rows
                // gives 5. No row and an error both give 0.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            ImDbLog.e(sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    @Override
    public void close() {
        // Closes the shared connection; this object cannot reopen it.
        db.close();
    }

    /**
     * 执行查询语句，每行转为table类的一个对象。
     */
    @Override
    public <T> List<T> quary(String sql, Class<T> table) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // An exception while converting stops the loop, but rows already converted stay in
                // the list.
                list.add((T) toObject(cursor, table));
            }
        } catch (Exception e) {
            ImDbLog.e(sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public long insert(ImInsertRequest request) {
        // Not wrapped in try: SQLiteDatabase.insert returns the new row id, or -1 when the insert
        // fails.
        return db.insert(request.getTableName(), null, request.getValues());
    }

    /**
     * 按列名给同名字段赋值（含父类字段）；没有同名字段的列忽略；值为NULL时对象字段置null，基本类型字段保留原值。
     */
    private Object toObject(Cursor cursor, Class table) throws Exception {
        // Requires an accessible no-arg constructor; otherwise the exception reaches the calling
        // query, which logs it.
        Object object = table.newInstance();
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            Field field = findField(table, names[i]);
            if (field == null) {
                continue;
            }
            // Lets private fields be written as well.
            field.setAccessible(true);
            Class type = field.getType();
            if (cursor.isNull(i)) {
                if (!type.isPrimitive()) {
                    field.set(object, null);
                }
            } else if (type == String.class) {
                // Field types not matched by any branch, such as short or byte[], keep the value
                // the constructor gave them.
                field.set(object, cursor.getString(i));
            } else if (type == int.class || type == Integer.class) {
                field.set(object, cursor.getInt(i));
            } else if (type == long.class || type == Long.class) {
                field.set(object, cursor.getLong(i));
            } else if (type == double.class || type == Double.class) {
                field.set(object, cursor.getDouble(i));
            } else if (type == float.class || type == Float.class) {
                field.set(object, cursor.getFloat(i));
            } else if (type == boolean.class || type == Boolean.class) {
                // Booleans are read from integer columns: 0 gives false, and 1 or any other
                // non-zero value gives true.
                field.set(object, cursor.getInt(i) != 0);
            }
        }
        return object;
    }

    private Field findField(Class table, String name) {
        Class cls = table;
        // Searches the class and then its superclasses, so a subclass field shadows a parent field
        // with the same name; Object itself is never searched.
        while (cls != null && cls != Object.class) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }
}
