/*
 * Fronts the local IM caches inside a lazily created singleton. It uses the datastorage library
 * for conversations, groups and user profiles, and DbCoverDao and DbUserDao for their own tables.
 * getConverList returns stored conversations as ImConvr objects, newest first. The group methods
 * keep a set of unique names. removeAllCach is called from UserLoalManager.clearUserData.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.cach.PreferceManager;
import android.yi.com.imcore.cach.db.dao.DbConvr;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.ContextManager;
import android.yi.com.imcore.respone.ImConvr;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import xiaofei.library.comparatorgenerator.ComparatorGenerator;
import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class ImDao {
    static ImDao instance;

    public static ImDao getInstance() {
        if (instance == null) {
            instance = new ImDao();
            return instance;
        }
        return instance;
    }

    private ImDao() {

    }

    /**
     * Bound to ContextManager's Context when the singleton is first created, so YiIm.init must
     * have run before first use.
     */
    IDataStorage dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);

    /**
     * Resets the fsFreshTime timestamp to 0, then deletes every CachUserData record.
     */
    public void removeAllUser() {
        PreferceManager.getInsance().saveLongValueBYkey("fsFreshTime", 0L);
        dataStorage.deleteAll(CachUserData.class);
    }

    /**
     * Clears the DbCoverDao and DbUserDao tables and every GroupData record. The datastorage
     * ConverData, CachUserData and CachAllUserData records are not touched here.
     */
    public void removeAllCach() {
        DbCoverDao.getInstance().deleteAll();

        DbUserDao.getInstance().deleteAll();

        removeAllGroup();
    }

    public List<ImConvr> getConverList() {
        // The comparator is generated from the @Criterion on ConverData.lastMsgTime. A record at
        // 300 therefore comes before one at 120.
        Comparator<ConverData> comparator = new ComparatorGenerator<>(ConverData.class).generate();
        List<ConverData> datas = dataStorage.loadAll(ConverData.class, comparator);


        List<ImConvr> imConvrs = new ArrayList<>();


        for (ConverData converData : datas) {
            ImConvr convr = new ImConvr();
            convr.initFromData(converData);
            imConvrs.add(convr);
        }

        return imConvrs;
    }

    /**
     * Returns the newest conversation's lastMsgTime. Any exception, including from an empty or
     * null list, is caught and gives 0.
     */
    public long getConverLastTime() {
        try {
            List<DbConvr> list = DbCoverDao.getInstance().quaryNewOneConver();
            if (list == null && list.size() == 0) return 0L;
            return list.get(0).getLastMsgTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public void saveGroups(List<String> names) {
        // Null or empty input returns before storage is touched.
        if (names == null || names.size() == 0) return;
        List<GroupData> data = new ArrayList<>();
        for (String name : names) {
            GroupData groupData = new GroupData();
            groupData.name = name;
            data.add(groupData);
        }

        // Records are keyed by name, so storing an existing name again still leaves a single
        // record.
        dataStorage.storeOrUpdate(data);

    }

    public void removeGroupByName(String name) {

        dataStorage.delete(GroupData.class, name);

    }

    /**
     * Renaming deletes oldName and then stores newName. If newName already exists, a single record
     * with that name remains.
     */
    public void reNameGroupByName(String oldName, String newName) {
        dataStorage.delete(GroupData.class, oldName);
        GroupData groupData = new GroupData();
        groupData.name = newName;
        dataStorage.storeOrUpdate(groupData);


    }

    public List<String> getGroups() {
        List<GroupData> list = dataStorage.loadAll(GroupData.class);
        List<String> datas = new ArrayList<>();
        // An exception while copying, such as from a null list, returns whatever names were copied
        // so far, possibly none.
        try {
            for (GroupData da : list) {
                datas.add(da.name);
            }
        } catch (Exception e) {
        }

        return datas;
    }

    public void removeAllGroup() {
        dataStorage.deleteAll(GroupData.class);
    }

    /**
     * Returns the imAllUserInfor records, which are separate from the friend records that
     * getFsUserList returns.
     */
    public List<CachAllUserData> getStrangerUserInfor() {
        return dataStorage.loadAll(CachAllUserData.class);
    }

    /**
     * 获取好友信息
     */
    public List<CachUserData> getFsUserList() {
        return dataStorage.loadAll(CachUserData.class);
    }


}
