/*
 * Wraps the expert-related server calls in a stateless singleton. Each method builds a parameter
 * map with MapBuilder and hands it, with a HttpConfig endpoint, the caller's ViewNetCallBack and
 * the model class the reply is parsed into, to ConnectTool.httpRequest. Results reach the caller
 * through that callback. Any exception thrown while starting the request is caught here and not
 * rethrown.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.UserExpertModel;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

public class ExpertController {
    static ExpertController instance;

    public static ExpertController getInstance() {
        if (instance == null) {
            instance = new ExpertController();
        }
        return instance;
    }

    public void myExpert(ViewNetCallBack callBack) {
        try {
            // No parameters are sent; the endpoint alone selects the data.
            ConnectTool.httpRequest(HttpConfig.friendExpert, new MapBuilder<>().getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void profileInfor2(ViewNetCallBack callBack, String expertId) {
        try {
            // Sends the expert id as "expertId" and parses the reply into the generic BaseModel.
            ConnectTool.httpRequest(HttpConfig.profileGet2, new MapBuilder().add("expertId", expertId).getMap(), callBack, BaseModel.class);

        } catch (Exception e) {

        }
    }

    public void expertDetail(ViewNetCallBack callBack, String expertId) {
        try {
            // This is the one method here that parses its reply into UserExpertModel instead of
            // BaseModel.
            ConnectTool.httpRequest(HttpConfig.expertDetail, new MapBuilder().add("expertId", expertId).getMap(), callBack, UserExpertModel.class);

        } catch (Exception e) {

        }
    }

    public void add(ViewNetCallBack callBack, String toUserId) {
        try {
            // add and remove send the same "toUserId" parameter and differ only in the endpoint.
            ConnectTool.httpRequest(HttpConfig.addFriendExpert, new MapBuilder().add("toUserId", toUserId).getMap(), callBack, BaseModel.class);

        } catch (Exception e) {

        }
    }

    public void remove(ViewNetCallBack callBack, String toUserId) {
        try {
            ConnectTool.httpRequest(HttpConfig.removeFriendExpert, new MapBuilder().add("toUserId", toUserId).getMap(), callBack, BaseModel.class);

        } catch (Exception e) {

        }
    }

    public void lastExpertCase(ViewNetCallBack callBack, String userId) {
        try {
            ConnectTool.httpRequest(HttpConfig.lastExpertCase, new MapBuilder().add("userId", userId).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void set(ViewNetCallBack callBack, String toUserIds) {
        try {
            // Several users go in one string parameter, "toUserIds", passed on exactly as given.
            ConnectTool.httpRequest(HttpConfig.setFriendExpert, new MapBuilder<>().add("toUserIds", toUserIds).getMap(), callBack, BaseModel.class);

        } catch (Exception e) {

        }
    }


}
