/*
 * Sends share requests to WeChat through the SDK's IWXAPI, either as a web page with a thumbnail
 * or as a bitmap image. The constructor creates the API object and registers the app id. Each
 * public method builds a WXMediaMessage, and send wraps it in a request whose scene comes from
 * flag. Thumbnails are scaled so their long edge is THUMB_SIZE pixels. Exceptions while building
 * or sending are logged and swallowed, so callers get no error back.
 */
package com.yi.android.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.configer.contance.Constance;
import com.yi.android.model.ShareModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

/**
 * 微信分享: 网页链接或图片, 发给好友或朋友圈。flag 0 为好友会话, 1 为朋友圈。
 */
public class WeixinShareController {

    /**
     * Long edge of the thumbnail sent with a share.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Shared instance, created on the first getInstance call.
     */
    static WeixinShareController instance;
    IWXAPI api;

    public static WeixinShareController getInstance() {
        if (instance == null) {
            instance = new WeixinShareController();
        }
        return instance;
    }

    public WeixinShareController() {
        // Built from the application context, so the API object holds no activity.
        api = WXAPIFactory.createWXAPI(YiApplication.getInstance().getApplicationContext(), Constance.WX_APP_ID);
        api.registerApp(Constance.WX_APP_ID);
    }

    /**
     * Shares a web page. thumbPath is a local image for the thumbnail; null or empty uses the app
     * icon.
     */
    public void wechatShare(int flag, String url, String title, String desc, String thumbPath) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            Bitmap thumb = null;
            // decodeFile returns null for a missing or undecodable file, which falls through to
            // the app icon below.
            if (!StringTools.isNullOrEmpty(thumbPath)) {
                thumb = BitmapFactory.decodeFile(thumbPath);
            }
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(YiApplication.getInstance().getResources(), R.drawable.ic_launcher);
            }
            // If the icon also fails to decode, the message is sent without a thumbnail.
            if (thumb != null) {
                msg.setThumbImage(scale(thumb));
            }
            send(msg, "webpage", flag);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    public void shareImage(Bitmap bitmap, int flag) {
        try {
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // The full bitmap goes into the image object, and a scaled copy becomes the thumbnail.
            msg.setThumbImage(scale(bitmap));
            send(msg, "img", flag);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 邀请好友: the invitation page to a WeChat chat.
     */
    public void shareInvent(ShareModel model) {
        // A null thumbPath makes the app icon the thumbnail; flag 0 picks the chat scene.
        wechatShare(0, model.getUlr(), model.getTitle(), model.getDesc(), null);
    }

    /**
     * 邀请好友: the invitation page to the WeChat timeline.
     */
    public void shareInventPengyou(ShareModel model) {
        wechatShare(1, model.getUlr(), model.getTitle(), model.getDesc(), null);
    }

    private void send(WXMediaMessage msg, String type, int flag) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current time in milliseconds gives each request sent in a
        // different millisecond its own transaction string.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 0 goes to the timeline, not only 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Scales so the long edge is THUMB_SIZE, keeping the aspect ratio.
     */
    private Bitmap scale(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A bitmap with a zero edge is returned unchanged, so no ratio is computed from a zero
        // divisor.
        if (w <= 0 || h <= 0) {
            return bitmap;
        }
        // Example: 600 x 400 gives a ratio of 0.25 and a 150 x 100 thumbnail; 100 x 50 gives 1.5
        // and is scaled up to 150 x 75.
        float ratio = (float) THUMB_SIZE / Math.max(w, h);
        // The floor of 1 keeps a thin edge from rounding to 0: 3000 x 5 gives a ratio of 0.05, and
        // 5 x 0.05 = 0.25 rounds to 0, so the height becomes 1.
        int tw = Math.max(1, Math.round(w * ratio));
        int th = Math.max(1, Math.round(h * ratio));
        return Bitmap.createScaledBitmap(bitmap, tw, th, true);
    }
}
