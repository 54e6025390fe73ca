/*
 * Decides, for a new message in a conversation, whether to play a notification sound and whether
 * to vibrate. playMedia loads the current user's notice settings and the no-disturb list once,
 * then passes both to playBell and playVerb. Each of those applies the same three checks: the
 * no-disturb check, its own on/off switch in the settings, and that the conversation is not the
 * one recorded in Constance.currentConverId. Exceptions are caught and dropped at each level, so a
 * failed lookup, sound or vibration never reaches the caller.
 */
package com.yi.android.utils.android.im;

import android.app.Service;
import android.os.Vibrator;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.NodisturbeDao;
import android.yi.com.imcore.cach.database.NodisturbeData;
import android.yi.com.imcore.cach.database.NoticeSettingDao;
import android.yi.com.imcore.cach.database.NoticeSettingData;
import android.yi.com.imcore.presenter.ConversationPresenter;

import com.yi.android.android.app.YiApplication;
import com.yi.android.configer.contance.Constance;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.List;

/**
 * Description:响铃震动工具
 */
public class BellUtil {
    /**
     * 根据ID判断要不要响铃
     */
    public static void bellWhenMsg(String converId) {
        // Any exception from the lookups or playback is discarded here, so callers get no signal
        // that nothing played.
        try {
            playMedia(converId);
        } catch (Exception e) {
        }
    }

    private static void playMedia(String converId) {
        // The settings row is looked up by the current user ID and may be null; a null row counts
        // below as both sound and vibration switched on.
        NoticeSettingData data = NoticeSettingDao.getInstance().quaryDraft(UserLoalManager.getInstance().getUserID());
        List<NodisturbeData> dodistusallList = NodisturbeDao.getInstance().getNoDisturbe();
        if (data != null) {
            Logger.e("播放设置==声音" + data.getOpenSound());
            Logger.e("播放设置==震动" + data.getOpenVeber());
        }
        // Sound and vibration are decided separately, so either can fire without the other, for
        // example sound off and vibration on.
        playBell(data, dodistusallList, converId);
        playVerb(data, dodistusallList, converId);
    }

    private static boolean isCurrentConver(String converId) {
        // With no conversation recorded as current, no conversation is treated as open, so
        // notifications are not suppressed on that ground.
        if (StringTools.isNullOrEmpty(Constance.currentConverId)) {
            return false;
        }
        if (converId.equals(Constance.currentConverId)) {
            return true;
        }
        return false;
    }

    /**
     * 只有在群聊里面，并且设置了免打扰的才不响铃
     */
    private static boolean canPlaySVByGroupNoSound(List<NodisturbeData> dodistusallList, String converId) {

        try {
            // A null or empty no-disturb list never blocks a notification.
            if (ListUtil.isNullOrEmpty(dodistusallList)) {
                return true;
            } else {
                // A true result from hasGroupUnread for this conversation suppresses both sound
                // and vibration.
                boolean isnoTice = ConversationPresenter.hasGroupUnread(dodistusallList, converId);
                if (isnoTice) {
                    return false;
                } else {
                    return true;
                }
            }

        } catch (Exception e) {
            // If the check throws, the code falls back to allowing the notification.
            return true;
        }
    }

    private static void playBell(NoticeSettingData data, List<NodisturbeData> dodistusallList, String converId) {
        //判断是不是执行响铃播放
        Logger.e("播放设置=" + canPlaySVByGroupNoSound(dodistusallList, converId));
        // These log lines only print the same conditions tested below; the no-disturb check
        // therefore runs twice per message.
        Logger.e("==播放设置="+(data == null || data.getOpenSound() == 1));
        Logger.e("==播放设置="+!isCurrentConver(converId));
        // All three must hold: for example, getOpenSound() == 0 blocks the sound even when the
        // conversation is neither muted nor open.
        if (canPlaySVByGroupNoSound(dodistusallList, converId) && (data == null || data.getOpenSound() == 1) && !isCurrentConver(converId)) {
            try {
                YiApplication.getInstance().startPlaySound();
            } catch (Exception e) {
                Logger.e("播放失败");
            }
        }
    }

    private static void playVerb(NoticeSettingData data, List<NodisturbeData> dodistusallList, String converId) {
        if (canPlaySVByGroupNoSound(dodistusallList, converId) && (data == null || data.getOpenVeber() == 1) && !isCurrentConver(converId)) {
            try {
                Vibrator vibrator = (Vibrator) YiApplication.getInstance().getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
                // Vibrates once for 400 milliseconds.
                vibrator.vibrate(400);
            } catch (Exception e) {
            }

        }

    }
}
