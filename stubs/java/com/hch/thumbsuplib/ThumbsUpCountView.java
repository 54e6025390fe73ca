// Stand-in for the ThumbsUp library (com.hch.thumbsuplib.ThumbsUpCountView): shows a count with a mark that is
// coloured while "thumbs up" is on, and plays a short bounce when the state changes.
package com.hch.thumbsuplib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThumbsUpCountView extends LinearLayout {

    private static final int ON = Color.parseColor("#FF5B5B");
    private static final int OFF = Color.parseColor("#999999");

    private final TextView countTv;
    private final GradientDrawable mark = new GradientDrawable();
    private boolean thumbsUp;

    public ThumbsUpCountView(Context context) {
        this(context, null);
    }

    public ThumbsUpCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbsUpCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(8);
        // The mark is a plain coloured dot, where the library's view draws a thumbs-up icon.
        mark.setShape(GradientDrawable.OVAL);
        mark.setSize(size, size);
        mark.setBounds(0, 0, size, size);
        countTv = new TextView(context);
        countTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        countTv.setCompoundDrawables(mark, null, null, null);
        countTv.setCompoundDrawablePadding(dp(4));
        addView(countTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        show();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void initData(boolean thumbsUp, int count) {
        this.thumbsUp = thumbsUp;
        countTv.setText(String.valueOf(count));
        show();
    }

    /**
     * Plays the change for the state initData last set (the callers set the new state first).
     */
    public void priseChange() {
        ScaleAnimation bounce = new ScaleAnimation(thumbsUp ? 1.3f : 0.7f, 1f, thumbsUp ? 1.3f : 0.7f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(300);
        countTv.startAnimation(bounce);
    }

    private void show() {
        mark.setColor(thumbsUp ? ON : OFF);
        countTv.setTextColor(thumbsUp ? ON : OFF);
    }
}
