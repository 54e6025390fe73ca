// Stand-in for the CameraView library (com.cjt2325.cameralibrary.JCameraView): a camera screen on the platform
// Camera and MediaRecorder APIs. A tap on the round button takes a photo, a long press records a video while held
// (as the features allow); the result is shown with "重拍" / "确定", and "确定" hands it to the JCameraListener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;

public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /** Feature bits, as setFeatures takes them: 0x101 photo only, 0x102 video only, 0x103 both. */
    private static final int CAN_CAPTURE = 0x1;
    private static final int CAN_RECORD = 0x2;
    private static final long LONG_PRESS_MS = 500;

    private final SurfaceView surfaceView;
    private final ImageView resultView;
    private final TextView tipTv;
    private final View shootBar;
    private final View confirmBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SurfaceHolder holder;
    private Camera camera;
    private int cameraOrientation = 90;
    private MediaRecorder recorder;
    private boolean recording;

    private String saveVideoPath;
    private int features = 0x103;
    private int mediaQuality = 1600000;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    private Bitmap photo;
    private String videoPath;
    private Bitmap firstFrame;

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            startRecord();
        }
    };

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        resultView = new ImageView(context);
        resultView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        resultView.setBackgroundColor(Color.BLACK);
        resultView.setVisibility(GONE);
        addView(resultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        bottom.setPadding(0, 0, 0, dp(32));
        tipTv = new TextView(context);
        tipTv.setTextColor(Color.WHITE);
        bottom.addView(tipTv);

        LinearLayout shoot = new LinearLayout(context);
        shoot.setGravity(Gravity.CENTER_VERTICAL);
        shoot.setPadding(0, dp(16), 0, 0);
        TextView left = sideButton(context, "返回");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        shoot.addView(left, new LinearLayout.LayoutParams(0, dp(80), 1));
        View button = new ShootButton(context);
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onShootTouch(event);
                return true;
            }
        });
        shoot.addView(button, new LinearLayout.LayoutParams(dp(80), dp(80)));
        View right = new View(context);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
        shoot.addView(right, new LinearLayout.LayoutParams(0, dp(80), 1));
        shootBar = shoot;
        bottom.addView(shoot, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout confirm = new LinearLayout(context);
        confirm.setGravity(Gravity.CENTER_VERTICAL);
        confirm.setPadding(0, dp(16), 0, 0);
        confirm.setVisibility(GONE);
        TextView retake = sideButton(context, "重拍");
        retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPath != null) {
                    new File(videoPath).delete();
                }
                backToPreview();
            }
        });
        confirm.addView(retake, new LinearLayout.LayoutParams(0, dp(80), 1));
        TextView ok = sideButton(context, "确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        confirm.addView(ok, new LinearLayout.LayoutParams(0, dp(80), 1));
        confirmBar = confirm;
        bottom.addView(confirm, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showTip();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static TextView sideButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int features) {
        this.features = features;
        showTip();
    }

    /** The video bit rate, in bits per second. */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        this.rightClickListener = listener;
    }

    private void showTip() {
        boolean capture = (features & CAN_CAPTURE) != 0;
        boolean record = (features & CAN_RECORD) != 0;
        tipTv.setText(capture && record ? "轻触拍照，长按摄像" : (record ? "长按摄像" : "轻触拍照"));
    }

    // --- camera ---

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens when the preview surface appears and closes when it goes away. This
        // stub has no onResume or onPause; the library's view has them, and the host activity
        // calls them.
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecord(false);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        this.holder = null;
    }

    private void openCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            cameraOrientation = info.orientation;
            // Only camera 0 is opened, and there is no switching, tap-to-focus or zoom. The
            // library's view lets the user switch cameras and tap to focus.
            camera = Camera.open(0);
            camera.setDisplayOrientation(cameraOrientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void onShootTouch(MotionEvent event) {
        if (camera == null || resultView.getVisibility() == VISIBLE) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if ((features & CAN_RECORD) != 0) {
                    handler.postDelayed(startRecord, LONG_PRESS_MS);
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(startRecord);
                if (recording) {
                    stopRecord(true);
                } else if ((features & CAN_CAPTURE) != 0) {
                    takePicture();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startRecord);
                stopRecord(true);
                break;
            default:
                break;
        }
    }

    private void takePicture() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                Bitmap raw = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (raw == null) {
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    backToPreview();
                    return;
                }
                Matrix m = new Matrix();
                m.postRotate(cameraOrientation);
                photo = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), m, true);
                showResult(photo);
            }
        });
    }

    private void startRecord() {
        if (camera == null || holder == null) {
            return;
        }
        boolean audio = true;
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            } catch (RuntimeException e) {
                audio = false;
            }
            if (!audio) {
                recorder.release();
                recorder = null;
                camera.lock();
                if (errorListener != null) {
                    errorListener.AudioPermissionError();
                }
                return;
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOrientationHint(cameraOrientation);
            recorder.setPreviewDisplay(holder.getSurface());
            File dir = new File(saveVideoPath != null ? saveVideoPath : getContext().getFilesDir().getPath());
            dir.mkdirs();
            videoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getPath();
            recorder.setOutputFile(videoPath);
            recorder.prepare();
            // Here a recording runs until the finger lifts, with no time limit. The library's
            // shutter button ends a recording at a set maximum length and shows its progress as a
            // ring.
            recorder.start();
            recording = true;
            tipTv.setText("录制中，松开结束");
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
            videoPath = null;
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    /** Ends a recording; with show, its first frame is offered for confirmation. */
    private void stopRecord(boolean show) {
        if (!recording) {
            return;
        }
        recording = false;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when the recording is too short to hold a frame.
            ok = false;
        }
        recorder.release();
        recorder = null;
        if (camera != null) {
            camera.lock();
        }
        showTip();
        if (ok && show) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                firstFrame = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                firstFrame = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            ok = firstFrame != null;
        }
        if (ok && show) {
            showResult(firstFrame);
        } else {
            new File(videoPath).delete();
            videoPath = null;
            if (show && errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void showResult(Bitmap bitmap) {
        resultView.setImageBitmap(bitmap);
        resultView.setVisibility(VISIBLE);
        shootBar.setVisibility(GONE);
        tipTv.setVisibility(GONE);
        confirmBar.setVisibility(VISIBLE);
    }

    private void backToPreview() {
        photo = null;
        videoPath = null;
        firstFrame = null;
        resultView.setImageDrawable(null);
        resultView.setVisibility(GONE);
        confirmBar.setVisibility(GONE);
        shootBar.setVisibility(VISIBLE);
        tipTv.setVisibility(VISIBLE);
        if (camera != null) {
            camera.startPreview();
        }
    }

    private void confirm() {
        if (jCameraListener == null) {
            return;
        }
        if (photo != null) {
            jCameraListener.captureSuccess(photo);
        } else if (videoPath != null) {
            jCameraListener.recordSuccess(videoPath, firstFrame);
        }
    }

    /** The round shutter button. */
    private static class ShootButton extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ShootButton(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy);
            paint.setColor(Color.parseColor("#CCEEEEEE"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.7f, paint);
        }
    }
}
