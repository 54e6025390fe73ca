package android.yi.com.imcore.tool;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放语音消息的本地文件，全局共用一个MediaPlayer。
 */
public class MediaUtil {
    static MediaUtil instance = null;
    private MediaPlayer player;

    private MediaUtil() {
        player = new MediaPlayer();
    }

    public static MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public synchronized void play(FileInputStream fis, MediaPlayer.OnCompletionListener completion) {
        try {
            player.reset();
            player.setDataSource(fis.getFD());
            player.prepare();
            player.start();
            if (completion != null) {
                player.setOnCompletionListener(completion);
            }
        } catch (IOException e) {
        }
    }
}
