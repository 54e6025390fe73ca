/*
 * Turns each integer passed to setProgress into one of four display states and sets the button
 * text to match. In the progress state, onDraw paints a full track circle and a progress arc over
 * the cleared button. Entering the progress state starts a 300 ms animation that grows the ring
 * from the centre. Until that animation ends, setProgress only stores the number, and the end
 * listener then hands the button back to the state manager.
 */
package com.yi.android.android.app.view.cpb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Button that shows a download's progress: 0 shows its own text (idle), 1–99 a ring filling up,
 * 100 "下载完成" and -1 "下载失败". Going from text to the ring is animated; progress that arrives
 * while it animates is applied when it ends.
 */
public class CircularProgressButton extends Button {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;

    /**
     * The state follows the last applied progress, and only PROGRESS makes onDraw paint the ring.
     */
    private enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    private final StateManager mStateManager;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final CharSequence mIdleText;
    private final String mCompleteText = "下载完成";
    private final String mErrorText = "下载失败";
    private State mState = State.IDLE;
    private int mProgress = IDLE_STATE_PROGRESS;
    private final int mMaxProgress = 100;
    /**
     * True from the start of morphToProgress until its animation ends; while it is set,
     * setProgress changes neither state nor text.
     */
    private boolean mMorphingInProgress;
    /**
     * Share of the full ring radius that is drawn, from 0 to 1; it stays 1 outside the grow
     * animation.
     */
    private float mMorphFraction = 1f;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIdleText = getText();
        // 3 dp converted to pixels and used for both ring strokes; at a density of 2 this is 6 px.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3F9AF7"));
        mStateManager = new StateManager(this);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // While the ring is coming in the value is only kept; the animation's end applies it.
        if (mMorphingInProgress) {
            return;
        }
        mStateManager.saveProgress(this);
        // Anything at or above 100 counts as complete. Values below -1 match no branch, so state
        // and text stay as they were and the view is only redrawn.
        if (mProgress >= mMaxProgress) {
            mState = State.COMPLETE;
            setText(mCompleteText);
        } else if (mProgress > IDLE_STATE_PROGRESS) {
            // Later values from 1 to 99 keep the ring and only change how much of it onDraw fills;
            // the animation runs only when the button enters this state from another one.
            if (mState != State.PROGRESS) {
                mState = State.PROGRESS;
                setText("");
                morphToProgress();
            }
        } else if (mProgress == IDLE_STATE_PROGRESS) {
            mState = State.IDLE;
            setText(mIdleText);
        } else if (mProgress == ERROR_STATE_PROGRESS) {
            mState = State.ERROR;
            setText(mErrorText);
        }
        invalidate();
    }

    private void morphToProgress() {
        mMorphingInProgress = true;
        final OnAnimationEndListener endListener = new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                mMorphingInProgress = false;
                mStateManager.checkState(CircularProgressButton.this);
            }
        };
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMorphFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pinned to 1 so the ring ends at full size whatever the last animated value was.
                mMorphFraction = 1f;
                endListener.onAnimationEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState != State.PROGRESS) {
            return;
        }
        float stroke = progressPaint.getStrokeWidth();
        // The radius leaves room for the stroke and grows with the animation. On a 200×80 px
        // button with a 6 px stroke it is (40 - 6) × fraction, which is 34 px when the animation
        // is done. A result of zero or less, as on the first frame, draws nothing.
        float radius = (Math.min(getWidth(), getHeight()) / 2f - stroke) * mMorphFraction;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // Progress is clamped to 0–100, turned into degrees and drawn clockwise from the top
        // (-90°); 25 gives a 90° quarter arc.
        float sweep = 360f * Math.max(0, Math.min(mProgress, mMaxProgress)) / mMaxProgress;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
    }
}
