/*
 * Wraps the friend-relationship calls of the IM core. Each network method builds one request body
 * and hands it to the shared ImReq singleton, along with the response model class and the caller's
 * WebLisener, and discards any exception thrown while posting. Local reads go straight to the
 * DbUserDao singleton. cachLocalFriendList pulls the friend list from the server, writes it into
 * DbUserDao and ExtDao on a background AsyncTask, then posts an fsList BaseImEvent on EventBus.
 * removeUserById and setLocalUser change the local table and post the same event, so screens
 * listening for fsList reload from the database.
 */
package android.yi.com.imcore.presenter;

import android.os.AsyncTask;
import android.yi.com.imcore.cach.PreferceManager;
import android.yi.com.imcore.cach.database.ExtDao;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.ApplyDeleReq;
import android.yi.com.imcore.request.model.ApplyPassReq;
import android.yi.com.imcore.request.model.ApplyRejectReq;
import android.yi.com.imcore.request.model.BaseImReq;
import android.yi.com.imcore.request.model.FriendDeleteReq;
import android.yi.com.imcore.request.model.UserFriendReq;
import android.yi.com.imcore.request.model.UserFsApplyReq;
import android.yi.com.imcore.request.model.UserMobleQueryReq;
import android.yi.com.imcore.request.model.UserQueryReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.BaseImModel;
import android.yi.com.imcore.respone.ImApplyListModel;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关系管理
 */
public class FriendShipPresenter {
    static FriendShipPresenter instance;

    /**
     * Created on the first call and returned unchanged afterwards; the data lives in the DAOs and
     * ImReq, not in this object.
     */
    public static FriendShipPresenter getInstance() {
        if (instance == null) {
            instance = new FriendShipPresenter();
        }
        return instance;
    }

    //查询陌生人
    public void searchStranges(int modle, String context, int next, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.msUserQuery, new UserQueryReq(modle, next, context), ImUserModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    //查询陌生人
    public void searchStranges(int modle, String context,String role, int next, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.msUserQuery, new UserQueryReq(modle, next, context,role), ImUserModel.class, weblisener);
        } catch (Exception e) {

        }
    }
//查询手机通讯录
public void searchMobileFs(List<String> mobiles, WebLisener weblisener) {
    try {
        ImReq.getInstance().post(RequestKey.msUserQuery, new UserMobleQueryReq(mobiles, 0, 1000), ImUserModel.class, weblisener);
    } catch (Exception e) {

    }
}

    //申请加好友
    public void applyFriend(String userId, String remark, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.fsApply, new UserFsApplyReq(userId, remark), BaseImReq.class, weblisener);
        } catch (Exception e) {

        }
    }

    //申请列表
    public void applyList(WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.fsApplyList, new BaseImReq(), ImApplyListModel.class, weblisener);
        } catch (Exception e) {

        }
    }

    /**
     * Approves an application through fsFsApprove, with applayId, userId and remark all placed in
     * ApplyPassReq. This reply parses as BaseImModel, while reject and delete below parse theirs
     * as ImApplyListModel.
     */
    public void applyPass(String applayId, String userId, String remark, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.fsFsApprove, new ApplyPassReq(applayId, userId, remark), BaseImModel.class, weblisener);
        } catch (Exception e) {

        }
    }

    public void applyReject(String remark, String userId, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.fsFsReject, new ApplyRejectReq(remark, userId), ImApplyListModel.class, weblisener);
        } catch (Exception e) {

        }
    }

    public void applyDele(String remark, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.fsApplyDel, new ApplyDeleReq(remark), ImApplyListModel.class, weblisener);
        } catch (Exception e) {

        }
    }

    /**
     * Always sends 0L as the refresh time, so unlike cachLocalFriendList it ignores the stored
     * fsFreshTime; repones names the profile fields wanted.
     */
    public void friendList(List<String> repones, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.fsList, new UserFriendReq(repones, 0L), ImUserFriendModel.class, weblisener);
        } catch (Exception e) {

        }
    }
