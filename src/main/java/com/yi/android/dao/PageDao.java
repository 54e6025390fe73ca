/*
 * Counts page visits per signed-in user in the datastorage library. Each record's key is the page
 * name with the current user id appended, so one page keeps a separate count for each user.
 * addOneByPage creates a record at 1 or increments an existing one. getPageVisitCount reads the
 * count back and gives 0 when no record loads.
 */
package com.yi.android.dao;

import android.yi.com.imcore.configer.ContextManager;

import com.yi.android.logic.UserController;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class PageDao {


    IDataStorage dataStorage;
    static PageDao instance;

    public static PageDao getInstance() {
        if (instance == null) {
            instance = new PageDao();

        }
        return instance;
    }


    private PageDao() {
        // Uses whatever context ContextManager holds when getInstance is first called.
        dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(),
                0);
    }


    /**
     * For page "home" and user id "42" the key is "home42"; the first call stores 1 and the next
     * stores 2.
     */
    public void addOneByPage(String p) {

        PageCountData pageCount = quaryByPage(p);
        if (pageCount == null) {

            pageCount = new PageCountData();
            pageCount.setPage(p + UserController.getInstance().getUid());
            pageCount.setCount(1l);
            dataStorage.storeOrUpdate(pageCount);
        } else {
            pageCount.setCount(pageCount.getCount() + 1);
            dataStorage.storeOrUpdate(pageCount);
        }


    }


    public long getPageVisitCount(String p) {
        PageCountData pageCount = quaryByPage(p);
        if (pageCount == null) {
            return 0;
        }
        return pageCount.getCount();
    }


    PageCountData quaryByPage(String p) {
        try {
            // The user id is read on each call, so after a user change the same page maps to a
            // different key.
            return dataStorage.load(PageCountData.class, p + UserController.getInstance().getUid());
        } catch (Exception e) {
            return null;
        }
    }

}
