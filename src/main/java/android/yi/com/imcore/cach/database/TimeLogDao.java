package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.configer.ContextManager;

import java.util.List;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class TimeLogDao {
    IDataStorage dataStorage;//唯一数据存储操作类
    static TimeLogDao instance;
    static long lastLogTime;

    public static TimeLogDao getInstance() {
        if (instance == null)
            instance = new TimeLogDao();
        return instance;
    }

    public TimeLogDao() {
        dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);
    }

    /**
     * An entry logged in the same millisecond as the last one is moved one millisecond on, so
     * each entry keeps its own logTime.
     */
    public void save(TimeLog data) {
        synchronized (TimeLogDao.class) {
            lastLogTime = Math.max(Long.parseLong(data.getLogTime()), lastLogTime + 1);
            data.setLogTime(lastLogTime + "");
        }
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
