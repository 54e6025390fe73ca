// Stand-in for the Android Data Storage library (xiaofei.library.datastorage.DataStorageFactory): hands out the one
// object store.
package xiaofei.library.datastorage;

import android.content.Context;

public class DataStorageFactory {

    private static DatabaseStorage instance;

    /**
     * Every type gives the same database-backed store (the code only asks for type 0, the
     * database). It opens on first use, in the application of the latest non-null context.
     */
    public static synchronized IDataStorage getInstance(Context context, int type) {
        if (instance == null) {
            instance = new DatabaseStorage();
        }
        instance.setContext(context);
        return instance;
    }
}
