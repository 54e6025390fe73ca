/*
 * Once a listener is set, takes every touch and passes on only press, release and cancel; with no
 * listener, TextView handles touches as usual.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Press-and-hold label (hold to talk): reports the press, the release and a cancelled touch.
 */
public class TouchTextView extends TextView {

    public interface OnTouchEvent {
        void actionDown(View v);

        void actionUp(View v);

        void actionCancle(View v);
    }

    private OnTouchEvent onTouchEvent;

    public TouchTextView(Context context) {
        super(context);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchEvent(OnTouchEvent onTouchEvent) {
        this.onTouchEvent = onTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchEvent == null) {
            // With no listener the view keeps TextView's own click and long-press handling.
            return super.onTouchEvent(event);
        }
        // Masked actions keep extra fingers' POINTER_DOWN and POINTER_UP out of these cases, so
        // they are not reported.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEvent.actionDown(this);
                break;
            case MotionEvent.ACTION_UP:
                onTouchEvent.actionUp(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                onTouchEvent.actionCancle(this);
                break;
            default:
                break;
        }
        // Returning true for every action, the DOWN included, keeps the later UP or CANCEL coming
        // to this view.
        return true;
    }
}
