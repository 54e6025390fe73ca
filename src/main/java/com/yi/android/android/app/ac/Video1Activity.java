/*
 * Plays a video full screen from the "path" extra with a MediaPlayer drawn onto a SurfaceView. A
 * path not starting with "http" is prepared directly. An http path is mapped to a cache file under
 * external storage named by the MD5 of the URL, played from there if present, and otherwise
 * downloaded through ImReq while the optional "cover" image is shown. Preparation is asynchronous:
 * surfaceCreated attaches the display and onPrepared starts playback. Playback pauses in onStop
 * and resumes in onRestart, the player is released in onDestroy, and any touch closes the screen.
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
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.tool.HttpUtil;
import android.yi.com.imcore.tool.MD5Util;

import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.IOException;

public class Video1Activity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener {

    private SurfaceView videoSurface;
    MediaPlayer player;
    /**
     * Created during construction on the main thread and used to bring the download-failure
     * handling back to that thread.
     */
    Handler handler = new Handler();
    /**
     * Set only when onStop pauses a playing video, so onRestart resumes that case and not a player
     * that was still preparing or had stopped.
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

        // The path extra is required: a null value makes startsWith throw, and only IOException is
        // caught below.
        String path = getIntent().getStringExtra("path");
        String cover = getIntent().getStringExtra("cover");
        try {
            if (path.startsWith("http")) {
                // Cache location is external storage, then "yiyiVideo", then the MD5 of the URL;
                // the download callback rebuilds the same name to find the file.
                File file = new File(Environment
                        .getExternalStorageDirectory()
                        .getPath()
                        + File.separator
                        + "yiyiVideo", MD5Util.string2MD5(path));
                if (!file.exists()) {
                    final ImageView iv = (ImageView) findViewById(R.id.iv);
                    // Cover is optional; without it the image view keeps its default visibility
                    // during the download.
                    if (!StringTools.isNullOrEmpty(cover)) {
                        iv.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(this).displayImage(cover, iv);
                    }

                    // Playback after the download reads the cache file built above, so it depends
                    // on downVideoFile writing to that same location.
                    ImReq.getInstance().downVideoFile(path, new HttpUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {

                        }

                        @Override
                        public void onDownloading(int progress) {
                            // Playback is triggered by a progress of exactly 100, not by
                            // onDownloadSuccess, which does nothing.
                            if (progress == 100) {
                                try {
                                    iv.setVisibility(View.GONE);
                                    // The path is read again from the intent because the outer
                                    // local is reassigned later and so cannot be captured here;
                                    // hashing it gives the same cache file.
                                    String path = getIntent().getStringExtra("path");

                                    File file = new File(Environment
                                            .getExternalStorageDirectory()
                                            .getPath()
                                            + File.separator
                                            + "yiyiVideo", MD5Util.string2MD5(path));
                                    path = file.getPath();

                                    // onPrepared starts playback once async preparation
                                    // completes.
                                    player.setDataSource(path);
                                    player.prepareAsync();

                                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            // Posted through the main-thread handler so the toast and finish run
                            // on the UI thread whatever thread delivers this callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Video1Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                    Video1Activity.this.finish();
                                }
                            });
                        }
                    });
                } else {
                    // Cache hit: the video is played from disk without downloading.
                    path = file.getPath();
                    player.setDataSource(path);
                    player.prepareAsync();

                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                }
            } else {
                // Non-http paths go straight to the player as a source it opens itself.
                player.setDataSource(path);
                player.prepareAsync();

                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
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
