/*
 * Caches the latest version information as raw JSON under the fixed key "ver", overwriting any
 * earlier copy. get turns it back into a VersionModel through GsonTool.
 */
package com.yi.android.dao;

import android.yi.com.imcore.configer.ContextManager;

import com.yi.android.model.VersionModel;
import com.yi.android.utils.android.GsonTool;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

public class VersionDao {


    IDataStorage dataStorage;
    static VersionDao instance;

    public static VersionDao getInstance() {
        if (instance == null) {
            instance = new VersionDao();

        }
        return instance;
    }


    private VersionDao() {
        dataStorage = DataStorageFactory.getInstance(ContextManager.getInstance().getContext(),
                0);
    }


    /**
     * The JSON is stored as given; malformed text only shows up later as null from get.
     */
    public void update(String json) {
        VerData vd = new VerData();
        vd.setId("ver");
        vd.setJson(json);
        dataStorage.storeOrUpdate(vd);
    }


    /**
     * Returns null both when nothing is stored and when the stored text fails to parse.
     */
    public VersionModel get() {

        VerData vd = dataStorage.load(VerData.class, "ver");

        if (vd == null) {

            return null;
        }

        try {
            return GsonTool.jsonToEntity(vd.getJson(), VersionModel.class);

        } catch (Exception e) {
            return null;
        }


    }

}
