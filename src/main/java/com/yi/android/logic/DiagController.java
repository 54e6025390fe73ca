/*
 * Sends consultation requests. Each method maps its arguments to named parameters and passes them,
 * with an HttpConfig endpoint and a result model, to ConnectTool.httpRequest, so results reach
 * only the caller's ViewNetCallBack. One lazily created instance serves every caller. Exceptions
 * thrown by the request call are discarded.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.DiagDetailModeal;
import com.yi.android.model.DiagModel;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.util.HashMap;

public class DiagController {

    static DiagController instance;

    public static DiagController getInstance() {
        if (instance == null) {
            instance = new DiagController();
        }
        return instance;
    }


    /**
     * A requestSatatus of -1 means no state filter. list(cb, -1, 1, 20) sends only page=1 and
     * rows=20, while list(cb, 2, 1, 20) also sends reqState=2.
     */
    public void list(ViewNetCallBack viewNetCallBack, int requestSatatus, int startPage, int pageSize) {
        try {
            HashMap hashMap = new HashMap();
            if (requestSatatus != -1) {
                hashMap.put("reqState", requestSatatus);
            }
            hashMap.put("page", startPage);
            hashMap.put("rows", pageSize);
            ConnectTool.httpRequest(HttpConfig.diagQuary, hashMap, viewNetCallBack, DiagModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * The money values are sent as the strings given; nothing here parses or checks them.
     */
    public void add(ViewNetCallBack viewNetCallBack, String toUserId, String caseId, String doctorMoney, String expertMoney) {
        try {
            ConnectTool.httpRequest(HttpConfig.diagAdd, new MapBuilder().add("toUserId", toUserId).add("caseId", caseId).add("doctorMoney", doctorMoney).add("expertMoney", expertMoney).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }


    /**
     * Creates a consultation from an existing order item, instead of from a target user and fees.
     */
    public void addFromOrder(ViewNetCallBack viewNetCallBack, String orderItemId, String caseId) {
        try {
            ConnectTool.httpRequest(HttpConfig.diagAddFromOrder, new MapBuilder().add("orderItemId", orderItemId).add("caseId", caseId).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }


    /**
     * pay posts only the request id to diagPay; daigPay below posts to patientPay and also sends
     * toUserId.
     */
    public void pay(ViewNetCallBack viewNetCallBack, String consReqId) {
        try {
            ConnectTool.httpRequest(HttpConfig.diagPay, new MapBuilder().add("consReqId", consReqId).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }

    }
    public void daigPay(ViewNetCallBack viewNetCallBack, String consReqId,String toUserId) {
        try {
            ConnectTool.httpRequest(HttpConfig.patientPay, new MapBuilder().add("consReqId", consReqId).add("toUserId",toUserId).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }

    }

    public void cancle(ViewNetCallBack viewNetCallBack, String consReqId) {
        try {
            ConnectTool.httpRequest(HttpConfig.diagCancle, new MapBuilder().add("consReqId", consReqId).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }


    /**
     * Both finish overloads post to diagFish; this one leaves out imgUrls entirely.
     */
    public void finish(ViewNetCallBack viewNetCallBack, String consReqId, String diagnosis, String suggestion) {
        try {
            ConnectTool.httpRequest(HttpConfig.diagFish, new MapBuilder().add("diagnosis", diagnosis).add("consReqId", consReqId).add("suggestion",suggestion).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * imgUrls is a single string passed through as given.
     */
    public void finish(ViewNetCallBack viewNetCallBack, String consReqId, String diagnosis, String suggestion,String imgUrls) {
        try {
            ConnectTool.httpRequest(HttpConfig.diagFish, new MapBuilder().add("diagnosis", diagnosis).add("consReqId", consReqId).add("suggestion",suggestion).add("imgUrls",imgUrls).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * Only list and detail parse into specific models; every other request here uses BaseModel.
     */
    public void detail(ViewNetCallBack viewNetCallBack, String consReqId) {
        try {
            ConnectTool.httpRequest(HttpConfig.diagDetail, new MapBuilder().add("consReqId", consReqId).getMap(), viewNetCallBack, DiagDetailModeal.class);
        } catch (Exception e) {
        }
    }
    /**
     * Sends no parameters; the count arrives through the caller's callback.
     */
    public void count(ViewNetCallBack viewNetCallBack) {
        try {
            ConnectTool.httpRequest(HttpConfig.consCount, new MapBuilder().getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }





}
