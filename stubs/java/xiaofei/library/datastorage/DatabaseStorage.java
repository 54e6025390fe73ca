// Stand-in for the Android Data Storage library (xiaofei.library.datastorage): the object store itself. Objects are
// kept as Gson JSON in an SQLite table, keyed by (@ClassId value or class name, @ObjectId field value).
package xiaofei.library.datastorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;
import xiaofei.library.datastorage.util.Condition;

class DatabaseStorage implements IDataStorage {

    private static final String DB_NAME = "data_storage.db";
    private static final String TABLE = "objects";

    private final Gson gson = new Gson();
    private Context context;
    private SQLiteDatabase db;

    /**
     * A context of another application (a new app start in the same process, as tests do) opens
     * that application's database from then on.
     */
    synchronized void setContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != this.context) {
            this.context = app;
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    private SQLiteDatabase db() {
        if (db == null) {
            db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase d) {
                    d.execSQL("CREATE TABLE " + TABLE + " (class_id TEXT NOT NULL, object_id TEXT NOT NULL,"
                            + " data TEXT NOT NULL, PRIMARY KEY (class_id, object_id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return db;
    }

    private static String classId(Class<?> clazz) {
        ClassId id = clazz.getAnnotation(ClassId.class);
        return id != null ? id.value() : clazz.getName();
    }

    private static String objectId(Object element) {
        for (Class<?> c = element.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(ObjectId.class)) {
                    f.setAccessible(true);
                    try {
                        return String.valueOf(f.get(element));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(element.getClass().getName() + " has no @ObjectId field");
    }

    /** Every stored object of the class, in the order first stored. */
    private <T> List<T> all(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Cursor c = db().query(TABLE, new String[]{"data"}, "class_id = ?", new String[]{classId(clazz)},
                null, null, "rowid");
        try {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), clazz));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private void put(Object element) {
        ContentValues v = new ContentValues();
        v.put("data", gson.toJson(element));
        String[] key = {classId(element.getClass()), objectId(element)};
        if (db().update(TABLE, v, "class_id = ? AND object_id = ?", key) == 0) {
            v.put("class_id", key[0]);
            v.put("object_id", key[1]);
            db().insert(TABLE, null, v);
        }
    }

    @Override
    public synchronized <T> boolean contains(Class<T> clazz, String objectId) {
        Cursor c = db().query(TABLE, new String[]{"object_id"}, "class_id = ? AND object_id = ?",
                new String[]{classId(clazz), objectId}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Override
    public synchronized <T> T load(Class<T> clazz, String objectId) {
        Cursor c = db().query(TABLE, new String[]{"data"}, "class_id = ? AND object_id = ?",
                new String[]{classId(clazz), objectId}, null, null, null);
        try {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), clazz) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public synchronized <T> List<T> load(Class<T> clazz, Condition<T> condition) {
        List<T> result = new ArrayList<>();
        for (T o : all(clazz)) {
            if (condition.satisfy(o)) {
                result.add(o);
            }
        }
        return result;
    }

    @Override
    public synchronized <T> List<T> loadAll(Class<T> clazz) {
        return all(clazz);
    }

    @Override
    public synchronized <T> List<T> loadAll(Class<T> clazz, Comparator<T> comparator) {
        List<T> list = all(clazz);
        Collections.sort(list, comparator);
        return list;
    }

    @Override
    public synchronized <T> void storeOrUpdate(T element) {
        put(element);
    }

    @Override
    public synchronized <T> void storeOrUpdate(List<T> list) {
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (T element : list) {
                put(element);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    @Override
    public synchronized <T> void delete(Class<T> clazz, String objectId) {
        db().delete(TABLE, "class_id = ? AND object_id = ?", new String[]{classId(clazz), objectId});
    }

    @Override
    public synchronized <T> void delete(Class<T> clazz, Condition<T> condition) {
        for (T o : all(clazz)) {
            if (condition.satisfy(o)) {
                delete(clazz, objectId(o));
            }
        }
    }

    @Override
    public synchronized <T> void deleteAll(Class<T> clazz) {
        db().delete(TABLE, "class_id = ?", new String[]{classId(clazz)});
    }
}
