/*
 * Shows a short notice banner with an icon, title, content and id as an overlay window near the
 * top of the screen, then removes it after two seconds. One shared instance holds the application
 * context, the window manager, the cached layout params and a single NoticeTitleView that is added
 * and removed again for each notice. show first cancels any pending timeout and detaches a banner
 * that is already attached, so only one banner is visible and each notice gets its full two
 * seconds.
 */
package com.yi.android.android.app.view.window;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.view.NoticeTitleView;

public class NoticeWindowManager {

    private static NoticeWindowManager instance;

    public static NoticeWindowManager getInstance() {
        if (instance == null) {
            instance = new NoticeWindowManager();
        }
        return instance;
    }

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams params;
    NoticeTitleView mChatBall;
    /**
     * True only between a successful addView and the matching removeView; close checks it before
     * calling removeView.
     */
    boolean isAddWindow = false;
    Context mContext;

    public NoticeWindowManager() {
        init();
    }

    /**
     * Runs its setup only while mContext is null, so repeated calls keep the same window manager,
     * params and view.
     */
    public void init() {
        if (mContext == null) {
            mContext = YiApplication.getInstance().getContext();
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            getChatBallParam();
            mChatBall = new NoticeTitleView(mContext);
        }
    }

    public void show(String iconUrl, String title, String content, String id) {
        try {
            // Dropping the pending timeout first keeps an earlier notice's timer from removing
            // this new banner early.
            handler.removeMessages(0);
            if (!isAddWindow) {
                mChatBall.setRes(iconUrl, title, content, id);
                mWindowManager.addView(mChatBall, params);
                // After 2000 ms message 0 reaches the handler, which closes the banner.
                handler.sendEmptyMessageDelayed(0, 2000);
                // Set only after addView returns; if addView throws, the flag stays false.
                isAddWindow = true;
            } else {
                // The view is still attached, so it has to be removed before addView can attach it
                // again.
                close();
                mChatBall.setRes(iconUrl, title, content, id);
                mWindowManager.addView(mChatBall, params);
                handler.sendEmptyMessageDelayed(0, 2000);
                isAddWindow = true;
            }
        } catch (Exception e) {
            Log.e("NoticeWindowManager", "show failed", e);
        }
    }

    /**
     * Exceptions from removeView are swallowed and leave isAddWindow unchanged.
     */
    public void close() {
        try {
            if (isAddWindow) {
                mWindowManager.removeView(mChatBall);
                isAddWindow = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bound to the looper of the thread that constructs the instance; every message it dispatches,
     * whatever its what value, ends in close.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            close();
        }
    };

    /**
     * Builds the params once and caches them: a full-width, content-high, non-focusable window
     * laid out in screen coordinates, at the left edge, in portrait.
     */
    private WindowManager.LayoutParams getChatBallParam() {
        if (params != null) {
            return params;
        }
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START + Gravity.TOP;
        params.x = 0;
        // The y offset equals the status bar height, so the banner starts just below the status
        // bar.
        params.y = getStatusBarHeight(YiApplication.getInstance().getApplicationContext());
        params.dimAmount = 0.6f;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }

    /**
     * Looks up the platform's status bar dimension by name; if the lookup returns id 0, a fixed 40
     * px is used instead.
     */
    public static int getStatusBarHeight(Context context) {
        int result;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 40;
        }
        return result;
    }


}
