/*
 * Sends dlg-endpoint requests with empty parameter maps. dlg hands its result to the caller's
 * callback, while the three click reports use the Common callback, which ignores the response.
 * Exceptions from the request call are logged with Logger.e rather than dropped silently.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.net.ConnectTool;

import java.io.Serializable;
import java.util.HashMap;

public class DlgController {

    static DlgController instance;

    public static DlgController getInstance() {
        if (instance == null) {
            instance = new DlgController();
        }
        return instance;
    }


    public void dlg(ViewNetCallBack viewNetCallBack) {
        try {
            HashMap m = new HashMap();
            ConnectTool.httpRequest(HttpConfig.dlg, m, viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    //dlgVerClick
    public void dlgVer() {
        try {
            HashMap m = new HashMap();
            // Each click report gets a fresh Common instance, so its response, failure and end
            // events are all ignored.
            ConnectTool.httpRequest(HttpConfig.dlgVerClick, m, new Common(), BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    //dlgInviteClick
    public void dlgInvite() {
        try {
            HashMap m = new HashMap();
            ConnectTool.httpRequest(HttpConfig.dlgInviteClick, m, new Common(), BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void dlgDo() {
        try {
            HashMap m = new HashMap();
            ConnectTool.httpRequest(HttpConfig.dlgDoClick, m, new Common(), BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }


    /**
     * Callback whose four methods are all empty, used where only sending the request matters.
     */
    public class Common implements ViewNetCallBack{
        @Override
        public void onConnectStart(Object m) {

        }

        @Override
        public void onData(Serializable bean, int status, boolean isEncrypt, Object object) {

        }

        @Override
        public void onFail(Exception e, Object status, String exception) {

        }

        @Override
        public void onConnectEnd() {

        }
    }
}
