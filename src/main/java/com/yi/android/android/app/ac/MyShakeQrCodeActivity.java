/*
 * Shows a QR code page on a plain Activity, so onCreate runs the setup itself. It inflates the
 * layout, binds views and click handlers, and starts the same two-step QR download as the other QR
 * page. It then fills profile details from the local user cache. The first downloaded bitmap is
 * drawn through shareHandler, while the second, bitmap1, is what the save and share buttons use
 * once it is non-null. A close button finishes the page, and ShakeService.isShake stays set until
 * onDestroy.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.yi.android.dao.UserDao;
import com.yi.android.logic.DotController;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.ToastTool;

/**
 * 摇一摇的二维码界面
 */
public class MyShakeQrCodeActivity extends Activity {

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
    @Bind(R.id.sharebt)
    View sharebt;

    /**
     * Written by the download thread. Each stays null until its download succeeds, and bitmap1
     * stays null for good if either download throws.
     */
    Bitmap bitmap = null;
    Bitmap bitmap1 = null;
    GlideUrl glideUrl = null;
    GlideUrl glideUrl1 = null;

    protected int getLayoutId() {
        return R.layout.activity_shake_my_qrcode;
    }

    public void writeCach(String event) {
        DotController.getInstance().writeCach(event, obtainTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because ButterKnife.bind and findViewById need
        // the inflated layout. The profile block below runs after initView because it writes to
        // the bound fields.
        setContentView(getLayoutId());
        initView();
        initData();
        writeCach("摇一摇");
        // If the current uid has no cached record, the profile views keep what the layout shows.
        CachUserModel cachUserModel = UserDao.getInstance().userById(UserController.getInstance().getUid());
        if (cachUserModel != null) {
            ImageLoader.getInstance(this).displayImage(cachUserModel.getAvatar(), avatar);
            nameTv.setText(cachUserModel.getName());
            skillTv.setText(cachUserModel.getSkilledDeptName() + " " + cachUserModel.getHospitalTileName());
            hNameTv.setText(cachUserModel.getHospitalName());
        }
    }


    protected void initView() {
        ButterKnife.bind(this);
        UMController.getInstance().count(UMController.system_shake);
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCach("摇一摇-保存二维码");
                // Saving waits for bitmap1, the second QR image, not the one shown on screen.
                if (bitmap1 == null) {
                    ToastTool.show("正在下载二维码，请稍后再试");
                    return;
                }
                if (bitmap1 == null) {
                    ToastTool.show("正在下载二维码，请稍后再试");
                    return;
                }
                // A failed save is caught and reported by a toast instead of ending the page.
                try {
                    ImageLoader.getInstance(MyShakeQrCodeActivity.this).saveImageToGallery(MyShakeQrCodeActivity.this, bitmap1);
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
                // Here a missing bitmap1 is reported as a failed share rather than a pending
                // download.
                if (bitmap1 == null) {
                    ToastTool.show("分享失败");
                    return;
                }
                ShareBottom1WindowManager.getInstance(MyShakeQrCodeActivity.this).setParentAc(MyShakeQrCodeActivity.this);
                ShareBottom1WindowManager.getInstance(MyShakeQrCodeActivity.this).shareImage(findViewById(R.id.driver), bitmap1);
            }
        });
        // The close icon ends the page through finish, which then reaches onDestroy and clears the
        // shake flag.
        findViewById(R.id.colseIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created on the main thread with the activity, so messages are handled there and qrImage can
     * be updated. Message 11 means the first download finished, and a null bitmap is ignored.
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

    protected void initData() {
        // Headers sent with both requests are a JSON Accept, the user token and a User-Agent. For
        // a Common.getManifestVisionCode value of 12, model X and release 9, the User-Agent reads
        // YiyiAPP/12(Android;ANDROID X;9).
        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                .addHeader("User-Agent", "YiyiAPP/" + Common.getManifestVisionCode(YiApplication.getInstance().getApplicationContext()) + "(Android;ANDROID " + Build.MODEL + ";" + Build.VERSION.RELEASE + ")")
                .addHeader("X-YY-TOKEN", UserController.getInstance().getToken())
                .build();
        try {
            // The two URLs differ only in path and both carry the current uid and the stored
            // qrTime value. A failed build leaves the field null.
            glideUrl = new GlideUrl(UrlRes.getInstance().getUrl() + "/expert/with-out-gzh-qr?_format_=json&uid=" + UserController.getInstance().getUid() + "&time=" + PreferceManager.getInsance().getValueBYkey("qrTime"), headers);
        } catch (Exception e) {

        }
        try {
            glideUrl1 = new GlideUrl(UrlRes.getInstance().getUrl() + "/expert/gzh-qr?_format_=json&uid=" + UserController.getInstance().getUid() + "&time=" + PreferceManager.getInsance().getValueBYkey("qrTime"), headers);
        } catch (Exception e) {

        }
        // Glide's get() blocks, so both loads run here in sequence. The handler is notified
        // between them so the screen QR shows without waiting for the second image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = Glide.with(MyShakeQrCodeActivity.this)
                            .load(glideUrl)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    shareHandler.sendEmptyMessage(11);
                    bitmap1 = Glide.with(MyShakeQrCodeActivity.this)
                            .load(glideUrl1)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
        // Static flag on ShakeService, set while this page is open and reset in onDestroy.
        ShakeService.isShake = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShakeService.isShake = false;
    }

    public String obtainTitle() {
        return "摇一摇二维码";
    }
}
