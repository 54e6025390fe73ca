/*
 * Shows share text with a QR image, and shares a picture of that screen through
 * WeixinShareController. initView wires the buttons and asks CommonController for the share
 * content, with this activity as callback. onData fills the two text views and loads the QR image
 * on a background task. Each share tap starts a new CutThread, which draws the ScrollView into a
 * bitmap, writes it to external storage and then shares it with flag 0 or 1, depending on the
 * button.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.Target;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.logic.ActiveController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WeixinShareController;
import com.yi.android.model.ShareConModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.im.FileUtil;

import java.io.File;
import java.io.Serializable;

public class LXDeatailActivity extends BaseActivity implements ViewNetCallBack {

    ScrollView sv;
    TextView contentTv;
    TextView moneytv;
    ImageView ivQr;

    @Override
    protected void initView() {
        sv = (ScrollView) findViewById(R.id.sv);
        contentTv = (TextView) findViewById(R.id.contentTv);
        moneytv = (TextView) findViewById(R.id.moneytv);
        ivQr = (ImageView) findViewById(R.id.ivQr);

        findViewById(R.id.shareWechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An AsyncTask can run only once, so each tap builds a new CutThread. Flag 0 here,
                // and 1 for the other button, go unchanged to shareImage.
                new CutThread(0).execute("");
            }
        });

        findViewById(R.id.shareWechatMemont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CutThread(1).execute("");
            }
        });

        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CommonController.getInstance().share(this, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lx_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "";
    }

    /**
     * Draws the ScrollView into a bitmap as wide as the view and as tall as its child; a
     * ScrollView holds one direct child, so the loop leaves h at that child's height. With no
     * child, h stays 0 and createBitmap throws. RGB_565 uses 2 bytes per pixel with no alpha:
     * width 1080 and height 3000 need 1080 × 3000 × 2 = 6,480,000 bytes.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h = scrollView.getChildAt(i).getHeight();

        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        // 创建对应大小的bitmap
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    @Override
    public void onData(Serializable serializable, int i, boolean b, Object o) {
        final ShareConModel mShareConModel = (ShareConModel) serializable;
        moneytv.setText(mShareConModel.getQrtext());
        contentTv.setText(mShareConModel.getText());
        Logger.e("qrurl"+mShareConModel.getQrurl());
        // Glide's blocking get() must not run on the main thread, so the image is fetched in
        // doInBackground and set in onPostExecute, with the bitmap field carrying it between the
        // two.
        new AsyncTask() {
            Bitmap bitmap;
            @Override
            protected Object doInBackground(Object[] params) {
                // The request sends Accept, a User-Agent built from the manifest version code,
                // device model and OS release, and the user's token in X-YY-TOKEN.
                LazyHeaders headers = new LazyHeaders.Builder()
                        .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                        .addHeader("User-Agent", "YiyiAPP/" + Common.getManifestVisionCode(YiApplication.getInstance().getApplicationContext()) + "(" + "Android;" + "ANDROID " + android.os.Build.MODEL + ";" + android.os.Build.VERSION.RELEASE + ")")
                        .addHeader("X-YY-TOKEN", UserController.getInstance().getToken()).build();
                try {
                    GlideUrl url = new GlideUrl(mShareConModel.getQrurl(), headers);
                    // SIZE_ORIGINAL loads the image at its own pixel size. A failure is logged and
                    // leaves bitmap null, so the QR view keeps its current image.
                    bitmap = Glide.with(LXDeatailActivity.this).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    Logger.e("qr image load error: " + e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (bitmap != null) {
                    ivQr.setImageBitmap(bitmap);
                }
            }
        }.execute("");
    }


    /**
     * One share attempt: capture in onPreExecute on the UI thread, save in doInBackground, share
     * in onPostExecute. flag is the value from the pressed button.
     */
    public class CutThread extends AsyncTask {
        Intent intent;
        String fileDir = "yyzs";
        private String saveFileName = fileDir + File.separator + "cutImg.jpg";
        Bitmap tBitmap;
        int flag;

        public CutThread(int flag) {
            super();
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            intent = new Intent();
            if (!(new File(Environment.getExternalStorageDirectory() + "/" + fileDir).exists()))
                (new File(Environment.getExternalStorageDirectory() + "/" + fileDir)).mkdirs();
            sv.setDrawingCacheEnabled(true);
            sv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

            // The capture happens here rather than in doInBackground because views are drawn on
            // the UI thread; a toast reports whether a bitmap was produced.
            tBitmap = getBitmapByView(sv);
            if (tBitmap != null)
                Toast.makeText(getApplicationContext(), "截图成功", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), "截图失败，请使用系统截图", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (tBitmap != null) {
                // Each save gets a name from the current time in milliseconds, of the form
                // <external storage>/yyzs/<millis>cutimg.jpg, replacing the default saveFileName.
                saveFileName = Environment.getExternalStorageDirectory() + "/" + fileDir + File.separator + System.currentTimeMillis() + "cutimg.jpg";
                FileUtil.createFile1(tBitmap, saveFileName);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (tBitmap != null) {
                // Records share type 4 with ActiveController, then hands the in-memory bitmap, not
                // the saved file, to the share controller.
                ActiveController.getInstance().shareType(4);
                WeixinShareController.getInstance().shareImage(tBitmap, flag);

            }
        }
    }
}
