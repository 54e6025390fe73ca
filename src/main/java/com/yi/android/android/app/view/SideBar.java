/*
 * Draws the LETTERS array from top to bottom in equal slices of the padded height and highlights
 * the slice whose index is stored in choose. onTouchEvent maps the finger's y through
 * letterIndexAt to a slice. Only when that index differs from choose does it store it, tell the
 * listener and redraw. Up or cancel resets choose to -1 and redraws with no highlight. onMeasure
 * asks for one font line per label, so a wrap_content height fits all 29 labels.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index (↑, ☆, A–Z, #). Touching or sliding over it reports the letter under the
 * finger each time it changes; lifting the finger reports onNoChooseLetter.
 */
public class SideBar extends View {

    public interface OnChooseLetterChangedListener {
        void onChooseLetter(String s);

        void onNoChooseLetter();
    }

    public static final String[] LETTERS = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChooseLetterChangedListener onChooseLetterChangedListener;
    /**
     * Index into LETTERS of the highlighted label, or -1 when no finger is down; comparing against
     * it makes the listener hear each letter once per visit, not on every MOVE.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp turned into pixels for this screen's density and font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnChooseLetterChangedListener(OnChooseLetterChangedListener listener) {
        this.onChooseLetterChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int width = resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // One font spacing per label plus vertical padding, e.g. a spacing of 15px gives 29 * 15 =
        // 435px before padding; resolveSize lets an exact or at-most spec from the parent override
        // it.
        int defaultHeight = (int) (paint.getFontSpacing() * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        // Text is drawn with CENTER alignment, so x is the middle of the padded content width.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = i == choose;
            paint.setColor(selected ? Color.parseColor("#3F9AF7") : Color.parseColor("#666666"));
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Baseline of slice i: its vertical middle, moved down by half of (descent + ascent),
            // ascent being negative; e.g. itemHeight 20, i 2, no padding, ascent -11, descent 3
            // gives 50 + 4 = 54.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    private float getItemHeight() {
        // Float division keeps slices from drifting through integer rounding.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    /**
     * The index of the letter at height y of this view, clamped to the first and last letter.
     */
    int letterIndexAt(float y) {
        // The cast truncates, e.g. paddingTop 10, itemHeight 20, y 55 gives 45 / 20 = 2.25 so
        // index 2, "A"; a finger above or below the view lands on the first or last label through
        // the clamps.
        int index = (int) ((y - getPaddingTop()) / getItemHeight());
        if (index < 0) {
            index = 0;
        }
        if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // getY is relative to this view, matching the padding-based slices in
                // letterIndexAt.
                int index = letterIndexAt(event.getY());
                if (index != choose) {
                    choose = index;
                    if (onChooseLetterChangedListener != null) {
                        onChooseLetterChangedListener.onChooseLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming the DOWN is what keeps the following MOVE and UP events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (onChooseLetterChangedListener != null) {
                    onChooseLetterChangedListener.onNoChooseLetter();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
