/*
 * Holds one on/off flag that a tap flips through performClick or that setCheck sets directly, each
 * redrawing the view. onDraw fills the padded area with a pill-shaped track coloured by the state
 * and puts a white thumb at the right end when on and the left end when off. The default size is
 * 50 by 30dp unless the parent fixes it.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap flips it.
 */
public class SwitchButton extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean check = false;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(Color.WHITE);
        // Without this a plain View would not call performClick on a tap.
        setClickable(true);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setCheck(!check);
        // The state is flipped before click listeners run, so they read the new value.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        trackPaint.setColor(check ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Thumb gap is 8% of the height, e.g. height 90 gives radius 45 and a thumb radius of 45 -
        // 7.2 = 37.8.
        float inset = height * 0.08f;
        // The thumb centre sits one radius in from the end, so the circle lines up with the
        // track's round cap.
        float cx = check ? rect.right - radius : rect.left + radius;
        canvas.drawCircle(cx, rect.centerY(), radius - inset, thumbPaint);
    }
}
