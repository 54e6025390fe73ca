/*
 * Plays a chat video full screen, taking an ImVideoMessage from the serializable "path" extra and
 * driving a MediaPlayer on a SurfaceView. A non-empty localPath on the message is played first.
 * Otherwise a cache file under external storage named by the MD5 of the message's request URL is
 * played if it exists, or the message downloads it while a preview image from the request is
 * shown. Preparation is asynchronous, with surfaceCreated attaching the display and onPrepared
 * starting playback. Playback pauses in onStop and resumes in onRestart, the player is released in
 * onDestroy, and any touch closes the screen.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;
import android.yi.com.imcore.respone.ImVideoMessage;
import android.yi.com.imcore.tool.HttpUtil;
import android.yi.com.imcore.tool.MD5Util;

import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.IOException;

public class VideoActivity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener {

    private SurfaceView videoSurface;
    MediaPlayer player;
    /**
     * Created during construction on the main thread; both download outcomes post their work
     * through it because they touch views and the player.
     */
    Handler handler = new Handler();
    /**
     * Set only when onStop pauses a playing video, so onRestart resumes that case and not a player
     * still preparing or already stopped.
     */
    private boolean resumeOnRestart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏显示
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        videoSurface = (SurfaceView) findViewById(R.id.video);
        // Registering the callback is what links the player to the surface once it exists, through
        // surfaceCreated.
        videoSurface.getHolder().addCallback(this);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setLooping(false);
        try {
            // The extra must be an ImVideoMessage; if it is missing, the null reference throws an
            // exception that the IOException handler below does not catch.
            ImVideoMessage videoMessage = (ImVideoMessage) getIntent().getSerializableExtra("path");
            // A non-empty localPath takes priority over both the cache and the network.
            if (!StringTools.isNullOrEmpty(videoMessage.localPath)) {
                player.setDataSource(videoMessage.localPath);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepareAsync();
            } else {
                // Cache location is external storage, then "yiyiVideo", then the MD5 of the
                // request URL; the success callback rebuilds the same name.
                File file = new File(Environment
                        .getExternalStorageDirectory()
                        .getPath()
                        + File.separator
                        + "yiyiVideo", MD5Util.string2MD5(videoMessage.req.getUrl()));
                if (!file.exists()) {
                    final ImageView iv = (ImageView) findViewById(R.id.iv);
                    // The preview from req.getBig() is shown unconditionally, so the request must
                    // carry that image whenever the video is not cached yet.
                    iv.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(this).displayImage(videoMessage.req.getBig().getUrl(), iv);
                    // Playback starts from onDownloadSuccess; progress updates are ignored.
                    videoMessage.downLoad(new HttpUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            try {
                                // Posted to the main-thread handler so the view change and player
                                // calls run on the UI thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            iv.setVisibility(View.GONE);
                                            // A fresh copy of the message is read from the intent;
                                            // its URL must hash to the same name as above for the
                                            // downloaded file to be found.
                                            ImVideoMessage videoMessage = (ImVideoMessage) getIntent().getSerializableExtra("path");

                                            File file = new File(Environment
                                                    .getExternalStorageDirectory()
                                                    .getPath()
                                                    + File.separator
                                                    + "yiyiVideo", MD5Util.string2MD5(videoMessage.req.getUrl()));
                                            String p = file.getPath();

                                            // Any failure here is swallowed, leaving the screen
                                            // open with no video.
                                            player.setDataSource(p);
                                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                            player.prepareAsync();

                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            // Posted through the main-thread handler so the toast and finish run
                            // on the UI thread whatever thread reports the failure.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VideoActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                    VideoActivity.this.finish();
                                }
                            });
                        }
                    });
                } else {
                    // Cache hit: the video is played from disk without downloading.
                    String p = file.getPath();
                    player.setDataSource(p);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.prepareAsync();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a video that is actually playing is paused, so resumeOnRestart marks just that
        // case.
        if (player != null && player.isPlaying()) {
            player.pause();
            resumeOnRestart = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (resumeOnRestart && player != null) {
            // Cleared before starting so a later restart without a new pause does not call start
            // again.
            resumeOnRestart = false;
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releases the player's native resources; it must not be used after this.
            player.release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Gives the player its output surface; video frames have nowhere to be drawn before this
        // runs.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Starts the field, which is the same player that registered this listener, as soon as
        // prepareAsync finishes.
        this.player.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch, including the first down event, closes the screen; returning false leaves the
        // event unconsumed.
        finish();
        return false;
    }

}
