/*
 * Full-screen camera built on JCameraView. It reports its outcome by posting a CameraEvent through
 * EventManager, not through an activity result. The "canRecord" extra, default true, decides both
 * the audio permission request and whether video recording is on. A photo or a video's first frame
 * is saved to a temp file off the main thread, then compressed by TinyPicController. The event
 * carries the compressed path, or the raw one if compression fails. Cancel and back post an event
 * with an empty url. The first CameraEvent argument is true for photo and cancel events and false
 * for video.
 */
package com.yi.android.android.app.ac.im;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.base.activity.BaseActivity;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.yi.android.R;
import com.yi.android.event.CameraEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.TinyPicController;
import com.yi.android.utils.android.FileUtils;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.android.im.FileUtil;
import com.yi.android.utils.java.MapBuilder;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;

import me.weyye.hipermission.PermissionCallback;

public class CameraActivity extends BaseActivity {
    JCameraView jCameraView;

    @Override
    public String obtainTitle() {
        return "拍摄页面";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {

        // Sticky immersive mode needs API 19 (KITKAT). Older devices only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Audio permission is requested only when recording is allowed. A denial closes the
        // screen; the close and finish callbacks do nothing.
        if(getIntent().getBooleanExtra("canRecord",true)){
            PermissUtil.checkSinglePermiss(this, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                @Override
                public void onClose() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onDeny(final String permission, final int position) {
                    finish();
                }

                @Override
                public void onGuarantee(final String permission, final int position) {
                    // Applies the same full-screen flags again once the permission is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
        }


        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        // 259: capture and record, 257: capture only
        jCameraView.setFeatures(getIntent().getBooleanExtra("canRecord",true) ? 259 : 257);
        // Passed unchanged to JCameraView as its media quality setting.
        jCameraView.setMediaQuality(1600000);
        // Camera and audio errors are only logged, and the screen stays open.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "open camera error");
            }

            @Override
            public void AudioPermissionError() {
                Log.i("CJT", "AudioPermissionError");
            }

        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(final Bitmap bitmap) {
                //获取图片bitmap
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
                // path is shared across phases: reset in onPreExecute, set and written in
                // doInBackground off the main thread, then read in onPostExecute on the main
                // thread to start compression.
                new AsyncTask() {
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        path = "";
                    }

                    @Override
                    protected Object doInBackground(final Object[] params) {
                        path = FileUtil.getTempFile(FileUtil.FileType.IMG).getPath();
                        FileUtils.saveBitmapFile(bitmap, path);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(final Object o) {
                        super.onPostExecute(o);
                        //压缩
                        TinyPicController.getInstance().pressOne(path, new FileCallback(){
                            @Override
                            public void callback(final boolean isSuccess, final String outfile, final Throwable t) {
                                // For a raw file /tmp/a.jpg compressed to /tmp/b.jpg, success
                                // gives url=/tmp/b.jpg and origin=/tmp/a.jpg. Failure gives
                                // /tmp/a.jpg for both, so listeners always get a usable image
                                // path.
                                if(isSuccess){
                                    Logger.e("压缩成功");
                                    EventManager.getInstance().post(new CameraEvent(true,new MapBuilder<String,String>().add("url",outfile).add("origin",path).getMap()));
                                }else {
                                    Logger.e("压缩失败");
                                    EventManager.getInstance().post(new CameraEvent(true,new MapBuilder<String,String>().add("url",path).add("origin",path).getMap()));
                                }
                                // Closes the screen only after the event is posted, whether
                                // compression worked or not.
                                finish();
                            }
                        });
                    }
                }.execute("");

            }

            @Override
            public void recordSuccess(final String url, final Bitmap firstFrame) {
                //获取视频路径
                Log.i("CJT", "url = " + url);
                // Same save-then-compress pipeline as the photo path, but applied to the video's
                // first frame. url stays the recorder's video path.
                new AsyncTask() {
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        path = "";
                    }

                    @Override
                    protected Object doInBackground(final Object[] params) {
                        path = FileUtil.getTempFile(FileUtil.FileType.IMG).getPath();
                        FileUtils.saveBitmapFile(firstFrame, path);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(final Object o) {
                        super.onPostExecute(o);
                        //压缩
                        TinyPicController.getInstance().pressOne(path, new FileCallback(){
                            @Override
                            public void callback(final boolean isSuccess, final String outfile, final Throwable t) {
                                if(isSuccess){
                                    Logger.e("压缩成功");
                                    // Video events carry three keys: url is the video, origin is
                                    // the raw frame file, and firstFrame is the compressed frame.
                                    // On failure, firstFrame falls back to the raw frame.
                                    EventManager.getInstance().post(new CameraEvent(false,new MapBuilder<String,String>().add("url",url).add("origin",path).add("firstFrame",outfile).getMap()));
                                }else {
                                    Logger.e("压缩失败");

                                    EventManager.getInstance().post(new CameraEvent(false,new MapBuilder<String,String>().add("url",url).add("origin",path).add("firstFrame",path).getMap()));
                                }
                                finish();
                            }
                        });
                    }
                }.execute("");
                // Unlike the photo path, this finishes at once, while the first frame is still
                // being saved and compressed. The event is posted later, when the compression
                // callback runs.
                finish();
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Cancel posts a photo-type event with an empty url so listeners can tell nothing
                // was captured.
                EventManager.getInstance().post(new CameraEvent(true,new MapBuilder<String,String>().add("url","").getMap()));
                finish();
            }
        });
        // The right control gets a listener that does nothing.
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back posts the same empty-url event as the cancel control, after the default back
        // handling.
        super.onBackPressed();
        EventManager.getInstance().post(new CameraEvent(true,new MapBuilder<String,String>().add("url","").getMap()));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


}
