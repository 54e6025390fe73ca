/*
 * Opens the camera when the preview surface is created and frees it when the surface or the view
 * is destroyed. A touch-down on the record button unlocks the camera to a MediaRecorder that
 * writes a timestamp-named MP4. While it records, a main-thread ticker fills the progress bar, and
 * either touch-up or the recorder's own duration limit calls finishRecord. stopRecord is the
 * single exit for a running recording: it clears the flag, stops the ticker, releases the
 * recorder, locks the camera again and keeps or deletes the file.
 */
package com.yi.android.android.app.view.dialog;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatView;
import com.yi.android.utils.android.FileUtils;

import java.io.File;

/**
 * Full-screen short-video recorder for the chat: hold the button to film (up to 10 seconds),
 * release to send. The clip is written to the cache's "cache" folder and its file name handed to
 * the chat screen's sendVideo; a clip under one second is dropped. Camera and microphone
 * permission must already be held.
 */
public class VideoInputDialog extends DialogFragment implements SurfaceHolder.Callback {

    private static final String TAG = "VideoInputDialog";
    /**
     * In milliseconds; the recorder stops itself at this point and the progress bar reaches 100.
     */
    private static final int MAX_DURATION = 10 * 1000;
    private static final int MIN_DURATION = 1000;

    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String fileName;
    /**
     * True only between a successful recorder start and the next stopRecord; every entry point
     * checks it, so extra stop calls do nothing.
     */
    private boolean recording = false;
    private long startTime;

    public static void show(FragmentManager fragmentManager) {
        VideoInputDialog dialog = new VideoInputDialog();
        dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.show(fragmentManager, TAG);
    }

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            // Maps elapsed time onto 0–100 against the 10-second limit, so 2500 ms gives 25. The
            // ticker reposts itself every 100 ms until recording turns false.
            progressBar.setProgress((int) (elapsed * 100 / MAX_DURATION));
            handler.postDelayed(this, 100);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_input, container, false);
        SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.videoInputSurface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        progressBar = (ProgressBar) view.findViewById(R.id.videoInputProgress);
        progressBar.setProgress(0);
        view.findViewById(R.id.videoInputCancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards any running clip before closing, so nothing is sent.
                stopRecord(false);
                dismiss();
            }
        });
        view.findViewById(R.id.videoInputRecordBt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        finishRecord();
                        break;
                    // A cancelled gesture, such as a parent taking the touch, discards the clip
                    // instead of sending it.
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord(false);
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the up event coming to this listener after the down.
                return true;
            }
        });
        return view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the default camera, and the 90° rotation shows its landscape frames upright on
            // a portrait screen. If any step fails, camera ends up null and startRecord refuses to
            // start.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecord(false);
        releaseCamera();
    }

    private File getVideoDir() {
        File dir = new File(FileUtils.getCacheDirectory(getActivity()) + "/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void startRecord() {
        // Without an opened camera there is nothing to record, so the touch is ignored.
        if (recording || camera == null) {
            return;
        }
        // The current time in ms plus ".mp4" gives each clip a new name, and finishRecord later
        // passes this same name on.
        fileName = System.currentTimeMillis() + ".mp4";
        try {
            // The app has to give up its lock on the camera before MediaRecorder can use it;
            // releaseRecorder takes the lock back.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int quality = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            recorder.setProfile(CamcorderProfile.get(quality));
            // Marks the file so that players turn it by the same 90° as the preview.
            recorder.setOrientationHint(90);
            recorder.setMaxDuration(MAX_DURATION);
            recorder.setOutputFile(new File(getVideoDir(), fileName).getPath());
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Reaching the limit ends the clip just as releasing the button would.
                        finishRecord();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
            recording = true;
            startTime = System.currentTimeMillis();
            handler.post(progressTicker);
        } catch (Exception e) {
            // recording is still false at this point, so the next touch can try again.
            releaseRecorder();
            Toast.makeText(getActivity(), "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the recording; a long enough clip is sent and the dialog closes.
     */
    private void finishRecord() {
        if (!recording) {
            return;
        }
        // For example, if the button is released 800 ms after the start, longEnough is false and
        // stopRecord deletes the file. The toast then shows, and the dialog stays open for another
        // try.
        boolean longEnough = System.currentTimeMillis() - startTime >= MIN_DURATION;
        if (!stopRecord(longEnough)) {
            Toast.makeText(getActivity(), "录制时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the file name is handed over; the file itself sits in the folder from getVideoDir.
        if (getActivity() instanceof ChatView) {
            ((ChatView) getActivity()).sendVideo(fileName);
        }
        dismiss();
    }

    /**
     * Stops a running recording. Returns true when the clip is kept; otherwise its file is
     * deleted.
     */
    private boolean stopRecord(boolean keep) {
        if (!recording) {
            return false;
        }
        // Cleared first so the ticker stops on its next run and any further stop call finds
        // nothing to do.
        recording = false;
        handler.removeCallbacks(progressTicker);
        progressBar.setProgress(0);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no frame was written.
            stopped = false;
        }
        releaseRecorder();
        File file = new File(getVideoDir(), fileName);
        // A clip that is unwanted or failed to stop is deleted; a kept clip counts only if its
        // file really exists.
        if (!keep || !stopped) {
            file.delete();
            return false;
        }
        return file.exists();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Returns the camera to the app after the recorder is gone, so the preview and a later
            // recording can use it again.
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Also covers closing the dialog before the surface callback has stopped things; calls
        // that find nothing open do nothing.
        stopRecord(false);
        releaseCamera();
        super.onDestroyView();
    }
}
