/*
 * An EditText that reports back-key presses to a listener before the input method handles them.
 * setBackListener stores one listener, and onKeyPreIme calls it with this view.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class SoftInputEdite extends EditText {
    private BackListener listener;

    public SoftInputEdite(Context context) {
        super(context);
    }

    public SoftInputEdite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputEdite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    /**
     * Returning false leaves the key to normal handling, so the keyboard still reacts to back. The
     * event action is not checked, so the listener runs on both key-down and key-up of one press.
     * With no listener set, nothing is called.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null)
            listener.back(this);
        return false;
    }

    public interface BackListener {
        public void back(TextView view);
    }
}
