/*
 * Adapts one network request's NetCallback events to a ViewNetCallBack, with response caching,
 * token-expiry handling and timing logs. The constructor looks up the request's HttpConfigBean,
 * which every later callback reads. The expected order is onstart, then dealReslut or dealFailer,
 * then onEnd. onstart may deliver cached data first and show a loading dialog, and onEnd hides it.
 * The cache key is the MD5 of the action URL joined with param, so setParam has to run before
 * onstart for reads and writes to use the same key.
 */
package com.yi.android.utils.net;

import android.yi.com.imcore.cach.database.TimeLog;
import android.yi.com.imcore.cach.database.TimeLogDao;

import com.base.cach.PreferceManager;
import com.base.net.lisener.NetCallback;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.view.dialog.LoadDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.configer.xml.HttpManager;
import com.yi.android.model.HttpConfigBean;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.MD5Util;
import com.yi.android.utils.java.MapUtils;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 网络请求回调处理工具类
 */
public class BaseNetImpl implements NetCallback {
    /**
     * The view callback that receives parsed data or the failure.
     */
    ViewNetCallBack listener;
    /**
     * The class that Gson parses the response JSON into.
     */
    Class entityClass;
    HttpConfig con;
    Map<String, Object> param;
    HttpConfigBean config;
    /**
     * Set when this object is built and used as the start of the request duration.
     */
    long startTime;
    /**
     * Set when a response or failure arrives; the request duration ends here and the parse time
     * starts.
     */
    long endTime;
    /**
     * Set after parsing and delivery, which ends the parse time.
     */
    long paseTimeEnd;

    public BaseNetImpl(ViewNetCallBack listener, Class entityClass, HttpConfig con) {
        this.listener = listener;
        this.entityClass = entityClass;
        // Every callback dereferences config, so con must have an entry in HttpManager.
        this.config = HttpManager.getInstance().getConifgById(con);
        this.con = con;
        startTime=System.currentTimeMillis();

    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }

    @Override
    public void dealReslut(String respose) {
        try {
            endTime = System.currentTimeMillis();
            String code = JsonTool.getString(respose, "code");
            MapUtils.map2UrlParams(config.getActioin(),param);
            if (!StringTools.isNullOrEmpty(code)) {
                // Code "40001" while an activity whose class name lacks "Login" is showing sends
                // the user to login. The method then returns without calling the listener, the
                // cache or the time log.
                if (code.equals("40001") && YiApplication.getInstance().currentAc != null && !YiApplication.getInstance().currentAc.getClass().getName().contains("Login")) {//token 过期
                    if (!(config.getId() == HttpConfig.shareConfig.getType() || config.getId() == HttpConfig.jpush.getType())) {//分享和推送不需要进行跳转
                        IntentTool.loginClearTop(YiApplication.getInstance().getApplicationContext());
                        return;
                    }
                }
            }
            // The full raw response is stored under the MD5 of the URL and params, replacing any
            // earlier entry.
            if (config.isCach()) {
                String params = MapUtils.map2UrlParams(config.getActioin(), param);
                PreferceManager.getInsance().saveValueBYkey(MD5Util.string2MD5(params), respose);
            }
            if (JsonTool.isArray(respose)) {
                // The third argument true marks live network data; the cached paths in onstart and
                // dealFailer pass false.
                listener.onData((Serializable) GsonTool.jsonToArrayEntity(respose, entityClass), config.getId(), true,  respose);
                paseTimeEnd = System.currentTimeMillis();
                String params = MapUtils.map2UrlParams(config.getActioin(), param);
                printTimeLog(startTime, endTime, paseTimeEnd, true, params, config.getActioin());
                return;
            }
            // A non-array response is parsed as one object first, with a list parse as the
            // fallback.
            try {
                listener.onData((Serializable) GsonTool.jsonToEntity(respose, entityClass), config.getId(), true,  respose);
            } catch (Exception e) {
                listener.onData((Serializable) GsonTool.jsonToArrayEntity(respose, entityClass), config.getId(), true,  respose);
            }
            paseTimeEnd = System.currentTimeMillis();
            String params = MapUtils.map2UrlParams(config.getActioin(), param);
            printTimeLog(startTime, endTime, paseTimeEnd, true, params, config.getActioin());
        } catch (Exception e) {
            // Any exception in this method lands here, including one thrown by the listener's own
            // onData, so a listener can get onData and then onFail.
            listener.onFail(e, con, "");
            paseTimeEnd = System.currentTimeMillis();
            String params = MapUtils.map2UrlParams(config.getActioin(), param);
            printTimeLog(startTime, endTime, paseTimeEnd, false, params, config.getActioin());

        }
    }

