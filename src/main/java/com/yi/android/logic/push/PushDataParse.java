/*
 * Turns a push payload JSON string into actions the user sees. The "display" object supplies the
 * notification text, and the "data" object carries an integer msgType, which picks the action, and
 * a "params" value holding type-specific fields. Most types build an Intent and hand it to
 * NotificationController to show a notification. Other types post refresh events on EventManager
 * or send broadcasts instead. Gift messages open a gift window when the app is in the foreground,
 * and otherwise cache the gift in preferences.
 */
package com.yi.android.logic.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.cach.PreferceManager;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.CommentListActivity;
import com.yi.android.android.app.ac.ComonWebViewActivity;
import com.yi.android.android.app.ac.DiagDetailActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.article.MyArticleActivity;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.ac.im.SearchFriendActivity;
import com.yi.android.android.app.ac.order.OrderBaseDetailActivity;
import com.yi.android.android.app.ac.order.OrderListActivity;
import com.yi.android.android.app.ac.pro.ProTabActivity;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;
import com.yi.android.android.app.view.window.GiftWindow1Manager;
import com.yi.android.event.DiagListEvent;
import com.yi.android.event.MeUnReadEvent;
import com.yi.android.event.RefreshMainCountEvent;
import com.yi.android.event.UnReadDisEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.NotificationController;
import com.yi.android.model.ImGiftModel;
import com.yi.android.model.PushAuthModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;

public class PushDataParse {


    public static void parseData(String str, Context context) {
        // JsonTool works on strings, so "display" and "data" are pulled out as strings and then
        // parsed again for their fields. The "img" value is read but its result is discarded.
        String display = JsonTool.getString(str, "display");
        String dataStr = JsonTool.getString(str, "data");
        String ticker = JsonTool.getString(display, "ticket");
        JsonTool.getString(display, "img");
        String titleStr = JsonTool.getString(display, "title");
        String content = JsonTool.getString(display, "content");
        int msgType = JsonTool.getInt(dataStr, "msgType");
        String paramStr = JsonTool.getString(dataStr, "params");
        if (msgType == 1) {
            //待处理
            String diagId = JsonTool.getString(paramStr, "consReqId");
            Intent mintent = new Intent(context, DiagDetailActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context. The context passed in here may be a receiver or service, which is why each
            // notification Intent sets this flag.
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mintent.putExtra("id", diagId);
            mintent.putExtra("1", "2");
            Logger.e("message " + diagId);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
        } else if (msgType == 2) {
            //刷新待处理
            context.sendBroadcast(new Intent("com.diag.refresh"));
            // Refreshes without a notification: it sends two broadcasts and posts DiagListEvent in
            // between.
            EventManager.getInstance().post(new DiagListEvent());
            context.sendBroadcast(new Intent("com.diag.count"));

        } else if (msgType == 10001) {
            //待处理数跟新
            EventManager.getInstance().post(new RefreshMainCountEvent());
        } else if (msgType == 10002) {
            String orderId = JsonTool.getString(paramStr, "orderId");
            Intent mintent = new Intent(context, OrderBaseDetailActivity.class);
            mintent.putExtra("id", orderId);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
        } else if (msgType == 10003) {
            Intent mintent = new Intent(context, SearchFriendActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
        }
        // This if is not part of the chain above, and the if below starts a new chain. Because
        // msgType values are distinct, at most one branch across all three still runs. For
        // example, 10004 fails every test in the first chain, matches here, and fails every test
        // in the last chain.
        if (msgType == 10004) {
            Logger.e("push msgType10004");
            Intent mintent = new Intent(context, WalletMainActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
            // Posts two unread events, with codes 0 and 1, after the notification is queued.
            EventManager.getInstance().post(new MeUnReadEvent(0));
            EventManager.getInstance().post(new MeUnReadEvent(1));
        }
        // msgType 10005 matches this branch and does nothing, which also keeps it out of every
        // branch below.
        if (msgType == 10005) {

        } else if (msgType == 10006) {
            //订单
            Intent mintent = new Intent(context, OrderListActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);

        } else if (msgType == 10007) {
            Intent mintent = new Intent(context, MyArticleActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
        } else if (msgType == 10008) {
            Intent mintent = new Intent(context, ProTabActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);

        } else if (msgType == 10009) {
            String url = JsonTool.getString(paramStr, "url");
            Intent mintent = new Intent(context, ComonWebViewActivity.class);
            // The web page URL comes from params; the title extra is always empty.
            mintent.putExtra("url", url);
            mintent.putExtra("title", "");
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);

        } else if (msgType == 10010) {
            try {
                //礼物
                ImGiftModel model = GsonTool.jsonToEntity(paramStr, ImGiftModel.class);
                Logger.e("礼物 " + model.toString());
                if (model == null) {
                    return;
                }
                // The unread events are posted before the needShow check, so the counters refresh
                // even when no gift window opens.
                EventManager.getInstance().post(new MeUnReadEvent(0));
                EventManager.getInstance().post(new MeUnReadEvent(1));
                EventManager.getInstance().post(new MeUnReadEvent(6));
                if (!model.needShow()) {
                    return;
                }
                Activity ac = GiftWindow1Manager.getInstance().getParentAc();
                // The gift is shown or cached only while the gift window manager has a live,
                // non-finishing parent activity; otherwise the gift is dropped after the events
                // above. In the foreground the gift screen opens and the animation starts. In the
                // background the model's string form is saved under "gift".
                if (ac != null && !ac.isFinishing()) {
                    //判断前台
                    if (YiApplication.getInstance().foreground) {
                        IntentTool.startGift(GiftWindow1Manager.getInstance().getParentAc(), model);
                        //开始播放抛物线
                        YiApplication.getInstance().startPlayGift();
                    } else {
                        //后台缓存队列
                        String s = model.toString();
                        PreferceManager.getInsance().saveValueBYkey("gift", s);

                    }
                }
            } catch (Exception e) {
            }

        } else if (msgType == 10011) {
            try {
                PushAuthModel auth = GsonTool.jsonToEntity(paramStr, PushAuthModel.class);
                Intent mintent = new Intent(context, MainActivity.class);
                // A getIsOk value of 0 opens AuthenticationNewActivity. Any other value keeps
                // MainActivity.
                if (auth.getIsOk() == 0) {
                    mintent = new Intent(context, AuthenticationNewActivity.class);
                }
                mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
            } catch (Exception e) {

            }
        } else if (msgType == 10012) {
            try {
                PushAuthModel auth = GsonTool.jsonToEntity(paramStr, PushAuthModel.class);
                Intent mintent = new Intent(context, MainActivity.class);
                // Same choice as 10011, except that 0 opens CommentListActivity. The
                // RefreshMainCountEvent is posted only after the notification is shown.
                if (auth.getIsOk() == 0) {
                    mintent = new Intent(context, CommentListActivity.class);
                }
                mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
                EventManager.getInstance().post(new RefreshMainCountEvent());
            } catch (Exception e) {

            }

        } else if (msgType == 10013) {
            try {
                Intent mintent = new Intent(context, DiscoverListActivity.class);
                mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationController.getInstance().showNotification(ticker, titleStr, content, mintent);
                UnReadDisEvent unReadDisEvent = new UnReadDisEvent();
                // The inner try lets the event be posted even when "viewId" cannot be read, in
                // which case the event is posted with viewId never set.
                try {
                    unReadDisEvent.setViewId(JsonTool.getString(paramStr, "viewId"));

                } catch (Exception e) {

                }
                EventManager.getInstance().post(unReadDisEvent);

            } catch (Exception e) {

            }


        }

    }
}
