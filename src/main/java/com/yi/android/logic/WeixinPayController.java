/*
 * Builds a WeChat payment request from a JSON order string and hands it to the WeChat SDK. A
 * lazily created shared instance holds the IWXAPI handle, which the constructor creates and
 * registers with the app id. pay creates and registers a fresh handle before each request, so it
 * does not rely on the handle set up by the constructor.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yi.android.android.app.YiApplication;

import org.json.JSONObject;

public class WeixinPayController {
    static WeixinPayController instance;
    IWXAPI api;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static WeixinPayController getInstance() {
        if (instance == null) {
            instance = new WeixinPayController();
        }
        return instance;
    }

    public WeixinPayController() {
        api = WXAPIFactory.createWXAPI(YiApplication.getInstance().getApplicationContext(), "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");
    }

    public void consultationPay(ViewNetCallBack callBack, String consReqId) {

    }

    /**
     * data must be a JSON object with string fields partnerid, prepayid, noncestr, timestamp,
     * package and sign. If any one is missing, getString throws, control jumps to the catch, and
     * sendReq is never reached.
     */
    public void pay(String data) {
        try {
            api = WXAPIFactory.createWXAPI(YiApplication.getInstance().getApplicationContext(), "WECHAT_APP_ID");
            api.registerApp("WECHAT_APP_ID");
            JSONObject json = new JSONObject(data);
            PayReq req = new PayReq();
            req.appId = "WECHAT_APP_ID";
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (Exception e) {
        }

    }
}