    @Override
    public void dealFailer(Exception e) {
        // With caching on, a stored response is delivered instead of the failure: onFail is not
        // called and no time log is written.
        if (config.isCach()) {//缓存
            String params = MapUtils.map2UrlParams(config.getActioin(), param);
            try {
                String respose = PreferceManager.getInsance().getValueBYkey(MD5Util.string2MD5(params));
                // 校验缓存内容是否为合法 JSON
                new JSONObject(respose);
                try {
                    // Unlike onstart, this parses the whole stored response rather than its "data"
                    // field.
                    listener.onData((Serializable) GsonTool.jsonToEntity(respose, entityClass), config.getId(), false,  respose);
                } catch (Exception ex) {
                    listener.onData((Serializable) GsonTool.jsonToArrayEntity(respose, entityClass), config.getId(), false, respose);
                }
                return;
            } catch (Exception connectE) {

            }
        }
        endTime = System.currentTimeMillis();
        listener.onFail(e, con, "");
        //log
        paseTimeEnd = System.currentTimeMillis();
        String params = MapUtils.map2UrlParams(config.getActioin(), param);
        printTimeLog(startTime, endTime, paseTimeEnd, false, params, config.getActioin());
    }

    @Override
    public void onstart() {
        listener.onConnectStart(con);
        // The cache is read even when caching is off; the value is used only when isCach() is
        // true.
        String params = MapUtils.map2UrlParams(config.getActioin(), param);
        String strCach = PreferceManager.getInsance().getValueBYkey(MD5Util.string2MD5(params));
        if (!StringTools.isNullOrEmpty(strCach)) {
            if (config.isCach()) {
                try {
                    JSONObject jsonObject = new JSONObject(strCach);
                    // Only the "data" field is parsed from the cached response; without one the
                    // listener gets null together with the raw string.
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        try {
                            listener.onData((Serializable) GsonTool.jsonToEntity(data, entityClass), config.getId(), false, strCach);
                        } catch (Exception e) {
                            listener.onData((Serializable) GsonTool.jsonToArrayEntity(data, entityClass), config.getId(), false,  strCach);
                        }
                    } else {
                        listener.onData(null, config.getId(), false, strCach);
                    }
                } catch (Exception e) {
                }

            }
        }
        try {
            if (config.isShowLoadDialog()) {
                // The dialog is attached to the current activity; any failure, such as no
                // activity, is ignored.
                LoadDialog.createDialog(YiApplication.getInstance().currentAc).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEnd() {
        listener.onConnectEnd();
        try {
            if (config.isShowLoadDialog()) {
                LoadDialog.createDialog(YiApplication.getInstance().currentAc).dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Duration is end minus start and parse time is paseTime minus end; with start 1000, end 1800
     * and paseTime 1850 it stores 800 and 50.
     */
    private void printTimeLog(long start, long end, long paseTime, boolean success, String params, String url) {
        try {
            TimeLog log = new TimeLog();
            log.setLogTime(String.valueOf(System.currentTimeMillis()));
            log.setDuring(String.valueOf(end - start));
            log.setParam(params);
            log.setUrl(url);
            log.setParseTime(String.valueOf(paseTime - end));
            log.setSuccess(String.valueOf(success));
            TimeLogDao.getInstance().save(log);
        } catch (Exception e) {

        }

    }
}
