/*
 * Stores ExtData records built from an id, a key and a string value, inside a lazily created
 * singleton using the datastorage library. getValue loads every ExtData whose id and key both
 * match the arguments and returns the first of them, or null when nothing matches.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.configer.ContextManager;

import java.util.List;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;
import xiaofei.library.datastorage.util.Condition;

public class ExtDao {
    static ExtDao instance;

    public static ExtDao getInstance() {
        if (instance == null) {
            instance = new ExtDao();
            return instance;
        }
        return instance;
    }

    public static final String rpDataKey = "ext_consume";
    IDataStorage dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);


    public void saveValue(String id, String key, String value) {

        dataStorage.storeOrUpdate(new ExtData(id, key, value));
    }

    public ExtData getValue(final String id, final String key) {
        // Every stored record is tested. A record whose id or key is null throws inside the check,
        // and the caught exception makes it count as a non-match.
        List<ExtData> list = dataStorage.load(ExtData.class, new Condition<ExtData>() {
            @Override
            public boolean satisfy(ExtData extData) {
                try {
                    if (extData.id.equals(id)
                            && extData.getPk().equals(key)
                            ) {
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        if (list == null) return null;
        if (list.size() == 0) return null;
        // When several records match, the first one in load order is returned.
        return list.get(0);
    }

}
