package com.yi.android.utils.android.im;

import android.graphics.Bitmap;

import com.yi.android.android.app.YiApplication;
import com.yi.android.utils.android.FileUtils;
import com.yi.android.utils.android.Logger;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Files of the chat: temporary photos and recordings, sizes for display.
 */
public class FileUtil {

    public enum FileType {
        IMG(".jpg"),
        // ImReq.getUrlByLocalPath sends a path holding "mp3" to the sound upload
        AUDIO(".mp3");

        final String suffix;

        FileType(String suffix) {
            this.suffix = suffix;
        }
    }

    /**
     * A new empty file in the cache folder "temp", named by the current time with the type's
     * suffix; null if it cannot be created.
     */
    public static File getTempFile(FileType type) {
        File dir = new File(FileUtils.getCacheDirectory(YiApplication.getInstance().getApplicationContext()), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            return File.createTempFile(String.valueOf(System.currentTimeMillis()), type.suffix, dir);
        } catch (IOException e) {
            Logger.e(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * A byte count for display: "512B", "1.50KB", "2.00MB", "1.00GB".
     */
    public static String GetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }

    /**
     * Saves bitmap as a JPEG file at path (a screenshot to share).
     */
    public static void createFile1(Bitmap bitmap, String path) {
        FileUtils.saveBitmapFile(bitmap, path);
    }
}
