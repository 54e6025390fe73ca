/*
 * Shows a popup whose behaviour depends on the DlgModel passed in the "m" extra. Type 1 loads the
 * background image on a worker thread and hands it to the handler, which sizes the image view to
 * it. Type 2 shows an invite button; other types just display the image. Tapping the image opens
 * authentication for type 1 or the invite page for type 2, reports the action to DlgController and
 * closes; for other types the tap does nothing. The close icon only finishes.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.cach.PreferceManager;
import com.bumptech.glide.Glide;
import com.yi.android.R;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.DlgController;
import com.yi.android.logic.UMController;
import com.yi.android.logic.WeixinShareController;
import com.yi.android.model.DlgModel;
import com.yi.android.model.ShareModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;

public class DlgActivity extends Activity {

    ImageView qrImage;
    FrameLayout frameLayout;
    /**
     * Written by the loader thread and read by the handler once the message arrives.
     */
    Bitmap myBitmap;
    // Scales the image view's height to the loaded bitmap's aspect ratio
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Nothing is shown until the worker thread has stored a bitmap.
            if (myBitmap == null) {
                return;
            }
            int iw = myBitmap.getWidth();
            int ih = myBitmap.getHeight();
            ViewGroup.LayoutParams lp = qrImage.getLayoutParams();
            // Keeps the view's width and derives the height from the image's proportions. For
            // example, a width of 600 with an 800x400 bitmap gives 600*400/800 = 300. Integer
            // division drops any fraction.
            lp.height = lp.width * ih / iw;
            qrImage.setLayoutParams(lp);
            qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
            qrImage.setImageBitmap(myBitmap);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlg);
         // Runs after setContentView, because it looks up the close icon in the layout set just
         // above.
         initView();
        qrImage = (ImageView) findViewById(R.id.qrImage);
        frameLayout = (FrameLayout) findViewById(R.id.rootLayout);
        final DlgModel model = (DlgModel) getIntent().getSerializableExtra("m");
        if (model.getDlg() == 1) {
            qrImage.setBackgroundResource(R.drawable.common_rect_white);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Glide's get() blocks until the image is ready, which is why this runs on
                        // its own thread. Integer.MIN_VALUE for both sizes asks Glide for the
                        // image at its original size.
                        myBitmap = Glide.with(DlgActivity.this)
                                .load(model.getDlgBgUrl())
                                .asBitmap()
                                .centerCrop()
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        // The view is only touched inside the handler, which was created on the
                        // activity's thread, so the worker never changes views directly.
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else if(model.getDlg() == 2){
            findViewById(R.id.iviteBt).setVisibility(View.VISIBLE);
            findViewById(R.id.iviteBt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If getting or sharing the share model throws, the catch opens the invite
                        // page URL from preferences instead. Both paths report the invite and
                        // close the popup.
                        ShareModel shareModel = CommonController.getInstance().getShareModel();
                        WeixinShareController.getInstance().shareInvent(shareModel);
                        DlgController.getInstance().dlgInvite();
                        finish();
                    } catch (Exception e) {
                        IntentTool.information(DlgActivity.this, PreferceManager.getInsance().getValueBYkey("invitePageUrl"));
                        DlgController.getInstance().dlgInvite();
                        finish();
                    }
                }
            });
            ImageLoader.getInstance(DlgActivity.this).displayImage11(model.getDlgBgUrl(), qrImage);
        } else {
            // Any type other than 1 or 2 only shows the image, and tapping it does nothing.
            ImageLoader.getInstance(DlgActivity.this).displayImage11(model.getDlgBgUrl(), qrImage);

        }
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getDlg() == 1) {
                    IntentTool.authenticationActivity(DlgActivity.this);
                    DlgController.getInstance().dlgVer();
                    DlgActivity.this.finish();
                } else if (model.getDlg() == 2) {
                    IntentTool.information(DlgActivity.this, PreferceManager.getInsance().getValueBYkey("invitePageUrl"));
                    DlgController.getInstance().dlgInvite();
                    DlgActivity.this.finish();
                }
            }
        });
    }


    protected void initView() {
        // Reports a system_shake count through UMController each time the popup is created.
        UMController.getInstance().count(UMController.system_shake);
        // Close simply finishes without reporting anything to DlgController.
        findViewById(R.id.colseIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public String obtainTitle() {
        return "活动";
    }
}
