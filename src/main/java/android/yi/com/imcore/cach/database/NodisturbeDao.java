/*
 * Keeps the set of ids marked as no-disturb as NodisturbeData records, so an id counts as marked
 * when a record with that key exists.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.configer.ContextManager;

import java.util.List;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class NodisturbeDao {
    IDataStorage dataStorage;//唯一数据存储操作类
    static NodisturbeDao instance;

    public static NodisturbeDao getInstance() {
        if (instance == null)
            instance = new NodisturbeDao();
        return instance;
    }

    private NodisturbeDao() {
        dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);
    }

    public boolean isNoDisturbe(String id) {
        return dataStorage.contains(NodisturbeData.class, id);
    }

    public List<NodisturbeData> getNoDisturbe() {
        return dataStorage.loadAll(NodisturbeData.class);
    }

    /**
     * A type of 0 removes the id, and any other value stores a record for it. Storing the same id
     * twice leaves one record, because storeOrUpdate works by key.
     */
    public void updatgeNodisturbe(String id, int type) {
        if (type == 0) {
            dataStorage.delete(NodisturbeData.class, id);
        } else {
            NodisturbeData data = new NodisturbeData();
            data.setId(id);
            dataStorage.storeOrUpdate(data);
        }
    }

}
