/*
 * Keeps a single cached user in the datastorage library. save deletes every stored CachUserModel
 * before storing the new one, so getCurrentUser sees only the latest saved user. userById loads a
 * user by storage key.
 */
package com.yi.android.dao;

import android.yi.com.imcore.configer.ContextManager;

import java.util.List;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class UserDao {


    IDataStorage dataStorage;
    static UserDao instance;

    public static UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();

        }
        return instance;
    }


    private UserDao() {

        dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(),
                0);
    }


    public void save(CachUserModel model) {
        // Clearing first keeps the loadAll list in getCurrentUser down to the newest entry.
        remove();
        dataStorage.storeOrUpdate(model);
    }


    public void remove() {
        dataStorage.deleteAll(CachUserModel.class);
    }

    public CachUserModel userById(String id) {
        return dataStorage.load(CachUserModel.class, id);
    }


    public CachUserModel getCurrentUser() {
        List<CachUserModel> list = dataStorage.loadAll(CachUserModel.class);
        // A null list and an empty list both mean no cached user.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }


}
