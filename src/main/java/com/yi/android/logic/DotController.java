/*
 * Collects user-action records in a key-value store and uploads them in one batch. init opens the
 * store, and writeCach then saves each action as a RequestDbModel keyed by a unique millisecond
 * timestamp. getCachLog starts a background task. That task loads every saved record, adds the
 * time logs held by TimeLogDao as one extra entry, and posts everything with app, device and user
 * details to the URL saved under the preference "logUrl". After a "200" reply both stores are
 * emptied; otherwise the data stays for the next upload.
 */
package com.yi.android.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.yi.com.imcore.cach.database.TimeLog;
import android.yi.com.imcore.cach.database.TimeLogDao;

import com.base.cach.PreferceManager;
import com.yi.android.android.app.YiApplication;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.DeviceUtils;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.binary.Base64;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.yi.android.utils.net.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;
import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

public class DotController {
    static DotController instance;
    IDataStorage dataStorage;
    /**
     * Last key handed out, shared by all records. It is read and written only under the
     * DotController class lock, so keys rise strictly even when records are built on several
     * threads.
     */
    static long lastTimestamp;
    public static final String KEY = "APPLOG";

    public static DotController getInstance() {
        if (instance == null) {
            instance = new DotController();
        }
        return instance;
    }


    public void init(Context context) {
        // Must run before writeCach or getCachLog, because until then dataStorage is null and
        // writeCach throws.
        dataStorage = DataStorageFactory.getInstance(context, 0);
    }

    /**
     * Records are keyed by their millisecond timestamp. A second write in the same millisecond is
     * moved one millisecond on, so each record keeps its own key.
     */
    public void writeCach(String action, String actionPage) {
        // The action parameter is stored as an empty string when the caller gives none.
        dataStorage.storeOrUpdate(new RequestDbModel("", action, actionPage));
    }

    public void writeCach(String action, String actionParm, String actionPage) {
        dataStorage.storeOrUpdate(new RequestDbModel(actionParm, action, actionPage));
    }

    public String getCachLog() {
        // The upload runs in the background, so the empty string returned here carries no log data
        // and the upload result is never passed back.
        new MyThread().execute();
        return "";
    }

    public void log(String msg) {
    }


    @ClassId("request")
    public class RequestDbModel implements Serializable {
        String actionParam;
        String action;
        String page;
        @ObjectId
        String timestamp;

        public String getTimestamp() {
            return timestamp;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getAction() {
            return action;
        }

        public String getPage() {
            return page;
        }


        public RequestDbModel(String actionParam, String action, String page) {
            this.actionParam = actionParam;
            this.action = action;
            this.page = page;
            synchronized (DotController.class) {
                // Takes the clock value unless it has not moved past the last key. Example: last
                // key 1000 and clock 1000 give 1001; a later clock of 1005 gives 1005.
                lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
                this.timestamp = lastTimestamp + "";
            }
        }
    }

    private class MyThread extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {

                // Loaded before the URL check, so a missing URL ends the task without sending or
                // deleting anything.
                List<RequestDbModel> list = dataStorage.loadAll(RequestDbModel.class);
                String logUrl = PreferceManager.getInsance().getValueBYkey("logUrl");
                if (StringTools.isNullOrEmpty(logUrl)) {
                    return "";
                }
                JSONArray array = new JSONArray();
                for (RequestDbModel r : list) {
                    JSONObject dbMode = new JSONObject();
                    // Keys are kept as text and turned back into numbers for the JSON body.
                    dbMode.put("timestamp", Long.parseLong(r.getTimestamp()));
                    dbMode.put("actionParam", r.getActionParam());
                    dbMode.put("action", r.getAction());
                    dbMode.put("page", r.getPage());
                    array.put(dbMode);
                }
                List<TimeLog> timeLogList= TimeLogDao.getInstance().getLogs();
                // All time logs are packed into one entry, serialized by GsonTool into actionParam
                // and stamped with the current time.
                if (!ListUtil.isNullOrEmpty(timeLogList)){
                    JSONObject dbMode = new JSONObject();
                    dbMode.put("timestamp", System.currentTimeMillis());
                    dbMode.put("actionParam", GsonTool.arrayToJson(timeLogList));
                    dbMode.put("action", "接口日志");
                    dbMode.put("page", "app接口");
                    array.put(dbMode);
                }
                // An upload needs at least one stored action record; time logs alone are not sent
                // and wait for a later call.
                if (!ListUtil.isNullOrEmpty(list)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("actions", array);
                    jsonObject.put("appName", "医依ANDROID");
                    jsonObject.put("appVer", Common.getManifestVisionCode(YiApplication.getInstance()));
                    // Device details are sent as the Base64 encoding of their JSON text.
                    jsonObject.put("deviceInfo", new String(new Base64().encode(DeviceUtils.getCollectJson().toString().getBytes())));
                    jsonObject.put("userId", UserController.getInstance().getUid());
                    jsonObject.put("userName", UserController.getInstance().getName());
                    HttpRequest httpRequest = new HttpRequest(logUrl);
                    httpRequest.setPostBody(jsonObject.toString());
                    String result = httpRequest.execute();
                    // The reply is compared as text. Any other reply leaves both stores as they
                    // are for the next attempt.
                    if (result.equals("200")) {
                        dataStorage.deleteAll(RequestDbModel.class);
                        TimeLogDao.getInstance().clear();
                    }
                }
            } catch (Exception e) {

            }

            return null;
        }
    }
}
