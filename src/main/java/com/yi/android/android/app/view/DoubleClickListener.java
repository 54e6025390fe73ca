package com.yi.android.android.app.view;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that tells a single tap from a double tap: a second press within 300 ms is a
 * double tap, otherwise the single tap is reported once that time has passed.
 */
public class DoubleClickListener implements View.OnTouchListener {

    public interface DoubleClickCallBack {
        void oneClick();

        void doubleClick();
    }

    private static final long DOUBLE_TIME = 300;

    private final DoubleClickCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count = 0;

    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            if (count == 1) {
                callBack.oneClick();
            }
            count = 0;
        }
    };

    public DoubleClickListener(DoubleClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            if (count == 1) {
                handler.postDelayed(singleTap, DOUBLE_TIME);
            } else if (count == 2) {
                handler.removeCallbacks(singleTap);
                count = 0;
                callBack.doubleClick();
            }
        }
        return true;
    }
}
