/*
 * Wraps the app's user-account server calls and its local user state behind one shared instance
 * that is created lazily. Most public methods build a parameter map, either with MapBuilder or
 * with a raw HashMap. They pass it to ConnectTool.httpRequest together with an HttpConfig
 * endpoint, the caller's ViewNetCallBack and the model class the reply is parsed into. Any
 * exception thrown while starting a request is only logged, so callers learn of results only
 * through their callback. The token, phone number and share config are kept as strings in
 * PreferceManager, and the current user is kept in UserDao; obainInfor fills UserDao from the IM
 * profile service, getUid and getName read it back, and cleanToken and clear wipe these stores on
 * sign-out.
 */
package com.yi.android.logic;

import android.graphics.Bitmap;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.NoticeSettingDao;
import android.yi.com.imcore.cach.database.NoticeSettingData;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;
import com.yi.android.model.BaseModel;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.HospitalListModel;
import com.yi.android.model.ShareConfigModel;
import com.yi.android.model.UserInforOutModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;
import com.yi.android.utils.net.ConnectTool;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserController {
    /**
     * Set on the first getInstance call and reused after that; besides this, the only instance
     * field is bmEwm, so all lasting user data lives in PreferceManager and UserDao.
     */
    static UserController instance;
    public static UserController getInstance() {
        if (instance == null)
            instance = new UserController();
        return instance;
    }

    /**
     * Preference key that saveTel writes, getUserTel reads and cleanToken resets to an empty
     * string.
     */
    static final String userTel = "userTel";
    /**
     * Sends the credentials as the "id" and "pw" fields; the token is not stored here, so the
     * caller must pass it to saveToken.
     */
    public void login(ViewNetCallBack viewNetCallBack,String id, String pw){
        try {
            ConnectTool.httpRequest(HttpConfig.login, new MapBuilder().add("id", id).add("pw", pw).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            // Only exceptions raised while building or dispatching the request reach this catch;
            // it only logs them and calls nothing on viewNetCallBack, so onFail is not a signal
            // for these errors. The same pattern repeats in every request method below.
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    //语音短信(获取验证码)
    public void voiceSms(ViewNetCallBack viewNetCallBack,String mobile){
        try {
            // Sends only the "mobile" field; the reply is parsed as a plain BaseModel.
            ConnectTool.httpRequest(HttpConfig.voiceSmGet, new MapBuilder().add("mobile", mobile).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    //登录验证码
    public void loginYzm(ViewNetCallBack viewNetCallBack,String mobile,String yzm){
        try {
            // Sends the phone number with the code the user typed, as "mobile" and "yzm".
            ConnectTool.httpRequest(HttpConfig.loginYzm, new MapBuilder().add("mobile", mobile).add("yzm", yzm).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
//个人信息更新
    public void updateInfor(ViewNetCallBack viewNetCallBack,String key,String value){
        try {
            // The field name is chosen by the caller, so one call updates one field; for example
            // updateInfor(cb, "name", "Li") sends the single pair name=Li.
            ConnectTool.httpRequest(HttpConfig.updateInfor, new MapBuilder().add(key, value).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    Bitmap bmEwm;
    public void ewm(ViewNetCallBack back){
        try {
            // The request carries an empty parameter map.
            ConnectTool.httpRequest(HttpConfig.myEWM, new MapBuilder().getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    //获取医生的信息
    public void infor(ViewNetCallBack back){
        try {
            // Unlike most requests here, the reply is parsed into UserInforOutModel, so the
            // callback's Serializable can be cast to that type.
            ConnectTool.httpRequest(HttpConfig.expertinfo, new MapBuilder().getMap(), back, UserInforOutModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void userExist(ViewNetCallBack viewNetCallBack,String tel) {
        try {
            // Sends the number as "tel", while the pin-code methods name the same kind of value
            // "mobile".
            ConnectTool.httpRequest(HttpConfig.userExist, new MapBuilder().add("tel", tel).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    public void userListSameDep(ViewNetCallBack viewNetCallBack, String provinceCode,String cityCode,Long depId,int page,int pageCount) {
        try {
            // For these four province codes cityCode is blanked, so the query filters by province
            // and department only. provinceCode must be non-null; if it is null, equals throws,
            // the catch logs the error and no request is sent.
            if (provinceCode.equals("110000")||provinceCode.equals("120000")||provinceCode.equals("310000")||provinceCode.equals("500000")) cityCode="";
            // depId is sent as "deptId", and pageCount is sent as "pageSize".
            ConnectTool.httpRequest(HttpConfig.depQuery2, new MapBuilder().add("provinceCode", provinceCode).add("cityCode",cityCode).add("deptId", depId).add("page", page).add("pageSize", pageCount).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     *判断用户的skillid助手id用,
     */
    public void inforLocal(){
        // Fetches the same expertinfo data as infor but consumes the reply itself: onData stores
        // the skilled department id under the preference key "skillId", and start, end and failure
        // are ignored.
        try {
            ConnectTool.httpRequest(HttpConfig.expertinfo, new MapBuilder().getMap(), new ViewNetCallBack() {
                @Override
                public void onConnectStart(Object tag) {

                }

                @Override
                public void onData(Serializable serializable, int lastID, boolean isFromNet, Object tag) {
                    // The cast matches the UserInforOutModel class passed to httpRequest below.
                    UserInforOutModel userInforOutModel = ((UserInforOutModel) serializable);
                    String skillID = userInforOutModel.getInfo().getSkilledDeptId();
                    PreferceManager.getInsance().saveValueBYkey("skillId", skillID);
                }

                @Override
                public void onConnectEnd() {

                }

                @Override
                public void onFail(Exception e, Object tag, String msg) {

                }
            }, UserInforOutModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     *上传图片
     */
    public void uploadAvar(ViewNetCallBack back,String url){
        try {
            // Sends an image address as "avatar"; uploadAvatar instead uploads the file itself to
            // a different endpoint.
            ConnectTool.httpRequest(HttpConfig.updateAvatar, new MapBuilder().add("avatar",url).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    //photo
    public void upload(ViewNetCallBack back,String path){
        try {
            // The path is wrapped in a File and put in the map under "file"; this method does not
            // check that the file exists.
            ConnectTool.httpRequest(HttpConfig.upload, new MapBuilder().add("file",new File(path)).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void uploadAvatar(ViewNetCallBack back,String path){
        try {
            // Builds the same request as upload but sends it to the uploadAvatar endpoint.
            ConnectTool.httpRequest(HttpConfig.uploadAvatar, new MapBuilder().add("file",new File(path)).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * Sends text-only feedback; the overload below adds an "imgs" string to the same endpoint.
     */
    public void feedback(ViewNetCallBack back,String content){
        try {
            ConnectTool.httpRequest(HttpConfig.feedback, new MapBuilder().add("content",content).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void feedback(ViewNetCallBack back,String content,String imgs){
        try {
            // imgs is passed through as one string, so any joining of several images is up to the
            // caller.
            ConnectTool.httpRequest(HttpConfig.feedback, new MapBuilder().add("content",content).add("imgs",imgs).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * 意见反馈列表
     * */
    public void feedbackGet(ViewNetCallBack back){
        try {
            // Always asks for page 1 with a page size of 1000, so at most the first 1000 entries
            // come back and there is no paging.
            ConnectTool.httpRequest(HttpConfig.getFeedback, new MapBuilder().add("pageNum", 1).add("pageSize", 1000).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * 阅读意见反馈
     * */
    public void feedbackRead(ViewNetCallBack back,String fbId){
        try {
            // Marks one feedback entry as read by its id, sent as "fbId".
            ConnectTool.httpRequest(HttpConfig.readFeedback, new MapBuilder().add("fbId", fbId).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void resetPaw(ViewNetCallBack back,String oldPaw,String newPaw){
        try {
            // Changes the password by proving the old one, sent as "oldPW" and "newPW";
            // resetPassword instead proves identity with a pin code.
            ConnectTool.httpRequest(HttpConfig.resetPw, new MapBuilder().add("oldPW", oldPaw).add("newPW", newPaw).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void calendar(ViewNetCallBack back){
        try {
            // The request carries an empty parameter map.
            ConnectTool.httpRequest(HttpConfig.calderExpress, new MapBuilder().getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * Preference key for the login token, shared by saveToken, getToken and cleanToken.
     */
    static final String userTableTokenKey = "userToken";

    public void saveToken(String token){
        PreferceManager.getInsance().saveValueBYkey(userTableTokenKey, token);
    }
    public void saveTel(String tel){
        PreferceManager.getInsance().saveValueBYkey(userTel, tel);
    }

    public String getUserTel(){
        return PreferceManager.getInsance().getValueBYkey(userTel);
    }
    /**
     * Signing out writes empty strings over the token and the phone number instead of removing the
     * keys, then removes the cached user from UserDao; after this, getToken returns an empty
     * string.
     */
    public void cleanToken(){
        PreferceManager.getInsance().saveValueBYkey(userTableTokenKey, "");
        PreferceManager.getInsance().saveValueBYkey(userTel, "");
        UserDao.getInstance().remove();
    }
    public String getToken(){
        return PreferceManager.getInsance().getValueBYkey(userTableTokenKey);
    }
    /**
     * Preference key under which the share config is stored as raw JSON; both getters below parse
     * it again on each call.
     */
    static final String shareConfig = "shareConfig";
    public void saveShareConfig(String shareConfigStr){
        PreferceManager.getInsance().saveValueBYkey(shareConfig, shareConfigStr);
    }
    public String getAgreementUrl(){
        String str = PreferceManager.getInsance().getValueBYkey(shareConfig);
        // Returns null when nothing has been stored yet.
        if (StringTools.isNullOrEmpty(str))
            return null;
        try {
            // Parse errors are swallowed by the empty catch, so a null result means the config is
            // absent, unparseable or has no agreement URL.
            ShareConfigModel shareConfigModel = GsonTool.jsonToEntity(str, ShareConfigModel.class);
            return shareConfigModel.getRegAgreementUrl();
        } catch (Exception e) {
        }
        return null;
    }
    public ShareConfigModel getShareConfigModel(){
        String str = PreferceManager.getInsance().getValueBYkey(shareConfig);
        if (StringTools.isNullOrEmpty(str))
            return null;
        // Unlike getAgreementUrl, this getter also requires the stored JSON text to contain
        // "weixinShareCaseTitle"; without it the result is null even when the JSON would parse.
        if (!str.contains("weixinShareCaseTitle"))
            return null;
        try {
            return GsonTool.jsonToEntity(str, ShareConfigModel.class);
        } catch (Exception e) {
        }
        return null;
    }
    public void sendPinCode(ViewNetCallBack viewNetCallBack,String tel,int action){
        try {
            // action is passed through as an int, and its meaning is defined by the server.
            ConnectTool.httpRequest(HttpConfig.sendPinCode, new MapBuilder().add("mobile", tel).add("action", action).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    //验证验证码
    public void verfiyPinCode(ViewNetCallBack viewNetCallBack,String id,String pw){
        try {
            // The parameter names do not match the fields: id is sent as "mobile" and pw as "pin".
            ConnectTool.httpRequest(HttpConfig.verifyPinCode, new MapBuilder().add("mobile", id).add("pin", pw).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 用户注册
     * */
    public void regist(ViewNetCallBack back,HashMap<String,Object> hashMap){
        try {
            // The caller's map is sent as it is to the regist endpoint; regist1 sends the same
            // kind of map to userReg.
            ConnectTool.httpRequest(HttpConfig.regist, hashMap, back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void regist1(ViewNetCallBack back,HashMap<String,Object> hashMap){
        try {
            ConnectTool.httpRequest(HttpConfig.userReg, hashMap, back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void updateUserName(ViewNetCallBack back,String name){
        try {
            // Sends only the new display name, as "name".
            ConnectTool.httpRequest(HttpConfig.updateName, new MapBuilder().add("name", name).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * 绑定手机号
     * */
    public void updateBindMobile(ViewNetCallBack back,String mobile,String pw){
        try {
            // pw carries the pin code and is sent as "pin".
            ConnectTool.httpRequest(HttpConfig.bindMobile, new MapBuilder().add("mobile", mobile).add("pin", pw).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * 更新个人信息
     * */
    public void updateHospital(ViewNetCallBack back,HashMap<String,Object> hashMap){
        try {
            // The caller builds the whole field map; despite the method name it can hold any
            // fields that hospitalUpdate accepts.
            ConnectTool.httpRequest(HttpConfig.hospitalUpdate, hashMap, back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * 科室
     * */
    public void deptQuery(ViewNetCallBack back){
        try {
            // Raw HashMap with only level "1"; the overload below also sends parentId to fetch
            // child levels.
            HashMap hashMap = new HashMap();
            hashMap.put("level", "1");
            ConnectTool.httpRequest(HttpConfig.deptQuery, hashMap, back, DepartmentListModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void deptQuery(ViewNetCallBack back,String level,String parentId){
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("level", level);
            hashMap.put("parentId", parentId);
            ConnectTool.httpRequest(HttpConfig.deptQuery, hashMap, back, DepartmentListModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * 职称
     * */
    public void titleQuery(ViewNetCallBack back){
        try {
            HashMap hashMap = new HashMap();
            // Sends an empty map; the reply is parsed as DepartmentListModel, the same type the
            // department queries use.
            ConnectTool.httpRequest(HttpConfig.titleQuery, hashMap, back, DepartmentListModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    /**
     * 按省市区查询医院
     * */
    public void hospitalQuery(ViewNetCallBack back,String province,String city){
        // For the four province codes below, the incoming city value is moved to districtCode and
        // cityCode is replaced by a fixed code; for example, province "110000" with city "X" sends
        // cityCode 110100 and districtCode X. For any other province districtCode stays "". These
        // checks sit outside the try block, so a null province throws to the caller.
        String qu = "";
        if (province.equals("110000")){
            qu = city;city = "110100";
        }
        if (province.equals("310000")){
            qu = city;city = "310100";
        }
        if (province.equals("500000")){
            qu = city;city = "500100";
        }
        if (province.equals("120000")){
            qu = city;city = "120100";
        }
        try {
            ConnectTool.httpRequest(HttpConfig.hospitalQuery, new MapBuilder().add("provinceCode", province).add("cityCode", city).add("districtCode", qu).getMap(), back, HospitalListModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void hospAdd(ViewNetCallBack back,String province,String city,String name){
        try {
            // Applies the same province remapping as hospitalQuery, but inside the try block, so a
            // null province is only logged; the remapped codes are sent with the new hospital's
            // name.
            String qu = "";
            if (province.equals("110000")){
                qu = city;city = "110100";
            }
            if (province.equals("310000")){
                qu = city;city = "310100";
            }
            if (province.equals("500000")){
                qu = city;city = "500100";
            }
            if (province.equals("120000")){
                qu = city;city = "120100";
            }
            ConnectTool.httpRequest(HttpConfig.addHosp, new MapBuilder().add("provinceCode", province).add("cityCode", city).add("districtCode", qu).add("name", name).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    public void hospitalQuery(ViewNetCallBack back,String province,String city,String q){
        try {
            // Applies the same remapping as the two-argument hospitalQuery and adds the search
            // text q.
            String qu = "";
            if (province.equals("110000")){
                qu = city;city = "110100";
            }
            if (province.equals("310000")){
                qu = city;city = "310100";
            }
            if (province.equals("500000")){
                qu = city;city = "500100";
            }
            if (province.equals("120000")){
                qu = city;city = "120100";
            }
            // cityCode is left out when city is empty; after the remapping above this can only
            // happen for a province outside the four listed.
            if (StringTools.isNullOrEmpty(city))
                ConnectTool.httpRequest(HttpConfig.hospitalQuery, new MapBuilder().add("provinceCode", province).add("q", q).add("districtCode", qu).getMap(), back, HospitalListModel.class);
            else
                ConnectTool.httpRequest(HttpConfig.hospitalQuery, new MapBuilder().add("provinceCode", province).add("cityCode", city).add("q", q).add("districtCode", qu).getMap(), back, HospitalListModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
   public String getUid(){
       // Returns "" rather than null when no user is cached, so callers can pass the result on
       // without a null check.
       CachUserModel cachUserModel = UserDao.getInstance().getCurrentUser();
       if (cachUserModel== null)
           return "";
       return cachUserModel.getId();
   }
    public String getName(){
        // Returns "" when no user is cached, in the same way as getUid.
        CachUserModel cachUserModel = UserDao.getInstance().getCurrentUser();
        if (cachUserModel== null)
            return "";
        return cachUserModel.getName();
    }
    /**
     * 重置密码
     * */
    public void resetPassword(ViewNetCallBack back,String id,String pinc,String pw){
        try {
            // Sends the phone number, the pin code and the new password as "mobile", "pin" and
            // "pw".
            ConnectTool.httpRequest(HttpConfig.resetPassword, new MapBuilder().add("mobile", id).add("pin", pinc).add("pw", pw).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
    //注销清除用户信息,最近联系人,历史走
    public void clear(){
        // Clears bmEwm, signs out through cleanToken, then sets the three refresh timestamps to
        // 0L.
        bmEwm = null;
        cleanToken();
        PreferceManager.getInsance().saveLongValue("fsFreshTime", 0L);
        PreferceManager.getInsance().saveLongValue("conFreshTime", 0L);
        PreferceManager.getInsance().saveLongValue("conNewFreshTime", 0L);
    }
    //获取用户信息到本地
    public void obainInfor(){
        // Lists the profile fields to request; the overload below repeats this list, so both must
        // be changed together.
        List<String> list = new ArrayList<>();
        list.add("nick");
        list.add("faceUrl");
        list.add("tel");
        list.add("ext_role");
        list.add("ext_hospName");
        list.add("ext_hospDeptName");
        list.add("ext_hospTitle");
        list.add("ext_pushShake");
        list.add("ext_pushDetail");
        list.add("ext_pushVoice");
        list.add("ext_pushOpen");

        // The profile is requested for the id that getUid returns at call time, which is "" when
        // no user is cached.
        FriendPresenter.getInstance().userProfileGet(list, getUid(), new WebLisener() {
            @Override
            public void data(Serializable serializable, String tag) {
                // Any exception in this block is logged and otherwise ignored, including a wrong
                // serializable type or null profiles. Steps already done stay done. For example,
                // if getProfiles() is null, the item replace and saveID have run but no user or
                // notice settings are saved.
                try {
                    ImUserFriendModel model = (ImUserFriendModel) serializable;
                    DbUserDao.getInstance().fsImReplaceItem(model);
                    UserLoalManager.getInstance().saveID(model.getUserId());
                    // Builds a new cached user from the profile; UserDao.save stores it, and
                    // getUid and getName then read it.
                    CachUserModel saveModel = new CachUserModel();
                    saveModel.setId(model.getUserId());
                    saveModel.setTel(model.getProfiles().getTel());
                    saveModel.setName(model.getProfiles().getNick());
                    saveModel.setHospitalTileName(model.getProfiles().getExt_hospTitle());
                    saveModel.setHospitalName(model.getProfiles().getExt_hospName());
                    saveModel.setAvatar(model.getProfiles().getFaceUrl());
                    saveModel.setSkilledDeptName(model.getProfiles().getExt_hospDeptName());
                    UserDao.getInstance().save(saveModel);
                    String ext_pushShake = model.getProfiles().getExt_pushShake();
                    String ext_pushDetail = model.getProfiles().getExt_pushDetail();
                    String ext_pushVoice = model.getProfiles().getExt_pushVoice();
                    String ext_pushOpen = model.getProfiles().getExt_pushOpen();
                    boolean openVeber = true;
                    boolean noPen = true;
                    boolean openSound = false;
                    // 震动和新消息提醒默认开启,声音默认关闭
                    if (StringTools.isNullOrEmpty(ext_pushShake) || ext_pushShake.equals("1")) openVeber = true;
                    else openVeber = false;
                    // An empty or "1" value turns new-message alerts on and any other value turns
                    // them off; for example, "0" gives noPen false, which is stored as 0.
                    if (StringTools.isNullOrEmpty(ext_pushOpen) || ext_pushOpen.equals("1")) noPen = true;
                    else noPen = false;
                    // Sound is on only when the value is exactly "1"; an empty or missing value
                    // leaves it off.
                    if (!StringTools.isNullOrEmpty(ext_pushVoice) && ext_pushVoice.equals("1")) openSound = true;
                    else openSound = false;

                    NoticeSettingData saveData = new NoticeSettingData();
                    // The flags are stored as 1 or 0 integers.
                    saveData.setNoPenNew(noPen?1:0);
                    saveData.setOpenSound(openSound?1:0);
                    saveData.setOpenVeber(openVeber?1:0);
                    // The user id comes from getUid, which reads UserDao after the save above, not
                    // straight from model.getUserId().
                    saveData.setUserId(UserController.getInstance().getUid());
                    NoticeSettingDao.getInstance().saveDate(saveData);
                }catch (Exception e){
                    Logger.e(e.getLocalizedMessage(), e);
                }
            }

            // Failures and start events are ignored, so a failed fetch leaves the cached user and
            // notice settings unchanged.
            @Override
            public void fail(String tag, Exception e) {

            }

            @Override
            public void start(String tag) {

            }
        });
    }



    //获取用户信息到本地
    public void obainInfor(WebLisener lisener){
        // Requests the same fields as obainInfor(), but the caller's listener receives the raw
        // result and nothing is cached locally.
        List<String> list = new ArrayList<>();
        list.add("nick");
        list.add("faceUrl");
        list.add("tel");
        list.add("ext_role");
        list.add("ext_hospName");
        list.add("ext_hospDeptName");
        list.add("ext_hospTitle");
        list.add("ext_pushShake");
        list.add("ext_pushDetail");
        list.add("ext_pushVoice");
        list.add("ext_pushOpen");
        FriendPresenter.getInstance().userProfileGet(list, getUid(), lisener);
    }
    /**
     * 修改个人信息
     * */
    public void inforUpdate(ViewNetCallBack back,HashMap<String,Object> hashMap){
        try {
            // The caller's map is sent as it is to userInforUpdate.
            ConnectTool.httpRequest(HttpConfig.userInforUpdate, hashMap, back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    public void data(ViewNetCallBack back,String value){
        try {
            // Sends value under the field name "mm" to the xm endpoint; the reply is parsed as
            // BaseModel.
            ConnectTool.httpRequest(HttpConfig.xm, new MapBuilder().add("mm", value).getMap(), back, BaseModel.class);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
}
