/*
 * Turns each String item of a marquee into a styled TextView: the MarqueeFactory base calls
 * generateMarqueeItemView for each data entry and shows the views it returns.
 */
package com.yi.android.android.app.view.xyzview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.yi.android.R;

public class XYZViewMF extends MarqueeFactory<View, String> {

    private LayoutInflater mInflater;

    public XYZViewMF(Context mContext) {
        super(mContext);
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Builds a fresh TextView on every call, with the blue color resource and an 18 sp text size,
     * so no two items share a view.
     */
    @Override public View generateMarqueeItemView(String data) {
        TextView mView = new TextView(mContext);
        mView.setTextColor(mContext.getResources().getColor(R.color.blue));
        mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mView.setText(data);
        return mView;
    }

}
