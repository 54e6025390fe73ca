/*
 * Shows the signed-in user's QR code page: profile details from the local user cache, one QR image
 * drawn on screen, and a second QR image used by the save and share buttons. initData builds two
 * header-carrying GlideUrl requests and starts a background thread that downloads both in turn.
 * The first bitmap reaches the screen through shareHandler, while the second is only stored in
 * bitmap1, which the click handlers check before acting. ShakeService.isShake is set in initData
 * and cleared in onDestroy.
 */
package com.yi.android.android.app.ac;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.Target;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.service.ShakeService;
import com.yi.android.android.app.view.window.ShareBottom1WindowManager;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.UserDao;
import com.yi.android.logic.DotController;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.ToastTool;

/**
 * 我的二维码
 */
public class MyQrCodeActivity extends BaseActivity {

    @Bind(R.id.qrImage)
    ImageView qrImage;

    @Bind(R.id.img)
    ImageView avatar;
    @Bind(R.id.name)
    TextView nameTv;
    @Bind(R.id.hospitalTitle)
    TextView skillTv;
    @Bind(R.id.hospital)
    TextView hNameTv;
    @Bind(R.id.toastTv)
    TextView toastTv;
    @Bind(R.id.sharebt)
    View sharebt;

    /**
     * bitmap is the QR drawn in qrImage and bitmap1 is the one saved or shared. Both are written
     * by the download thread and stay null until their download finishes, or for good if it
     * throws.
     */
    Bitmap bitmap = null;
    Bitmap bitmap1 = null;
    GlideUrl glideUrl = null;
    GlideUrl glideUrl1 = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void writeCach(String event) {
        DotController.getInstance().writeCach(event, obtainTitle());
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        writeCach("摇一摇");
        // A count of zero for the key qr marks the first visit, so the hint shows only then. The
        // check must come before addOneByPage below, or the hint would never appear.
        if (PageDao.getInstance().getPageVisitCount("qr") == 0) {
            toastTv.setVisibility(View.VISIBLE);
        } else {
            toastTv.setVisibility(View.GONE);
        }
        PageDao.getInstance().addOneByPage("qr");
        CachUserModel cachUserModel = UserDao.getInstance().userById(UserController.getInstance().getUid());
        if (cachUserModel != null) {
            ImageLoader.getInstance(this).displayImage(cachUserModel.getAvatar(), avatar);
            nameTv.setText(cachUserModel.getName());
            // Department and title are joined with one space, so department Cardiology and title
            // Chief give Cardiology Chief. Java string concatenation prints a null part as null.
            skillTv.setText(cachUserModel.getSkilledDeptName() + " " + cachUserModel.getHospitalTileName());
            hNameTv.setText(cachUserModel.getHospitalName());
        }
        UMController.getInstance().count(UMController.system_shake);
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCach("摇一摇-保存二维码");
                // bitmap1 is null until the second download completes, so the button reports that
                // the download is still running instead of saving nothing.
                if (bitmap1 == null) {
                    ToastTool.show("正在下载二维码，请稍后再试");
                    return;
                }
                try {
                    ImageLoader.getInstance(MyQrCodeActivity.this).saveImageToGallery(MyQrCodeActivity.this, bitmap1);
                    ToastTool.show("保存成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastTool.show("保存失败");
                }
            }
        });
        findViewById(R.id.sharebt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCach("摇一摇-添加医生");
                if (bitmap1 == null) {
                    ToastTool.show("正在下载二维码，请稍后再试");
                    return;
                }
                ShareBottom1WindowManager.getInstance(MyQrCodeActivity.this).setParentAc(MyQrCodeActivity.this);
                ShareBottom1WindowManager.getInstance(MyQrCodeActivity.this).shareImage(findViewById(R.id.driver), bitmap1);
            }
        });

    }

    /**
     * The no-argument Handler attaches to the looper of the thread creating the activity, the main
     * thread, so dispatchMessage may touch qrImage. Message 11 is the only one sent and means the
     * first download finished.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 11) {
                if (bitmap == null) {
                    return;
                }
                qrImage.setImageBitmap(bitmap);
            }
        }
    };

    @Override
    protected void initData() {
        // Every request carries a JSON Accept header, the user token and a User-Agent built from
        // Common.getManifestVisionCode, the device model and the OS release. For a value of 12 on
        // model X running 9 it reads YiyiAPP/12(Android;ANDROID X;9).
        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                .addHeader("User-Agent", "YiyiAPP/" + Common.getManifestVisionCode(YiApplication.getInstance().getApplicationContext()) + "(Android;ANDROID " + Build.MODEL + ";" + Build.VERSION.RELEASE + ")")
                .addHeader("X-YY-TOKEN", UserController.getInstance().getToken())
                .build();
        try {
            // Both URLs join the base URL, a path, the current uid and the stored qrTime value,
            // and differ only in the path.
            glideUrl = new GlideUrl(UrlRes.getInstance().getUrl() + "/expert/with-out-gzh-qr?_format_=json&uid=" + UserController.getInstance().getUid() + "&time=" + PreferceManager.getInsance().getValueBYkey("qrTime"), headers);
            Log.e("glideUrl", "glideUrl=" + glideUrl.toStringUrl());
        } catch (Exception e) {

        }
        try {
            glideUrl1 = new GlideUrl(UrlRes.getInstance().getUrl() + "/expert/gzh-qr?_format_=json&uid=" + UserController.getInstance().getUid() + "&time=" + PreferceManager.getInsance().getValueBYkey("qrTime"), headers);
        } catch (Exception e) {

        }
        Log.e("glideUrl", "glideUrl1=" + glideUrl1.toStringUrl());
        // Glide's get() blocks, so the downloads run off the main thread and in sequence. If the
        // first throws, the catch also skips the second, leaving bitmap1 null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = Glide.with(MyQrCodeActivity.this)
                            .load(glideUrl)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    // Posting here, before the second download starts, lets the on-screen QR
                    // appear without waiting for the other image.
                    shareHandler.sendEmptyMessage(11);
                    bitmap1 = Glide.with(MyQrCodeActivity.this)
                            .load(glideUrl1)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
        ShakeService.isShake = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the flag set in initData once the page is destroyed.
        ShakeService.isShake = false;
    }

    @Override
    public String obtainTitle() {
        return "我的二维码";
    }
}
