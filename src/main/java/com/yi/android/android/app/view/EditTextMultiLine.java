package com.yi.android.android.app.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line text box for long entries (diagnosis, summaries, feedback) placed inside scrolling
 * screens: while the finger is on it and the text can scroll, the parent does not take the drag.
 */
public class EditTextMultiLine extends EditText {

    public EditTextMultiLine(Context context) {
        super(context);
        init();
    }

    public EditTextMultiLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextMultiLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(getInputType() | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setVerticalScrollBarEnabled(true);
    }

    /**
     * The text box itself; its text is the entered content.
     */
    public EditText getContentEditText() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
