/*
 * Shows a full-screen gift popup over the current BaseActivity for an ImGiftModel, filling in
 * sender name, remark, description and avatar, then loading the gift animation asynchronously. The
 * single shared instance holds whichever activity setParentAc last gave it. show checks that
 * activity, builds the window through initWindow when needed, records the model as currentModel,
 * and asks ResourseController to download the GIF with a Handler that decodes it when signalled.
 * The OK button and any key event dismiss the popup, and dissMiss closes it from outside.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.logic.ResourseController;
import com.yi.android.model.ImGiftModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.Logger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GiftWindow1Manager {
    /**
     * Set from outside through setParentAc; show silently does nothing until it is a live
     * BaseActivity with a root view.
     */
    Activity parentAc;

    static GiftWindow1Manager instance;
    public static GiftWindow1Manager getInstance() {
        if (instance == null)
            instance = new GiftWindow1Manager();
        return instance;
    }

    /**
     * False before any window has been built.
     */
    public boolean isShow() {
        if (window == null) {
            return false;
        }
        return window.isShowing();
    }



    public void setParentAc(Activity parentAc) {
        this.parentAc = parentAc;
    }

    public Activity getParentAc() {
        return parentAc;
    }

    PopupWindow window;
    ViewGroup containerView;

    /**
     * Each call creates a new window and views, replacing the fields. show calls this while window
     * is null or was built for another activity; otherwise the views are reused.
     */
    public PopupWindow initWindow() {
        window = new PopupWindow();
        containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.window_gift1, null);

        okTv = (TextView) containerView.findViewById(R.id.okTv);
        // An empty click listener makes the container clickable, so taps on its background are
        // consumed instead of passing on.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                window.dismiss();
            }
        });
        // Any key event, down or up, closes the window; setFocusable below lets the popup receive
        // keys such as back.
        containerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                window.dismiss();
                return false;
            }
        });

        iv = (GifImageView) containerView.findViewById(R.id.iv);
        nameTv = (TextView) containerView.findViewById(R.id.nameTv);

        remarkTv = (TextView) containerView.findViewById(R.id.remarkTv);
        descTv = (TextView) containerView.findViewById(R.id.descTv);
        headView = (ImageView) containerView.findViewById(R.id.headView);

        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(containerView);
        // With clipping off and the size taken from the display metrics, the popup covers the
        // whole display when shown at 0,0.
        window.setClippingEnabled(false);
        window.setOutsideTouchable(false);
        calWidthAndHeight(parentAc);
        return window;
    }

    private ImGiftModel currentModel;

    ImageView headView;//发送礼物人头像
    TextView nameTv;
    TextView remarkTv;
    TextView descTv;

    TextView okTv;
    GifImageView iv;

    /**
     * Each early return leaves any open window as it is; exceptions thrown while showing are
     * caught and logged, not rethrown.
     */
    public void show(final ImGiftModel model) {
        if (model == null)
            return;
        try {
            if (!model.needShow())
                return;
            if (parentAc == null || parentAc.isFinishing())
                return;
            if (!(parentAc instanceof BaseActivity))
                return;
            final BaseActivity rootActivity = (BaseActivity) parentAc;
            if (rootActivity.getRootView() == null) {
                return;
            }
            // Comparing the container's context with parentAc means that after setParentAc
            // switches activity, the views are inflated again for the new one.
            if (window == null || containerView.getContext() != parentAc) {
                initWindow();
            }
            // Example: showing gift A and then gift B before A's download finishes sets
            // currentModel to B, so A's handler finds model != currentModel and leaves B's image
            // alone.
            currentModel = model;
            window.showAtLocation(rootActivity.getRootView(), Gravity.NO_GRAVITY, 0, 0);

            nameTv.setText(model.getRealName());
            remarkTv.setText(model.getRemark());
            descTv.setText(model.getRpDesc());
            //headView
            ImageLoader.getInstance(parentAc).displayImage(model.getWxUserAvatar(), headView);
        // The no-argument Handler binds to the calling thread's Looper, so show must run on a
        // Looper thread. The GIF is decoded from its local URI only if the window is still open and
        // this model is the latest shown. A decode failure clears iv.
        Handler hd=new Handler(){

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(isShow() && model == currentModel) {
                    try {
                        GifDrawable gifFromStream = new GifDrawable(ResourseController.getInstace().getLHUri(model.getGifUrl()));
                        iv.setImageDrawable(gifFromStream);
                    } catch (Exception e) {
                        iv.setImageDrawable(null);
                    }
                }
            }
        };
            // The handler passed here is the only path that sets iv's image, so the GIF appears
            // only after the download signals.
            ResourseController.getInstace().downLoadYH(model.getGifUrl(),hd);

        }catch (Exception e){
            Logger.e(e.getLocalizedMessage());
        }

    }


    // 让背景变暗
    private void lightoff() {
        WindowManager.LayoutParams lp = parentAc.getWindow().getAttributes();
        lp.alpha = 0.3f;
        parentAc.getWindow().setAttributes(lp);
    }

    // 还原popupwindow灰色效果
    private void lighton() {
        WindowManager.LayoutParams lp = parentAc.getWindow().getAttributes();
        lp.alpha = 1f;
        parentAc.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing while the activity is missing, even if the window is open.
     */
    public void dissMiss() {
        try {
            if (parentAc == null) {
                return;
            }
            if (window == null) {
                return;
            }
            if (window.isShowing()) {
                window.dismiss();

            }
        } catch (Exception e) {

        }

    }


    /**
     * Must run after window is assigned, as initWindow does; a default display of 1080 by 1920
     * pixels gives the window exactly that width and height.
     */
    private void calWidthAndHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        window.setWidth(dm.widthPixels);
        window.setHeight(dm.heightPixels);
    }
}
