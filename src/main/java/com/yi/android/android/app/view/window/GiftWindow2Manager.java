/*
 * Shows a full-screen popup for an ImGiftModel over the current BaseActivity, with sender name,
 * remark, description, sender avatar, a second image from the model, and a GIF loaded after
 * download. Each show call dismisses any open popup and inflates a fresh window, so every gift
 * gets its own views. setParentAc must first supply a live BaseActivity. show then fills the
 * views, displays the window and hands ResourseController a Handler that decodes the GIF into the
 * window it was created for.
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

public class GiftWindow2Manager {
    /**
     * Supplied through setParentAc; every show inflates views with it, so it must be set before
     * the first show.
     */
    Activity parentAc;

    static GiftWindow2Manager instance;

    public static GiftWindow2Manager getInstance() {
        if (instance == null)
            instance = new GiftWindow2Manager();
        return instance;
    }

    /**
     * False until a window has been built.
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


    PopupWindow window;
    ViewGroup containerView;

    /**
     * Replaces window and every view field; handlers from earlier shows keep their own references
     * to the old window, and show relies on this for late GIF callbacks.
     */
    public PopupWindow initWindow() {
        window = new PopupWindow();
        containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.window_gift2, null);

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
        // Any key event, down or up, logs and closes the window; setFocusable below lets the popup
        // receive key events.
        containerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("window 返回了");
                window.dismiss();
                return false;
            }
        });

        headView = (ImageView) containerView.findViewById(R.id.headView);
        iv = (GifImageView) containerView.findViewById(R.id.iv);
        avarIv= (ImageView) containerView.findViewById(R.id.avarIv);
        nameTv = (TextView) containerView.findViewById(R.id.nameTv);
        remarkTv = (TextView) containerView.findViewById(R.id.remarkTv);
        descTv = (TextView) containerView.findViewById(R.id.descTv);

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

    ImageView headView;//发送人头像
    TextView nameTv;
    TextView remarkTv;
    TextView descTv;

    TextView okTv;
    GifImageView iv;
    ImageView avarIv;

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
            BaseActivity rootActivity = (BaseActivity) parentAc;
            if (rootActivity.getRootView() == null) {
                return;
            }
            // A new window is built every time, and an open one is dismissed first, so the
            // previous gift popup closes before the new one appears.
            if (window == null) {
                initWindow();
            } else {
                dissMiss();
                initWindow();
            }
            nameTv.setText(model.getRealName());
            remarkTv.setText(model.getRemark());
            descTv.setText(model.getRpDesc());
            ImageLoader.getInstance(parentAc).displayImage(model.getWxUserAvatar(), headView);
            ImageLoader.getInstance(parentAc).displayImage(model.getRpImgUrl(), avarIv);
            window.showAtLocation(rootActivity.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            // Example: if another show runs before this download finishes, that show dismisses
            // this window, so isShowing returns false and this handler does nothing.
            final PopupWindow giftWindow = window;
            final GifImageView giftIv = iv;
            // The Handler is created on the calling thread's Looper, so show must be called from a
            // thread that has one, normally the main thread.
            Handler hd=new Handler(){

                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    // A decode failure is ignored and leaves the image view unchanged.
                    if(giftWindow.isShowing()) {
                        try {

                            GifDrawable gifFromStream = new GifDrawable(ResourseController.getInstace().getLHUri(model.getGifUrl()));
                            giftIv.setImageDrawable(gifFromStream);
                        } catch (Exception e) {
                        }
                    }
                }
            };
            ResourseController.getInstace().downLoadYH(model.getGifUrl(),hd);
        } catch (Exception e) {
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
            Logger.e(e.getLocalizedMessage());
        }

    }


    /**
     * Sizes the window to the default display's pixel width and height and logs both; window must
     * already be assigned.
     */
    private void calWidthAndHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        window.setWidth(dm.widthPixels);
        Logger.e("width" + dm.widthPixels);
        Logger.e("height" + dm.heightPixels);

        window.setHeight(dm.heightPixels);
    }
}
