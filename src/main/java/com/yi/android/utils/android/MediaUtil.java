package com.yi.android.utils.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.yi.android.android.app.YiApplication;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Singleton holding one MediaPlayer and the system AudioManager. isSpeaker becomes true after
 * changeToSpeaker runs, and each change method returns early when the flag already matches.
 */
public class MediaUtil {
    @SuppressWarnings("unused")
    private static final String TAG = "MediaUtil";
    static MediaUtil instance = null;
    public boolean isSpeaker = false;
    private MediaPlayer player;
    private long time;

    AudioManager audioManager;

    private MediaUtil() {
        player = new MediaPlayer();
        audioManager = (AudioManager) YiApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 切换到外放
     */

    public void changeToSpeaker() {
        if (isSpeaker) {// 已经是外放则直接返回
            return;
        }
        Logger.e("切换到外放---s");

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);// 设置为扬声器模式
        isSpeaker = true;
    }

    /**
     * 切换到耳机
     */

    public void changeToHeadset() {
        Logger.e("切换到耳机---s");

        audioManager.setSpeakerphoneOn(false);// 关闭扬声器
    }

    /**
     * 切换到听筒
     */

    public void changeToReceiver() {

        Logger.e("切换到听筒---s");
        if (!isSpeaker) {// 已经是听筒播放则直接返回
            return;
        }
        audioManager.setSpeakerphoneOn(false);// 关闭扬声器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        isSpeaker = false;
    }

    public void clear() {
        // The player is released and the static reference dropped. The next getInstance builds a
        // new MediaPlayer.
        player.release();
        instance = null;
        isSpeaker = false;
    }

    /**
     * Not synchronized; only play is.
     */
    public static MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public synchronized void play(FileInputStream fis, final MediaPlayer.OnCompletionListener completion) {
        // Plays on the current route: the speaker while the flag is true, else the earpiece.
        if (isSpeaker) {
            changeToSpeaker();
        } else {
            changeToReceiver();
        }
        try {
            // reset() puts the player back to idle so a new data source can be set after an
            // earlier playback.
            player.reset();
            player.setDataSource(fis.getFD());
            player.prepare();
            player.start();
            if (completion != null) {
                player.setOnCompletionListener(completion);
            }
        } catch (IOException e) {
            Logger.e("play failed: " + e.getMessage());
            if (completion != null) {
                completion.onCompletion(player);
            }
        }
    }

    public boolean isPlaying() {
        if (player.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

}
