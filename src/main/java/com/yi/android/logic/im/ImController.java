/*
 * Sends chat-related HTTP requests for friend requests, chat case lists and group membership. Each
 * method packs its arguments into a parameter map and passes four things to
 * ConnectTool.httpRequest: an HttpConfig endpoint, that map, the caller's ViewNetCallBack and a
 * model class for the reply. Results reach the caller only through the callback. An exception
 * raised while the map is built or the request is sent is logged with Logger.e and is not passed
 * back to the caller.
 */
package com.yi.android.logic.im;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CaseListModel;
import com.yi.android.model.im.GroupResultModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.net.URLEncoder;
import java.util.HashMap;

public class ImController {
    static ImController instance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static ImController getInstance() {
        if (instance == null) {
            instance = new ImController();
        }
        return instance;
    }


    public void accountSearch(ViewNetCallBack viewNetCallBack, String tel) {

    }

    public void batchAccount(ViewNetCallBack viewNetCallBack, String ids) {

    }

    /**
     * pushId is sent as "toAcc" and content as "applyInfo". The reply is parsed as BaseModel,
     * unlike the case and group calls.
     */
    public void bindFriendPush(ViewNetCallBack viewNetCallBack, String pushId, String content) {
        try {

            ConnectTool.httpRequest(
                    HttpConfig.bindFriendPush,
                    new MapBuilder().add("toAcc", pushId).add("applyInfo", content).getMap(),
                    viewNetCallBack,
                    BaseModel.class);

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Pages one-to-one chat cases. id is sent as "toUserId". page and row go into the map as
     * Integer values under "page" and "rows", so a call with page 2 and row 20 asks for the second
     * page of 20 cases.
     */
    public void queryC2CCase(ViewNetCallBack viewNetCallBack, String id, int page, int row) {
        try {
            HashMap param = new HashMap();
            param.put("toUserId", id);
            param.put("page", page);
            param.put("rows", row);
            ConnectTool.httpRequest(
                    HttpConfig.c2cCase,
                    param,
                    viewNetCallBack,
                    CaseListModel.class);

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Differs from queryC2CCase by URL-encoding groupId with URLEncoder.encode, which uses the
     * platform default charset. For example, "a b" is sent as "a+b". The other group methods here
     * send the id as given, without encoding.
     */
    public void queryGroupCase(ViewNetCallBack viewNetCallBack, String id, int page, int row) {
        try {
            HashMap param = new HashMap();
            param.put("groupId", URLEncoder.encode(id));
            param.put("page", page);
            param.put("rows", row);

            ConnectTool.httpRequest(
                    HttpConfig.groupCase,
                    param,
                    viewNetCallBack,
                    CaseListModel.class);

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Sends only the unencoded groupId and parses the reply as CaseListModel, the same as
     * checkClose and joinApply.
     */
    public void checkOpen(ViewNetCallBack viewNetCallBack, String id) {
        try {


            ConnectTool.httpRequest(
                    HttpConfig.checkOpen,
                    new MapBuilder().add("groupId", id ).getMap(),
                    viewNetCallBack,
                    CaseListModel.class);

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    public void checkClose(ViewNetCallBack viewNetCallBack, String id) {
        try {

            ConnectTool.httpRequest(
                    HttpConfig.checkClose,
                    new MapBuilder().add("groupId", id ).getMap(),
                    viewNetCallBack,
                    CaseListModel.class);

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     * The only group call whose reply is parsed as GroupResultModel.
     */
    public void groupGet(ViewNetCallBack viewNetCallBack, String id) {
        try {


            ConnectTool.httpRequest(
                    HttpConfig.groupGet,
                    new MapBuilder().add("groupId", id).getMap(),
                    viewNetCallBack,
                    GroupResultModel.class);

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    public void joinApply(ViewNetCallBack viewNetCallBack,String id) {
        try {

            ConnectTool.httpRequest(
                    HttpConfig.joinApply,
                    new MapBuilder().add("groupId", id).getMap(),
                    viewNetCallBack,
                    CaseListModel.class);

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

}
