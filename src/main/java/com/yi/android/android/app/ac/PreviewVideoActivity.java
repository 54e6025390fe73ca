/*
 * A VideoView is given a MediaController, and playback starts in initData once the view exists.
 * Playback is paused in onPause and released in onDestroy.
 */
package com.yi.android.android.app.ac;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.utils.java.StringTools;

/**
 * Plays the video of the "path" extra (a local file or a URL) with playback controls.
 */
public class PreviewVideoActivity extends BaseActivity {

    VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_video;
    }

    @Override
    protected void initView() {
        videoView = (VideoView) findViewById(R.id.videoView);
        // The controller gives play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(PreviewVideoActivity.this, "视频无法播放", Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so VideoView shows only this toast
                // and not its own error dialog.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        // With no path the screen stays blank, with no error shown.
        if (StringTools.isNullOrEmpty(path)) {
            return;
        }
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is only paused here; returning to the screen does not resume it.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // The player is released before super.onDestroy tears down the activity.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public String obtainTitle() {
        return "视频预览";
    }
}
