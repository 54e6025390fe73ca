/*
 * Receives push SDK callbacks through PushReceiver and passes most of them straight to the
 * superclass. The three-argument onToken stores the new token and then starts the jpush update
 * through CommonController. The onPushMsg overload that takes a token hands the payload to
 * PushDataParse before the superclass handles it.
 */
package com.yi.android.android.app.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.base.cach.PreferceManager;
import com.huawei.hms.support.api.push.PushReceiver;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.push.PushDataParse;

/**
 * 说明：华为的push消息处理中心
 */
public class HWPushRevier extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);

    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // The token is saved under the "jpushId" preference key with a fixed prefix added in
        // front, and only after that save does CommonController.jpush() run.
        super.onToken(context, token, extras);
//华为的推送
        PreferceManager.getInsance().saveValueBYkey("jpushId", "YTRhuawweiQW"+token);
   //jpush在token出来的时候就进行最后的更新
        CommonController.getInstance().jpush();
    }

    @Override
    public boolean onPushMsg(Context context, byte[] pushMsg, Bundle extras) {
        return super.onPushMsg(context, pushMsg, extras);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {

       // The payload is decoded with the platform default charset. Parse errors are logged, and
       // the superclass still receives the message.
       try {
           //数据解析

           PushDataParse.parseData(new String(msg), context);
       }catch (Exception e){
           Log.e("HWPushRevier", "push message parse failed", e);
       }
        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);


    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }
}
