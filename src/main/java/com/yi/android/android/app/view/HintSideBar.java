/*
 * Joins a SideBar with a centered hint box, registering itself as the bar's letter listener. While
 * a letter is chosen the box shows it, and the box hides when none is; both events are passed on
 * to the owner's listener. The bar fills the full height on the right edge, and the box is a 70dp
 * square in the center, hidden until the first letter.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A SideBar on the right edge with a large hint of the letter being touched in the middle. Placed
 * over the list it indexes (match_parent); only the bar itself takes touches.
 */
public class HintSideBar extends RelativeLayout implements SideBar.OnChooseLetterChangedListener {

    private final SideBar sideBar;
    private final TextView hintTv;
    private SideBar.OnChooseLetterChangedListener onChooseLetterChangedListener;

    public HintSideBar(Context context) {
        this(context, null);
    }

    public HintSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built with the one-argument constructor, so no layout attributes reach the bar.
        sideBar = new SideBar(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        barParams.addRule(ALIGN_PARENT_RIGHT);
        addView(sideBar, barParams);
        sideBar.setOnChooseLetterChangedListener(this);

        // Side of the square hint box, in pixels.
        int size = dp(70);
        hintTv = new TextView(context);
        hintTv.setGravity(Gravity.CENTER);
        hintTv.setTextColor(Color.WHITE);
        hintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        GradientDrawable bg = new GradientDrawable();
        // Semi-transparent black fill with rounded corners.
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(dp(8));
        hintTv.setBackground(bg);
        hintTv.setVisibility(GONE);
        LayoutParams hintParams = new LayoutParams(size, size);
        hintParams.addRule(CENTER_IN_PARENT);
        addView(hintTv, hintParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnChooseLetterChangedListener(SideBar.OnChooseLetterChangedListener listener) {
        this.onChooseLetterChangedListener = listener;
    }

    @Override
    public void onChooseLetter(String s) {
        // Each chosen letter replaces the hint text and shows the box, then the owner's listener,
        // if any, gets the same letter.
        hintTv.setText(s);
        hintTv.setVisibility(VISIBLE);
        if (onChooseLetterChangedListener != null) {
            onChooseLetterChangedListener.onChooseLetter(s);
        }
    }

    @Override
    public void onNoChooseLetter() {
        // The box hides before the owner is told, so the hint vanishes even when no listener is
        // set.
        hintTv.setVisibility(GONE);
        if (onChooseLetterChangedListener != null) {
            onChooseLetterChangedListener.onNoChooseLetter();
        }
    }
}
