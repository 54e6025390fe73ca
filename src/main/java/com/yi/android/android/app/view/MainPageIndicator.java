/*
 * Draws a centered row of small circles, one per page, with the circle at the current index in a
 * darker color. setSize sets the count and asks for a new measure. setViewPager copies the pager's
 * position and keeps it current through a page-change listener. Nothing is drawn for one page or
 * none.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page, with the current page's dot highlighted.
 */
public class MainPageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int size = 0;
    private int current = 0;

    public MainPageIndicator(Context context) {
        this(context, null);
    }

    public MainPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dot radius of 3dp and spacing of 8dp, converted to pixels once.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Follows the pager's current page from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        current = viewPager.getCurrentItem();
        // Redraws on each page selection so the highlight follows the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    /**
     * The number of dots; a single page shows none.
     */
    public void setSize(int size) {
        this.size = size;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is all dots plus the gaps between them: 4 dots at radius 6px with a 16px gap give
        // 4*12 + 3*16 = 96px, plus padding. Math.max stops zero dots from producing a negative
        // gap.
        int w = (int) (size * radius * 2 + Math.max(0, size - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One page or none draws nothing, although the space measured for one dot remains.
        if (size <= 1) {
            return;
        }
        float total = size * radius * 2 + (size - 1) * gap;
        // Centers the row on the full view width and starts at the first dot's center.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < size; i++) {
            // A current value outside 0..size-1 highlights no dot.
            paint.setColor(i == current ? Color.parseColor("#888888") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
