/*
 * Saves, deletes and looks up one draft text per conversation through the datastorage library,
 * inside a lazily created singleton. Each DraftData record is keyed by conversation id. saveDate
 * overwrites any existing draft for that id, and quaryDraft returns null when none is stored.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.configer.ContextManager;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class DraftDao {
    static DraftDao instance;

    public static DraftDao getInstance() {
        if (instance == null) {
            instance = new DraftDao();
            return instance;
        }
        return instance;
    }

    /**
     * Storage is bound when the singleton is first created, so ContextManager must already hold a
     * Context by then.
     */
    IDataStorage dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);

    public void saveDate(String conId, String con) {
        DraftData data = new DraftData(conId, con);
        dataStorage.storeOrUpdate(data);
    }

    public void delete(String conId) {

        dataStorage.delete(DraftData.class, conId);

    }

    /**
     * 根据Id查找草稿
     */
    public String quaryDraft(String conId) {
        DraftData data = dataStorage.load(DraftData.class, conId);
        if (data == null) return null;
        return data.getContent();

    }


}
