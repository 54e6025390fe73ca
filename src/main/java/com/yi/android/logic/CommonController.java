/*
 * Gathers the app's one-shot network requests. Most methods build a parameter map with MapBuilder
 * or a LinkedTreeMap and pass it to ConnectTool.httpRequest, together with an HttpConfig endpoint,
 * a result model class and a callback. Requests without a caller callback use CommonCallbakc,
 * which copies server settings into PreferceManager. getShareModel and the image compression task
 * later read those stored values. Image uploads name their parts "1file", "2file" and so on, in
 * input order. Each httpRequest call sits in a try block that discards its exceptions, so they
 * never reach the caller.
 */
package com.yi.android.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.yi.com.imcore.tool.GsonUtil;

import cn.jpush.android.api.JPushInterface;

import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.google.gson.internal.LinkedTreeMap;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.view.dialog.MainPageDialogManager;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CaseDetailModel;
import com.yi.android.model.IconModels;
import com.yi.android.model.ImGiftMeeModel;
import com.yi.android.model.NotifyModel;
import com.yi.android.model.ScheduleShrareModel;
import com.yi.android.model.ShareConModel;
import com.yi.android.model.ShareModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.FileUtils;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;
import com.yi.android.utils.net.ConnectTool;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

public class CommonController {
    /**
     * Holds the shared instance, which getInstance creates on first use.
     */
    static CommonController instance;

    /**
     * Creates the controller on the first call, and every later call returns that same object.
     */
    public static CommonController getInstance() {
        if (instance == null) {
            instance = new CommonController();
        }
        return instance;
    }


