/*
 * Builds a chat card whose only filled view is a title naming who started the consultation.
 * onMeasure caps the width at the maximum set in the constructor.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.model.ExpertMessageModel;

/**
 * Chat card for a one-to-one expert consultation message; the chat opens the expert on a tap.
 */
public class ExpertMessageView extends LinearLayout {
    private final TextView titleTv;
    private final int maxWidth;

    public ExpertMessageView(Context context) {
        this(context, null);
    }

    public ExpertMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setMinimumWidth(dp(200));
        // Upper bound for the measured width, used in onMeasure.
        maxWidth = dp(240);
        LayoutInflater.from(context).inflate(R.layout.view_expert_message, this);
        titleTv = (TextView) findViewById(R.id.expertTitleTv);
    }

    /**
     * Converts dp to pixels for this screen, truncated toward zero.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * name is who sent the consultation request ("我" for the user).
     */
    public void setCaseModel(String name, ExpertMessageModel model) {
        titleTv.setText(name + "发起了一对一专家咨询");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Same width rule as the red-packet card: an unspecified or over-wide offer becomes
        // AT_MOST maxWidth.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
