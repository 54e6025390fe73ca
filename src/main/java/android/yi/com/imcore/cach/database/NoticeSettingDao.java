/*
 * Reads and writes one NoticeSettingData record per user id through the shared data storage.
 * saveDate inserts or replaces the record by its userId key.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.configer.ContextManager;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class NoticeSettingDao {
    IDataStorage dataStorage;//唯一数据存储操作类
    static NoticeSettingDao instance;

    public static NoticeSettingDao getInstance() {
        if (instance == null)
            instance = new NoticeSettingDao();
        return instance;
    }

    public NoticeSettingDao() {
        dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);
    }

    public void saveDate(NoticeSettingData data) {
        dataStorage.storeOrUpdate(data);
    }

    public void delete(String id) {
        dataStorage.delete(NoticeSettingData.class, id);
    }

    /**
     * Loads the record by userId and returns null when none is stored. Both branches return the
     * loaded value unchanged.
     */
    public NoticeSettingData quaryDraft(String userId) {
        NoticeSettingData data = dataStorage.load(NoticeSettingData.class, userId);
        if (data == null) {
            return null;
        } else {
            return data;
        }
    }
}
