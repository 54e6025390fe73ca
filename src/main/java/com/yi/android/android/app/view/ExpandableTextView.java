/*
 * Shows text clipped to six lines, with a toggle link that switches between full and clipped text.
 * A relayout flag makes onMeasure run its two-pass check only after setText, a toggle or the end
 * of an animation. That check first measures the text unbounded to count its lines, then clips it
 * and shows the toggle when there are more than six. Collapsing animates the text height down to
 * the stored collapsed height when one is known. While the animation runs, the animating flag
 * blocks taps and the two-pass check.
 */
package com.yi.android.android.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that shows at most six lines with a "全文" link under it; the link expands the whole text
 * and then reads "收起". The collapsed height of the text is reported once measured, and a height
 * handed in with setmCollapsedHeight is where a collapse animates to.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * onCollapsedHeight fires only when a collapsed measure yields a height different from the
     * stored one.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);

        void onCollapsedHeight(int collapsedHeight);
    }

    private static final int MAX_COLLAPSED_LINES = 6;
    /**
     * Length of the collapse animation in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private final TextView contentTv;
    private final TextView toggleTv;
    private OnExpandStateChangeListener listener;
    private boolean collapsed = true;
    /**
     * True when the next onMeasure must recount lines and decide the toggle; that measure clears
     * it at its start.
     */
    private boolean relayout = true;
    /**
     * Set while the collapse animation runs. onMeasure then does a plain measure so the animated
     * height is not undone, and toggle taps are ignored.
     */
    private boolean animating = false;
    /**
     * -1 means unknown; onClick animates only when this is positive.
     */
    private int mCollapsedHeight = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentTv = new TextView(context);
        contentTv.setTextColor(Color.parseColor("#333333"));
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (attrs != null) {
            // textSize and textColor given on the tag apply to the text (ids in ascending order).
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            if (a.hasValue(0)) {
                // getDimensionPixelSize already returns pixels, so the size is set in PX to avoid
                // scaling twice.
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
            }
            if (a.hasValue(1)) {
                contentTv.setTextColor(a.getColor(1, Color.parseColor("#333333")));
            }
            a.recycle();
        }
        addView(contentTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        toggleTv = new TextView(context);
        toggleTv.setText("全文");
        toggleTv.setTextColor(Color.parseColor("#576B95"));
        toggleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // 4dp top and bottom and 16dp on the right, which widens the tap area beyond the text.
        toggleTv.setPadding(0, pad, pad * 4, pad);
        toggleTv.setVisibility(GONE);
        toggleTv.setOnClickListener(this);
        addView(toggleTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The height a collapse animates to, as measured on an earlier row.
     */
    public void setmCollapsedHeight(int collapsedHeight) {
        this.mCollapsedHeight = collapsedHeight;
    }

    /**
     * New text always starts collapsed.
     */
    public void setText(CharSequence text) {
        relayout = true;
        collapsed = true;
        toggleTv.setText("全文");
        contentTv.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return contentTv.getText();
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps while the toggle is hidden (text fits in six lines) or an animation is
        // running.
        if (toggleTv.getVisibility() != VISIBLE || animating) {
            return;
        }
        collapsed = !collapsed;
        toggleTv.setText(collapsed ? "全文" : "收起");
        // Animates only when collapsing, a height is known and the text is taller than it; for
        // example 900px with 480px stored animates from 900 to 480. Expanding, or collapsing with
        // no known height, just relayouts and lets onMeasure apply the line limit.
        if (collapsed && mCollapsedHeight > 0 && contentTv.getHeight() > mCollapsedHeight) {
            animateContentHeight(contentTv.getHeight(), mCollapsedHeight);
        } else {
            relayout = true;
            requestLayout();
        }
        if (listener != null) {
            listener.onExpandStateChanged(contentTv, !collapsed);
        }
    }

    /**
     * Drives the text's layout height from one pixel value to the other, requesting a layout on
     * every frame.
     */
    private void animateContentHeight(int from, int to) {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentTv.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                contentTv.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Restores wrap_content so later text sizes itself; the relayout that follows
                // applies the six-line limit, which yields the collapsed height again.
                contentTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                relayout = true;
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips the line check when nothing changed, when the view is gone, or during animation,
        // where the height comes from the animated layout params.
        if (!relayout || getVisibility() == GONE || animating) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;

        // Measure the full text first to learn whether it needs collapsing at all.
        toggleTv.setVisibility(GONE);
        // Lifts any earlier limit so getLineCount reports the full text.
        contentTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Six lines or fewer: the toggle stays hidden and the first measure stands.
        if (contentTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            contentTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleTv.setVisibility(VISIBLE);
        // Second measure, with the toggle shown and, when collapsed, the text limited to six
        // lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // Height of the six-line text. It is kept for later collapse animations and reported
            // when it changed.
            int height = contentTv.getMeasuredHeight();
            if (listener != null && height != mCollapsedHeight) {
                listener.onCollapsedHeight(height);
            }
            mCollapsedHeight = height;
        }
    }
}
