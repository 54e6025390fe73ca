/*
 * Builds a chat card from an ImCustMessage. The constructor inflates the card layout and keeps its
 * four child views. init() fills them from the ImEnvelopes carried in the message's param, and
 * onMeasure caps the width. The message's msgState decides both which description is shown and
 * whether the card is dimmed. init() can run again on the same view, because every view it touches
 * is set on each call.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImCustMessage;

import com.yi.android.R;
import com.yi.android.model.im.ImEnvelopes;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Chat card for a red-packet message: icon, title, description and footer. Once the packet has a
 * state (it was opened), the second description is shown instead of the first when there is one.
 */
public class EvelopsMessageView extends LinearLayout {
    private final ImageView iconIv;
    private final TextView titleTv;
    private final TextView descTv;
    private final TextView footerTv;
    private final int maxWidth;

    public EvelopsMessageView(Context context) {
        this(context, null);
    }

    public EvelopsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setMinimumWidth(dp(220));
        // Upper bound for the measured width, applied in onMeasure.
        maxWidth = dp(240);
        LayoutInflater.from(context).inflate(R.layout.view_evelops_message, this);
        iconIv = (ImageView) findViewById(R.id.evelopsIconIv);
        titleTv = (TextView) findViewById(R.id.evelopsTitleTv);
        descTv = (TextView) findViewById(R.id.evelopsDescTv);
        footerTv = (TextView) findViewById(R.id.evelopsFooterTv);
    }

    /**
     * Converts dp to pixels for this screen and truncates toward zero; 12dp gives 24px at density
     * 2.0 and 18px at density 1.5.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The message's param must be an ImEnvelopes.
     */
    public void init(ImCustMessage message) {
        // Unchecked cast: a param of any other type throws ClassCastException here.
        ImEnvelopes envelopes = (ImEnvelopes) message.param;
        ImageLoader.getInstance(getContext()).displayImage(envelopes.getIcoUrl(), iconIv);
        titleTv.setText(envelopes.getTitle());
        // Any non-empty msgState counts as opened; null or empty counts as unopened.
        boolean opened = !StringTools.isNullOrEmpty(message.msgState);
        // An opened packet without desc2 falls back to the first description.
        if (opened && !StringTools.isNullOrEmpty(envelopes.getDesc2())) {
            descTv.setText(envelopes.getDesc2());
        } else {
            descTv.setText(envelopes.getDesc());
        }
        footerTv.setText(envelopes.getFooter());
        // A null or empty footer hides the row so it takes no space.
        footerTv.setVisibility(StringTools.isNullOrEmpty(envelopes.getFooter()) ? GONE : VISIBLE);
        // Opened cards are drawn at 70% opacity.
        setAlpha(opened ? 0.7f : 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED spec, or any width above maxWidth, becomes AT_MOST maxWidth. A 1080px
        // offer with a 720px maxWidth becomes at most 720px, while a 500px AT_MOST or EXACTLY
        // offer is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