/**
 * Returns the stored fsFreshTime only when it is nonzero and DbUserDao has at least one row, and
 * otherwise returns 0. For example, a stored 1500 with an empty user table yields 0, while the
 * same value with 5 rows yields 1500.
 */
private  long getFreshTime(){
    long freshLong = PreferceManager.getInsance().getLongValueBYkey("fsFreshTime");

    //若本地没有用户则不使用刷新时间
    if (freshLong==0) {
        return freshLong;
    }
    if(DbUserDao.getInstance().quaryCount()==0){
        return  0l;
    }else{
        return freshLong;
    }
}
    /**
     * Only posts to fsRemove and does not touch DbUserDao; local rows are deleted by
     * removeUserById.
     */
    public void friendDelete(String userId, WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.fsRemove, new FriendDeleteReq(1, userId), BaseImModel.class, weblisener);
        } catch (Exception e) {

        }
    }

    //该接口来缓存本地用户，开始其中字段需要与首页相同
    public void cachLocalFriendList() {
        // The seven profile field names match those in setLocalUser, so both paths request the
        // same fields for the local friend rows.
        try {
            List<String> response = new ArrayList();
            response.add("nick");
            response.add("faceUrl");
            response.add("tel");
            response.add("ext_role");
            response.add("ext_hospName");
            response.add("ext_hospDeptName");
            response.add("ext_hospTitle");
            // getFreshTime is read once, when the request is built, not when the reply arrives.
            ImReq.getInstance().post(RequestKey.fsList, new UserFriendReq(response,getFreshTime()), ImUserFriendModel.class, new WebLisener() {
                @Override
                public void start(String action) {

                }

                @Override
                public void fail(String action, Exception e) {

                }

                // Runs when the server returns: the payload is cast to a list of
                // ImUserFriendModel, and all database work is moved off the calling thread.
                @Override
                public void data(Serializable data, String action) {
                    final List<ImUserFriendModel> dataN = (List<ImUserFriendModel>) data;
                    try {
                        // Runs on THREAD_POOL_EXECUTOR, so it may overlap other AsyncTasks;
                        // onPostExecute fires on the main thread only after doInBackground
                        // returns.
                        new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                //由于该方法只有本地表朋友用户，所以设置完后可以直接读取
                                for (ImUserFriendModel itemN : dataN) {
                                    itemN.setIsMyFriend(1);
                                }
                                DbUserDao.getInstance().fsImReplace(dataN);

                                //开始设置本地的ext扩展消费字段
                                for (ImUserFriendModel itemN : dataN) {
                                    if (itemN.getProfiles() != null) {
                                        if (itemN.getProfiles().getExt_consume() != null && !itemN.getProfiles().getExt_consume().isEmpty()) {
                                            ExtDao.getInstance().saveValue(itemN.getUserId(),"ext_consume",itemN.getProfiles().getExt_consume());
                                        }
                                    }
                                }
                                // Called after the friend rows and extension values are written,
                                // still on the background thread.
                                FriendPresenter.getInstance().updateLocalMe();

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                // the local friends are written: readers waiting on fsList reload
                                EventBus.getDefault().post(new BaseImEvent(RequestKey.fsList));
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }
    /**
     * Deletes the user's row and its DbCoverDao entry before posting, so listeners of the three
     * events (fsList, MsgEvent with null, ConverFreshEvent with "" and 3) read the data after
     * removal. No server call is made here.
     */
    public void removeUserById(String userId){
        DbUserDao.getInstance().delete(userId);
        DbCoverDao.getInstance().deleteByUserOrGroup(userId);
        EventBus.getDefault().post(new BaseImEvent(RequestKey.fsList));
        EventBus.getDefault().post(new MsgEvent(null));
        ConverFreshEvent event =  new ConverFreshEvent("",3);
        EventBus.getDefault().post(event);
    }
    /*
     * 根据id取本地用户
     */
    public ImUserFriendModel getUserById( String userId) {
        return DbUserDao.getInstance().getUser(userId);
    }
    /*
    * 无查询条件取本地所有好友
    */
    public List<ImUserFriendModel> getLocalUsers() {
        return DbUserDao.getInstance().quaryAllFriend();
    }

    /*
    * 无查询条件取本地所有好友中的医生
    */
    public List<ImUserFriendModel> getDoctorFriendUsers(){
       return DbUserDao.getInstance().quaryAllDoctorFriend();
    }
    public List<ImUserFriendModel> getDoctorFriendUsersNotInIds(String ids){
        return DbUserDao.getInstance().quaryAllDoctorFriendNotInIds(ids);
    }
    public List<ImUserFriendModel> getPatientFriendUsers(){
        return DbUserDao.getInstance().quaryAllPatientFriend();
    }
    public List<ImUserFriendModel> getPatientFriendUsers(String userId){
        return DbUserDao.getInstance().quaryAllPatientFriendUserByPage(userId);
    }
    /**
     * Filters in memory rather than in the query: with all = [a, b, c] and ids = [b], the result
     * is [a, c]. A null ids or a null table result returns the unfiltered list.
     */
    public  List<ImUserFriendModel> getPatientFriendUsersNotInIds(List<String> ids){
        List<ImUserFriendModel> all = DbUserDao.getInstance().quaryAllPatientFriend();
        if (ids == null || all == null) {
            return all;
        }
        List<ImUserFriendModel> result = new ArrayList<>();
        for (ImUserFriendModel item : all) {
            if (!ids.contains(item.getUserId())) {
                result.add(item);
            }
        }
        return result;
    }
    //获取不在给定id中的病患数量
    public int getPatientFriendUsersCountNotInIds(List<String> ids){
        return DbUserDao.getInstance().quaryPatientFriendUserCount(ids);
    }
    public int getDoctorFriendUsersCountNotInIds(List<String> ids){
        return DbUserDao.getInstance().quaryDoctorFriendUserCount(ids);
    }
    //取分页好友
    public List<ImUserFriendModel> getPatientFriendUsersPage(String page){
        return DbUserDao.getInstance().quaryAllPatientFriendBYpAGE(page);
    }
    public int getPatientFriendCountByGroup(String group){
        return DbUserDao.getInstance().quaryPatientFsCount(group);
    }
    public List<ImUserFriendModel> getPatientFriendByGroup(String group){
        return DbUserDao.getInstance().quaryAllPatientFriendBYGroup(group);
    }
    public int getPatientFriendUsersCount(){
        return DbUserDao.getInstance().quaryPatientFriendUserCount();
    }
    /**
     * Fetches one user's profile through FriendPresenter with the same seven fields as
     * cachLocalFriendList, replaces that single row in DbUserDao and posts fsList. There is no
     * try/catch here, and fail does nothing.
     */
    public void setLocalUser(String userId){
        List<String> response = new ArrayList();
        response.add("nick");
        response.add("faceUrl");
        response.add("tel");
        response.add("ext_role");
        response.add("ext_hospName");
        response.add("ext_hospDeptName");
        response.add("ext_hospTitle");
        FriendPresenter.getInstance().userProfileGet(response, userId, new WebLisener() {
            @Override
            public void start(String action) {

            }

            @Override
            public void fail(String action, Exception e) {

            }

            @Override
            public void data(Serializable data, String action) {
                ImUserFriendModel model  = (ImUserFriendModel) data;
                DbUserDao.getInstance().fsImReplaceItem(model);
                EventBus.getDefault().post(new BaseImEvent(RequestKey.fsList));
            }
        });
    }
    //更新本地标签
    public void updateRemark(String remark,String userId){

    }
}
