/*
 * Runs one apk download at a time for the update screens. onStartCommand checks the url, clears
 * the old file and hands the transfer to HttpUtil. Its listener reports progress and the result as
 * package-local broadcasts, then stops the service. The downloading flag, set before the transfer
 * and cleared in both end callbacks, makes overlapping starts return without effect.
 */
package com.yi.android.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.yi.com.imcore.tool.HttpUtil;

import com.yi.android.android.app.ac.AboutActivity;
import com.yi.android.event.DowLoadEvent;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.UriUtil;
import com.yi.android.utils.java.StringTools;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Downloads the update apk from the "url" extra. Progress goes out as the broadcasts AboutActivity
 * and VersionActivity listen for (DOWNLOAD_VALUE with "value" 0-100, then DOWNLOAD_OK or
 * DOWNLOAD_NOT); the finished file is announced as a DowLoadEvent, and opened in the installer
 * when no screen takes that event.
 */
public class DownLoadService extends Service {

    /**
     * Folder under external storage and file name; both are passed to HttpUtil and also used to
     * rebuild the finished file's path.
     */
    static final String APK_DIR = "yiyiApk";
    static final String APK_NAME = "yiyi.apk";

    /**
     * True while a download runs; further starts are ignored until it ends.
     */
    boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service; that is treated as a missing
        // url.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (StringTools.isNullOrEmpty(url)) {
            sendBroadcast(new Intent(AboutActivity.DOWNLOAD_NOT).setPackage(getPackageName()));
            // A bad start during a running download must not stop the service that download
            // reports through.
            if (!downloading) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        if (downloading) {
            return START_NOT_STICKY;
        }
        downloading = true;
        final String path = new File(new File(Environment.getExternalStorageDirectory(), APK_DIR), APK_NAME).getPath();
        // Clears any earlier apk at that path before the new download.
        new File(path).delete();
        HttpUtil.downFileWithName(url, APK_DIR, APK_NAME, new HttpUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                downloading = false;
                sendBroadcast(new Intent(AboutActivity.DOWNLOAD_OK).setPackage(getPackageName()));
                // A screen that subscribes to DowLoadEvent handles the install itself; without
                // one, the installer is opened from here.
                if (EventBus.getDefault().hasSubscriberForEvent(DowLoadEvent.class)) {
                    EventBus.getDefault().post(new DowLoadEvent(path));
                } else {
                    install(path);
                }
                stopSelf();
            }

            @Override
            public void onDownloading(int progress) {
                Intent intent = new Intent(AboutActivity.DOWNLOAD_VALUE);
                intent.setPackage(getPackageName());
                intent.putExtra("value", progress);
                sendBroadcast(intent);
            }

            @Override
            public void onDownloadFailed() {
                downloading = false;
                sendBroadcast(new Intent(AboutActivity.DOWNLOAD_NOT).setPackage(getPackageName()));
                stopSelf();
            }
        });
        // Not sticky: if the process is killed, the download is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    void install(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required to start an activity from a Service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the file behind the uri built from the path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(UriUtil.getUriFromPath(this, path), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }
}
