/*
 * Handles friend settings and profile requests through the shared ImReq client and keeps the local
 * user and conversation tables in step. Group changes are written to DbUserDao only after the
 * server succeeds. Remark changes are written to DbUserDao and DbCoverDao before the request is
 * sent. Both paths post EventBus events so subscribers reload. updateLocalMe fetches the current
 * user's profile keys and replaces the cached user row. updateUserProfile sends push settings as
 * "1" or "0" strings.
 */
package android.yi.com.imcore.presenter;

import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.FriendGroupSetReq;
import android.yi.com.imcore.request.model.FriendRemarkSetReq;
import android.yi.com.imcore.request.model.ProfileSettingRequest;
import android.yi.com.imcore.request.model.UserProfileReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.BaseImModel;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友相关设置
 */
public class FriendPresenter {
    // 懒汉式 线程不安全的单例模式
    public static FriendPresenter getInstance() {
        if (instance == null) {
            instance = new FriendPresenter();
        }

        return instance;
    }

    static FriendPresenter instance;


    public FriendPresenter() {

    }

    /**
     * 设置好友分组
     *
     * @param userId
     * @param groupId
     */
    public void setGroup(final String userId, final String groupId, final WebLisener listener) {
        try {
            // The local group and the fresh event are applied only once the server accepts the
            // change, so a failed set leaves the local group as it was.
            ImReq.getInstance().post(RequestKey.fsSetGroup, new FriendGroupSetReq(userId, groupId), BaseImModel.class, new WebLisener() {
                @Override
                public void data(Serializable data, String type) {
                    DbUserDao.getInstance().updateUGroup(userId, groupId);
                    EventBus.getDefault().post(new BaseImEvent("fresh"));
                    // The caller's listener hears of success only after the local update and the
                    // event, and it receives fail and start unchanged. It is called without a null
                    // check, so callers must pass one.
                    listener.data(data, type);
                }

                @Override
                public void fail(String action, Exception e) {
                    listener.fail(action, e);
                }

                @Override
                public void start(String startMsg) {
                    listener.start(startMsg);
                }
            });
        } catch (Exception e) {
           
        }
    }

    /**
     * //设置好友备注
     *
     * @param toId
     * @param listener
     */
    public void setRemark(String toId, String remark, WebLisener listener) {
        try {
            // The local remark is written and its events posted before the request, so the change
            // shows at once and stays even if the server rejects it.
            setRemarkLocal(toId, remark);
            ImReq.getInstance().post(RequestKey.fsSetRemark, new FriendRemarkSetReq(toId, remark), ImUserModel.class, listener);
        } catch (Exception e) {
           
        }
    }


    /**
     * //设置好友备注
     *
     * @param toId
     * @param remark
     */
    public void setRemarkLocal(String toId, String remark) {
        // Updates the remark in both the user table and the conversation table. It then posts a
        // BaseImEvent with param "AA" and a type 3 ConverFreshEvent with an empty id, so
        // subscribers to either event reload.
        DbUserDao.getInstance().updateRemark(toId, remark);
        DbCoverDao.getInstance().updateRemark(toId, remark);
        EventBus.getDefault().post(new BaseImEvent("AA"));
        EventBus.getDefault().post(new ConverFreshEvent("", 3));
    }

    /**
     * 获取相关联系人的信息
     *
     * @param extKeyList
     * @param userId
     */
    public void userProfileGet(List<String> extKeyList, String userId, WebLisener listener) {
        try {
            ImReq.getInstance().post(RequestKey.userProfileGet, new UserProfileReq(extKeyList, userId), ImUserFriendModel.class, listener);
        } catch (Exception e) {
            
        }
    }

    /**
     * 更新自己的信息
     */
    public void updateLocalMe() {
        // These are the profile fields requested for the current user. The response replaces the
        // cached user row through fsImReplaceItem. Failures are ignored, so the cache keeps its
        // old values.
        List<String> extKeyList = new ArrayList<>();
        extKeyList.add("nick");
        extKeyList.add("faceUrl");
        extKeyList.add("tel");
        extKeyList.add("ext_role");
        extKeyList.add("ext_hospName");
        extKeyList.add("ext_hospDeptName");
        extKeyList.add("ext_hospTitle");
        FriendPresenter.getInstance().userProfileGet(extKeyList, UserLoalManager.getInstance().getUserID(), new WebLisener() {
            @Override
            public void data(Serializable data, String type) {
                ImUserFriendModel extres = (ImUserFriendModel) data;
                DbUserDao.getInstance().fsImReplaceItem(extres);

            }

            @Override
            public void fail(String action, Exception e) {

            }

            @Override
            public void start(String startMsg) {

            }
        });
    }


    /**
     * 更新信息
     *
     * @param extPush
     * @param extDetail
     * @param extVoice
     * @param extShake
     */
    public void updateUserProfile(boolean extPush, boolean extDetail, boolean extVoice, boolean extShake) throws Exception {
        ProfileSettingRequest setting = new ProfileSettingRequest();
        // Each flag is sent as "1" for true and "0" for false. For example, extPush=true and
        // extVoice=false give ext_pushOpen "1" and ext_pushVoice "0".
        setting.setExt_pushDetail(extDetail ? "1" : "0");
        setting.setExt_pushOpen(extPush ? "1" : "0");
        setting.setExt_pushVoice(extVoice ? "1" : "0");
        setting.setExt_pushShake(extShake ? "1" : "0");
        // Unlike the other methods here, this one throws exceptions from post to the caller
        // instead of catching them, and the server's reply is ignored.
        ImReq.getInstance().post(RequestKey.cmdUserProfileUpdata, setting, BaseImModel.class, new WebLisener() {
            @Override
            public void data(Serializable data, String type) {
            }

            @Override
            public void fail(String action, Exception e) {
            }

            @Override
            public void start(String startMsg) {
            }
        });
    }
}
