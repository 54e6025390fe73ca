package com.yi.android.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.android.R;

/**
 * A settings row: a label (the android:text given in the layout) on the left, a value on the
 * right and, when the row leads to another screen, an arrow.
 */
public class LineControllerView extends LinearLayout {

    private final TextView nameTv;
    private final TextView contentTv;
    private final TextView arrowTv;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            setPadding(padding, padding, padding, padding);
        }
        LayoutInflater.from(context).inflate(R.layout.view_line_controller, this);
        nameTv = (TextView) findViewById(R.id.lineControllerName);
        contentTv = (TextView) findViewById(R.id.lineControllerContent);
        arrowTv = (TextView) findViewById(R.id.lineControllerArrow);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence name = a.getText(0);
            a.recycle();
            nameTv.setText(name);
        }
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public String getContent() {
        return contentTv.getText().toString();
    }

    /**
     * Shows the arrow that marks the row as leading to another screen.
     */
    public void setCanNav(boolean canNav) {
        arrowTv.setVisibility(canNav ? VISIBLE : GONE);
    }
}
