/*
 * Shows a small centered popup with an animated microphone image and runs the animation only while
 * the popup is visible. One shared instance builds the window lazily on the first getWindow call,
 * inflating it from the application context, and keeps the AnimationDrawable taken from the image
 * background. show starts the animation after displaying the popup, and dimss stops it after
 * dismissing.
 */
package com.yi.android.android.app.view.window;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;

public class VoiceWindow {

    private AnimationDrawable frameAnimation;
    PopupWindow window;

    static VoiceWindow instance;

    /**
     * No context argument is needed because the layout is inflated from the application context.
     */
    public static VoiceWindow getInstance() {
        if (instance == null) {
            instance = new VoiceWindow();
        }

        return instance;
    }

    public PopupWindow getWindow() {

        if (window != null) {
            return window;
        } else {
            window = new PopupWindow();
        }

        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Fixed height of 400 pixels, with the width wrapping the content.
        window.setHeight(400);

        View containerView = LayoutInflater.from(YiApplication.getInstance().getApplicationContext()).inflate(R.layout.voice_sending, null);


        window.setFocusable(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(containerView);
        window.setOutsideTouchable(true);

        ImageView mMicImage = (ImageView) containerView.findViewById(R.id.microphone);

        mMicImage.setBackgroundResource(R.drawable.animation_voice);
        // Assigned only inside getWindow, so show and dimss call getWindow first to make sure it
        // exists before starting or stopping it.
        frameAnimation = (AnimationDrawable) mMicImage.getBackground();

        return window;
    }

    public void show(View rootView) {
        if (rootView == null) {
            return;
        }

        PopupWindow window = getWindow();

        if (window == null) {
            return;
        }

        // Ignored when already visible, so the animation is not restarted.
        if (window.isShowing()) {
            return;
        }

        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        frameAnimation.start();


    }

    public void dimss() {
        PopupWindow window = getWindow();

        if (window == null) {
            return;
        }

        if (!window.isShowing()) {
            return;
        }

        window.dismiss();

        frameAnimation.stop();

    }
}
