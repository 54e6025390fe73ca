/*
 * Passes a click to onNoDoubleClick only if ButtonUtils.isFastDoubleClick returns false for the
 * view id and more than MIN_CLICK_DELAY_TIME ms have passed since this listener's last accepted
 * click.
 */
package com.yi.android.android.app.view;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first click passes. If a click is accepted at t, one
        // at t+1500 is dropped and one at t+2500 is accepted.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
