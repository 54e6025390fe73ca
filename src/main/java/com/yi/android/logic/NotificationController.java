/*
 * Shows app notifications on the fixed channel "100" and cancels them. Before each notification it
 * creates that channel on Android O and later. showNotification draws a fresh random id every
 * time. showMessageNotification remembers one id per key in idHas, so each new message for a key
 * replaces the previous one with that key. cacleAll removes every notification the app is showing.
 */
package com.yi.android.logic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;

import java.util.HashMap;
import java.util.Random;

public class NotificationController {
    static NotificationController instance;

    public static NotificationController getInstance() {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    public void showNotification(String ticker, String title, String content, Intent clickIntent) {
        NotificationManager manager = (NotificationManager) YiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists makes no second channel; Android updates the
        // existing one's name, here to this notification's title.
        getNotificationBuilder(manager, title);
        Notification.Builder builder = new Notification.Builder(YiApplication.getInstance().getContext());
        // setChannelId exists only from Android O on; on a channel-based device a builder without
        // it would not match the created channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("100");
        }
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setOnlyAlertOnce(true);
        // The id is random in 0 to 99. A new notification normally appears alongside the others,
        // but an id that matches a showing one replaces it. It is also the request code, so each
        // notification keeps a PendingIntent of its own.
        int id = new Random().nextInt(100);
        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_UPDATE_CURRENT replaces the extras of
        // a pending intent already held under the same request code.
        builder.setContentIntent(PendingIntent.getActivity(YiApplication.getInstance().getContext(), id, clickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        Notification n = builder.build();
        manager.notify(id, n);
    }

    /**
     * Maps each idKey to its notification id. Entries are never removed, and two keys can draw the
     * same number, in which case their notifications share one slot.
     */
    HashMap<String, Integer> idHas = new HashMap<>();

    public Notification showMessageNotification(String ticker, String title, String content, Intent clickIntent, String idKey) {
        NotificationManager manager = (NotificationManager) YiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(YiApplication.getInstance().getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("100");
        }
        getNotificationBuilder(manager, title);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setOnlyAlertOnce(true);
        // Only the first call for a key draws a number. Example: key "a" draws 42, and every later
        // "a" call notifies id 42, replacing the message shown before.
        if (!idHas.containsKey(idKey)) {
            idHas.put(idKey, new Random().nextInt(100));
        }
        int id = idHas.get(idKey);
        // The notification's id is the request code, so each one keeps a PendingIntent of its own.
        builder.setContentIntent(PendingIntent.getActivity(YiApplication.getInstance().getContext(), id, clickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        Notification n = builder.build();
        manager.notify(id, n);
        // The built notification is returned as well as shown.
        return n;
    }


    public void cacleAll() {
        NotificationManager manager = (NotificationManager) YiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * On Android O and later, builds channel "100" with default importance, lights, vibration and
     * Do Not Disturb bypass and registers it; on earlier versions it does nothing.
     */
    private void getNotificationBuilder(NotificationManager manager, String channelName) {
        NotificationChannel channel;
        String channelId = "100";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();//是否绕过免打扰模式
            channel.enableLights(true);//闪光
            channel.setLightColor(Color.RED);//指示灯颜色
            channel.canShowBadge();
            channel.enableVibration(true);//是否允许震动
            channel.getAudioAttributes();//获取到通知的铃声
            channel.getGroup();
            channel.setBypassDnd(true);//设置可以绕过，免打扰模式
            // Alternates off and on durations in milliseconds: wait 100, vibrate 100, wait 200.
            channel.setVibrationPattern(new long[]{100, 100, 200});//震动的模式
            channel.shouldShowLights();
            manager.createNotificationChannel(channel);
        }
    }

}