    /**
     * 上报推送ID，本地没有保存时取JPush的注册ID
     */
    public void jpush() {
        // A push ID stored under "jpushId" comes first; the JPush registration ID is fetched only
        // when that value is null or empty.
        String cid = PreferceManager.getInsance().getValueBYkey("jpushId");
        if (StringTools.isNullOrEmpty(cid)) {
            cid = JPushInterface.getRegistrationID(YiApplication.getInstance().getApplicationContext());
        }
        try {
            // The Android ID is sent as deviceId alongside the push ID, and the response is
            // handled by CommonCallbakc.
            String deviceId = Common.getandroidID(YiApplication.getInstance().getApplicationContext());
            ConnectTool.httpRequest(HttpConfig.jpush, new MapBuilder().add("deviceId", deviceId).add("pushId", cid).getMap(), new CommonCallbakc(), CaseDetailModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the home-page config with no parameters. CommonCallbakc stores the response text
     * under the current day in yyyy-MM-dd followed by "homePage", so each day has its own entry.
     */
    public void home() {
        try {
            ConnectTool.httpRequest(HttpConfig.homePageConfig1, new MapBuilder().getMap(), new CommonCallbakc(), IconModels.class);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the same request as home(), but the result goes only to the caller's callback, so
     * nothing is stored by CommonCallbakc.
     */
    public void home(ViewNetCallBack callBakc) {
        try {
            ConnectTool.httpRequest(HttpConfig.homePageConfig1, new MapBuilder().getMap(), callBakc, IconModels.class);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the app configuration. CommonCallbakc's shareConfig branch stores fields such as "q"
     * and "androidCompressImageLength", which CompressAysThread reads; until they are stored,
     * compression falls back to quality 50 and a threshold of 0.
     */
    public void config() {
        try {
            ConnectTool.httpRequest(HttpConfig.shareConfig, new MapBuilder().getMap(), new CommonCallbakc(), CaseDetailModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * 预约排班转发
     */
    public void scheduleShare(ViewNetCallBack viewNetCellBack, String day) {
        try {
            ConnectTool.httpRequest(HttpConfig.scheduleShare, new MapBuilder().add("day", day).getMap(), viewNetCellBack, ScheduleShrareModel.class);
        } catch (Exception e) {
        }
    }

    public void dicom(ViewNetCallBack viewNetCellBack, String dicomId) {
        try {
            ConnectTool.httpRequest(HttpConfig.dicom, new MapBuilder().add("dicomId", dicomId).add("sys", "android").getMap(), viewNetCellBack, BaseModel.class);
        } catch (Exception e) {
        }
    }


    public void share(ViewNetCallBack viewNetCellBack, String id) {
        try {
            // The id argument is sent under the parameter name "url".
            ConnectTool.httpRequest(HttpConfig.configerShare, new MapBuilder().add("url", id).getMap(), viewNetCellBack, ShareConModel.class);
        } catch (Exception e) {
        }
    }

    public void version(ViewNetCallBack viewNetCellBack) {
        try {
            ConnectTool.httpRequest(HttpConfig.version, new MapBuilder().getMap(), viewNetCellBack, BaseModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * Parts are keyed by their 1-based position, so files {a, b} become "1file"→a and "2file"→b,
     * sent to imgeUpload. An empty array sends an empty map.
     */
    public void imageUpload1(ViewNetCallBack callBakc,File[] files) {
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        for (int pos = 0; pos < files.length; pos++) {
            map.put((pos + 1) + "file", files[pos]);
        }
        try {
            ConnectTool.httpRequest(HttpConfig.imgeUpload, map, callBakc, BaseModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * 上传图片
     */
    public void imageUpload(ViewNetCallBack callBakc, File[] files) {
        // Uses the same position keys as imageUpload1, but the endpoint is commonImageUpload, the
        // one the compression task also uses.
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        for (int pos = 0; pos < files.length; pos++) {
            map.put((pos + 1) + "file", files[pos]);
        }
        try {
            ConnectTool.httpRequest(HttpConfig.commonImageUpload, map, callBakc, BaseModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * 上传图片
     */
    public void imageUploadNoDialog(ViewNetCallBack callBakc, File[] files) {
        // Builds the same map as imageUpload; only the endpoint differs (otherImageUpload).
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        for (int pos = 0; pos < files.length; pos++) {
            map.put((pos + 1) + "file", files[pos]);
        }
        try {
            ConnectTool.httpRequest(HttpConfig.otherImageUpload, map, callBakc, BaseModel.class);
        } catch (Exception e) {
        }
    }


    /**
     * 上传视频
     */
    public void videoUpload(ViewNetCallBack callBakc, File file) {
        // A single file goes under the plain key "file", with no position number.
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        map.put("file", file);
        try {
            ConnectTool.httpRequest(HttpConfig.videoUpload, map, callBakc, BaseModel.class);
        } catch (Exception e) {
        }

    }

    /**
     * List form of imageUpload(File[]), with the same keys and the same commonImageUpload
     * endpoint.
     */
    public void imageUpload(ViewNetCallBack callBakc, List<File> files) {
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        for (int pos = 0; pos < files.size(); pos++) {
            map.put((pos + 1) + "file", files.get(pos));
        }
        try {
            ConnectTool.httpRequest(HttpConfig.commonImageUpload, map, callBakc, BaseModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * List form of imageUpload1(File[]), sending to imgeUpload.
     */
    public void imageUpload1(ViewNetCallBack callBakc, List<File> files) {
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        for (int pos = 0; pos < files.size(); pos++) {
            map.put((pos + 1) + "file", files.get(pos));
        }
        try {
            ConnectTool.httpRequest(HttpConfig.imgeUpload, map, callBakc, BaseModel.class);
        } catch (Exception e) {
        }
    }


    /**
     * Starts the compress-then-upload task at once. The upload itself happens later in the task's
     * onPostExecute, so this method returns before anything is sent and the result arrives on
     * callBakc. The task's progress dialog is built from context.
     */
    public void imageUploadComprss(ViewNetCallBack callBakc, Context context, List<String> images) {
        CompressAysThread compressAysThread = new CompressAysThread(images, context, callBakc);
        // The "" argument goes to doInBackground but is not read there; the task works from the
        // list given to its constructor.
        compressAysThread.execute("");
        if (ListUtil.isNullOrEmpty(images))
            return;
        String[] strings = new String[images.size()];
    }

    /**
     * 压缩图片
     */
    private class CompressAysThread extends AsyncTask {
        /**
         * Final paths in input order: each entry is either a compressed copy or, when the image is
         * small or compression throws, the original path.
         */
        List<String> reslut = new ArrayList<>();
        /**
         * Folder for compressed copies, the "image" folder returned by FileUtils.createSDDir when
         * the task is constructed.
         */
        String dir = "";
        Context context;
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both of which AsyncTask runs on
         * the UI thread.
         */
        RunProgressDialog copressdialog;
        List<String> selectImages;
        ViewNetCallBack viewNetCallBack;

        public CompressAysThread(List<String> selectImages, Context context, ViewNetCallBack viewNetCallBack) {
            this.context = context;
            dir = FileUtils.createSDDir("image").getAbsolutePath();
            copressdialog = DialogFacory.getInstance().createProgressRunDialog(context, "图片处理中,请耐心等候.");
            this.selectImages = selectImages;
            this.viewNetCallBack = viewNetCallBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            copressdialog.show();
        }

        /**
         * Runs off the UI thread. Both settings are read again from PreferceManager for every
         * image, and reslut is read only in onPostExecute after this returns.
         */
        @Override
        protected Object doInBackground(Object[] strings) {
            try {
                for (String string : selectImages) {
                    String targetPath;
                    int length = 0;
                    try {
                        // If "androidCompressImageLength" is missing or not a number, length stays
                        // 0 and every non-empty file is compressed. With 204800 stored, a
                        // 150000-byte file is kept as is and a 300000-byte file is compressed.
                        length = Integer.parseInt(PreferceManager.getInsance().getValueBYkey("androidCompressImageLength"));
                    } catch (Exception e) {

                    }
                    if (new File(string).length() > length) {
                        // The target is the source file name prefixed with its position, so two
                        // sources with the same name map to different target paths.
                        targetPath = dir + "/" + reslut.size() + "_" + new File(string).getName();
                        int q = 50;
                        try {
                            // Quality stays at 50 when "q" is unset or not a number; the value
                            // goes straight to NativeUtil.compressBitmap.
                            q = Integer.parseInt(PreferceManager.getInsance().getValueBYkey("q"));
                        } catch (Exception e) {

                        }
                        try {
                            // If decoding or compressing throws, the original path is kept, so the
                            // upload still includes that image.
                            NativeUtil.compressBitmap(BitmapFactory.decodeFile(string), q, targetPath, false);
                            reslut.add(targetPath);
                        } catch (Exception e) {
                            reslut.add(string);
                        }
                    } else {
                        reslut.add(string);
                    }
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // If nothing was produced, the untouched input paths are uploaded instead.
            if (ListUtil.isNullOrEmpty(reslut) && selectImages != null) reslut = selectImages;
            // The dialog is dismissed before the request is made.
            copressdialog.dismiss();
            LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
            for (int pos = 0; pos < reslut.size(); pos++) {
                // Uses the same "1file", "2file" keys as the direct upload methods, built from the
                // final path list.
                map.put((pos + 1) + "file", new File(reslut.get(pos)));
            }
            try {
                ConnectTool.httpRequest(HttpConfig.commonImageUpload, map, viewNetCallBack, BaseModel.class);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Default callback for requests that have no caller listener. onData picks a branch by
     * comparing status with each HttpConfig type's getType(), and it reads object as JSON text
     * through toString(). Start, end and failure callbacks do nothing.
     */
    public class CommonCallbakc implements ViewNetCallBack {

        @Override
        public void onConnectStart(Object m) {
        }

        @Override
        public void onData(Serializable bean, int status, boolean isEncrypt, Object object) {
            if (status == HttpConfig.shareConfig.getType()) {
                // The full JSON goes to UserController.saveShareConfig before individual fields
                // are copied out.
                UserController.getInstance().saveShareConfig(object.toString());
                String q = JsonTool.getString(object.toString(), "androidUploadImageQuality");
                String wxPreviewUrl = JsonTool.getString(object.toString(), "wxPreviewUrl");//微信分享网址
                String im2CsId = JsonTool.getString(object.toString(), "im2CsId");
                String cerDoc = JsonTool.getString(object.toString(), "cerDoc");
                String reputaDescUrl = JsonTool.getString(object.toString(), "reputaDescUrl");
                String mm = JsonTool.getString(object.toString(), "mm");
                String wxPreviewSkuDetail = JsonTool.getString(object.toString(), "wxPreviewSkuDetail");
                String act201803inviteurl = JsonTool.getString(object.toString(), "act201803inviteurl");
                String wxPreviewUrl2 = JsonTool.getString(object.toString(), "wxPreviewUrl2");
                String statUrl = JsonTool.getString(object.toString(), "statUrl");
                int qrShowXrz = JsonTool.getInt(object.toString(), "qrShowXrz");
                int isAdmin = JsonTool.getInt(object.toString(), "isAdmin");
                int androidCompressImageLength = JsonTool.getInt(object.toString(), "androidCompressImageLength");

                // androidUploadImageQuality is stored as "q" and statUrl as "logUrl". "q" and
                // "androidCompressImageLength" are the keys CompressAysThread reads.
                PreferceManager.getInsance().saveValueBYkey("q", q);
                // isAdmin is stored through saveLongValue, while the other fields are stored as
                // strings.
                PreferceManager.getInsance().saveLongValue("isAdmin", isAdmin);
                PreferceManager.getInsance().saveValueBYkey("wxPreviewUrl", wxPreviewUrl);
                PreferceManager.getInsance().saveValueBYkey("wxPreviewSkuDetail", wxPreviewSkuDetail);
                PreferceManager.getInsance().saveValueBYkey("wxPreviewUrl2", wxPreviewUrl2);
                PreferceManager.getInsance().saveValueBYkey("im2CsId", im2CsId);
                PreferceManager.getInsance().saveValueBYkey("mm", mm);
                PreferceManager.getInsance().saveValueBYkey("qrShowXrz", String.valueOf(qrShowXrz));
                PreferceManager.getInsance().saveValueBYkey("cerDoc", cerDoc);
                PreferceManager.getInsance().saveValueBYkey("reputaDescUrl", reputaDescUrl);
                PreferceManager.getInsance().saveValueBYkey("logUrl", statUrl);
                PreferceManager.getInsance().saveValueBYkey("imBaseUrl", JsonTool.getString(object.toString(), "imBaseUrl"));
                PreferceManager.getInsance().saveValueBYkey("timSkdAppid", JsonTool.getString(object.toString(), "timSkdAppid"));

                PreferceManager.getInsance().saveValueBYkey("androidCompressImageLength", String.valueOf(androidCompressImageLength));
                PreferceManager.getInsance().saveValueBYkey("dftAvatar1", JsonTool.getString(object.toString(), "dftAvatar1"));
                PreferceManager.getInsance().saveValueBYkey("dftAvatar2", JsonTool.getString(object.toString(), "dftAvatar2"));

                // "im2CsIds" is written only when the response contains that key, so a previously
                // stored value stays when it is absent.
                if (JsonTool.hasKey(object.toString(), "im2CsIds")) {
                    String im2CsIds = JsonTool.getJsonArray(object.toString(), "im2CsIds").toString();
                    PreferceManager.getInsance().saveValueBYkey("im2CsIds", im2CsIds);
                }
            }
            if (status == HttpConfig.configNotify.getType()) {
                // This branch refreshes the shared config and the "q" quality only.
                UserController.getInstance().saveShareConfig(object.toString());
                String q = JsonTool.getString(object.toString(), "androidUploadImageQuality");
                PreferceManager.getInsance().saveValueBYkey("q", q);
            }

            if (status == HttpConfig.shareAct.getType()) {
                // The raw JSON is kept under "shareAct" so that getShareModel can parse it later.
                PreferceManager.getInsance().saveValueBYkey("shareAct", object.toString());
            }
            if (status == HttpConfig.homePageConfig1.getType()) {
                PreferceManager.getInsance().saveValueBYkey(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", System.currentTimeMillis()) + "homePage", object.toString());
            }
        }


        @Override
        public void onConnectEnd() {

        }

        @Override
        public void onFail(Exception e, Object status, String exception) {

        }
    }


    /**
     * Requests notices with no parameters. The anonymous callback shows them through
     * MainPageDialogManager only when the response has rows, and it ignores failures.
     */
    public void notice(Activity activity) {
        try {
            ConnectTool.httpRequest(HttpConfig.configNotify, new MapBuilder().getMap(), new ViewNetCallBack() {
                @Override
                public void onConnectStart(Object m) {

                }

                @Override
                public void onData(Serializable bean, int status, boolean isEncrypt, Object object) {
                    // The cast relies on NotifyModel.class being passed as this request's result
                    // type.
                    NotifyModel notifyModel = (NotifyModel) bean;
                    if (!ListUtil.isNullOrEmpty(notifyModel.getRows())) {
                        MainPageDialogManager.getInstance(activity).show(notifyModel);
                    }
                }

                @Override
                public void onFail(Exception e, Object status, String exception) {

                }


                @Override
                public void onConnectEnd() {

                }
            }, NotifyModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the "shareAct" JSON that CommonCallbakc saves after configShare(). Returns null until
     * that response has been stored, or when it was stored as null or empty.
     */
    public ShareModel getShareModel() {
        String shareAct = PreferceManager.getInsance().getValueBYkey("shareAct");
        if (StringTools.isNullOrEmpty(shareAct)) return null;
        return GsonUtil.jsonToEntity(shareAct, ShareModel.class);
    }

    public void bankList(ViewNetCallBack viewNetCallBack) {
        try {
            ConnectTool.httpRequest(HttpConfig.bankList, new MapBuilder().getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * The image code is sent as "pin" and the phone number as "mobile".
     */
    public void pinVerifyCode(ViewNetCallBack viewNetCallBack, String phone, String imgCode) {
        try {
            ConnectTool.httpRequest(HttpConfig.pinToken, new MapBuilder().add("mobile", phone).add("pin", imgCode).getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }

    //获取优惠券
    public void promotionGet(ViewNetCallBack viewNetCallBack) {
        try {
            ConnectTool.httpRequest(HttpConfig.promotionGet, new MapBuilder().getMap(), viewNetCallBack, BaseModel.class);
        } catch (Exception e) {
        }
    }


    /**
     * Fetches share-activity settings, which CommonCallbakc stores for getShareModel.
     */
    public void configShare() {
        try {
            ConnectTool.httpRequest(HttpConfig.shareAct, new MapBuilder().getMap(), new CommonCallbakc(), BaseModel.class);
        } catch (Exception e) {
        }
    }

    public void imGift(ViewNetCallBack viewNetCallBack, String imUserId) {
        try {
            // The IM user id is sent under the parameter "userId".
            ConnectTool.httpRequest(HttpConfig.rewardList, new MapBuilder().add("userId", imUserId).getMap(), viewNetCallBack, ImGiftMeeModel.class);
        } catch (Exception e) {
        }
    }

}
