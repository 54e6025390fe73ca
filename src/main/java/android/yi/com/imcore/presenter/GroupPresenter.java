/*
 * Manages named user groups that local users belong to, kept both in ImDao and on the server.
 * gList only forwards the server list to a listener, while gSetLocalList replaces the local group
 * names with the server's and posts a groupList event. gRemove and gRename change the local user
 * rows and group names first, then send the matching request. If any step throws, the listener's
 * fail is called with that request key.
 */
package android.yi.com.imcore.presenter;

import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.BaseImReq;
import android.yi.com.imcore.request.model.ImGroupRenameReq;
import android.yi.com.imcore.request.model.ImGroupReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.BaseImModel;
import android.yi.com.imcore.respone.GroupListModel;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务于用户与群组
 */
public class GroupPresenter {
    static GroupPresenter instance;

    public static GroupPresenter getInstance() {
        if (instance == null)
            instance = new GroupPresenter();
        return instance;
    }

    public void gList(WebLisener listener) {
        try {
            ImReq.getInstance().post(RequestKey.groupList, new BaseImReq(), GroupListModel.class, listener);
        } catch (Exception e) {

        }
    }
    //获取本地gp列表
    public List<String> gLocalList(){
        return ImDao.getInstance().getGroups();
    }
    //远程获取并设置本地gp列表为最新
    public void gSetLocalList( ){

        try {
            ImReq.getInstance().post(RequestKey.groupList, new BaseImReq(), GroupListModel.class, new WebLisener() {
                @Override
                public void start(String action) {

                }

                @Override
                public void fail(String action, Exception e) {

                }

                @Override
                public void data(Serializable data, String action) {
                    GroupListModel model = (GroupListModel)data;
                    for (String itemG:model.getNames()){
                    }
                    // The old names are cleared before the new ones are saved, so a name dropped
                    // on the server also disappears locally; the event is posted after both steps.
                    ImDao.getInstance().removeAllGroup();
                    ImDao.getInstance().saveGroups(model.getNames());
                    for (String itemG:gLocalList()){
                    }
                    EventBus.getDefault().post(new BaseImEvent(RequestKey.groupList));
                }
            });
        } catch (Exception e) {

        }
    }

    public void gAdd(String gpName, WebLisener listener) {
        try {
            ImReq.getInstance().post(RequestKey.groupAdd, new ImGroupReq(gpName), BaseImModel.class, listener);
        } catch (Exception e) {

        }
    }

    /**
     * The local steps run before the request, so local state already reflects the removal when the
     * listener hears back. Users of the group move to the fixed escaped group name, and a "fresh"
     * event is posted.
     */
    public void gRemove(String gpName, WebLisener listener) {
        try {
            //在本地操作各个用户，直接将所有保持该组的成员重置为未分组
            DbUserDao.getInstance().updateUserGroup(gpName, "\u672a\u5206\u7ec4");
            ImDao.getInstance().removeGroupByName(gpName);
            EventBus.getDefault().post(new BaseImEvent("fresh"));
            ImReq.getInstance().post(RequestKey.groupRemove, new ImGroupReq(gpName), BaseImModel.class, listener);
        } catch (Exception e) {
            if (listener != null)
                listener.fail(RequestKey.groupRemove, e);
        }
    }
    /**
     * Follows the same order as gRemove, but posts no EventBus event, so screens are not notified
     * by this method.
     */
    public void gRename(String oldGpName, String newGpName,WebLisener listener) {

        try {
            //在本地操作各个用户，将该组的成员改为新组名
            DbUserDao.getInstance().updateUserGroup(oldGpName, newGpName);
            ImDao.getInstance().reNameGroupByName(oldGpName, newGpName);
            ImReq.getInstance().post(RequestKey.groupRename, new ImGroupRenameReq(oldGpName,newGpName), BaseImModel.class, listener);
        } catch (Exception e) {
            if (listener != null)
                listener.fail(RequestKey.groupRename, e);
        }
    }

    public void reSetLocalAllUserGroup(String oldGpName, String newGpName) {

    }
}
