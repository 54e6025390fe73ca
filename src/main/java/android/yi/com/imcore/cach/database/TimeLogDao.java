package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.configer.ContextManager;

import java.util.List;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class TimeLogDao {
    IDataStorage dataStorage;//唯一数据存储操作类
    static TimeLogDao instance;

    public static TimeLogDao getInstance() {
        if (instance == null)
            instance = new TimeLogDao();
        return instance;
    }

    public TimeLogDao() {
        dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);
    }

    /**
     * An entry whose logTime already exists replaces the stored one instead of being added beside
     * it.
     */
    public void save(TimeLog data) {
        dataStorage.storeOrUpdate(data);
    }

    /**
     * Removes every TimeLog entry at once. Single entries cannot be deleted here.
     */
    public void clear() {
        dataStorage.deleteAll(TimeLog.class);
    }
    
    public  List<TimeLog>   getLogs(){
      return   dataStorage.loadAll(TimeLog.class);
    }

}
