/*
 * Stacks two full-size children, the picture below and the frame overlay above, and both get the
 * same square from getFrame because both fill the layout. After a new bitmap, the picture's first
 * layout scales and centres it so it just covers the frame. Pans, pinches and double taps then
 * change mScaleMatrix with post operations, and after each change keepFrameCovered shifts the
 * picture back over the frame before the matrix is shown. clip() renders the picture view into a
 * bitmap and cuts out the frame.
 */
package com.yi.android.android.app.view.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crop area: the picture can be moved and pinched (a double tap zooms in and out) under a square
 * frame, and clip() returns the part of the picture inside the frame. The picture always covers
 * the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView mZoomImageView;
    private final ClipImageBorderView mClipImageView;
    /**
     * Space between the frame and the left and right edges.
     */
    private final int mHorizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp turned into pixels for this screen.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        // Added last, the overlay draws on top; a plain View with no listeners does not consume
        // touches, so gestures reach the picture beneath.
        addView(mClipImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * The picture inside the frame, at screen resolution. Safe to call off the main thread.
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    private RectF getFrame(View view) {
        // Square of the width less both paddings, capped at the height, centred; e.g. 1080 by 1600
        // with 60px padding gives 960 at left 60, top 320, and 1600 by 900 gives 900 at left 350,
        // top 0.
        float size = view.getWidth() - 2 * mHorizontalPadding;
        if (size > view.getHeight()) {
            size = view.getHeight();
        }
        float left = (view.getWidth() - size) / 2f;
        float top = (view.getHeight() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    /**
     * Dims everything outside the frame and draws the frame's border.
     */
    private class ClipImageBorderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float borderWidth;

        ClipImageBorderView(Context context) {
            super(context);
            borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF frame = getFrame(this);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#AA000000"));
            // Top and bottom bands span the full width, while the side bands run only between the
            // frame's top and bottom, so no area is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }
    }

    /**
     * Movable, zoomable picture under the frame.
     */
    private class ClipZoomImageView extends ImageView {
        /**
         * Largest zoom as a multiple of the cover scale.
         */
        private static final float MAX_SCALE_TIMES = 4f;

        private final Matrix mScaleMatrix = new Matrix();
        private final float[] matrixValues = new float[9];
        private final ScaleGestureDetector mScaleGestureDetector;
        private final GestureDetector mGestureDetector;
        /**
         * Scale at which the picture just covers the frame; the lower zoom limit and the reference
         * for double tap.
         */
        private float mInitScale = 1f;
        /**
         * Set by a new bitmap and cleared after the first fit in onLayout, so later layouts leave
         * the user's zoom and position alone.
         */
        private boolean once = true;
        private float lastX;
        private float lastY;
        /**
         * Finger count of the previous event; a change re-anchors the pan point.
         */
        private int lastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (getDrawable() == null) {
                        return true;
                    }
                    float scale = getScale();
                    float factor = detector.getScaleFactor();
                    // The factor is clamped so the scale stays within init and 4 times init, e.g.
                    // init 0.5, scale 1.8, factor 1.2 would give 2.16, so the factor becomes 2.0 /
                    // 1.8.
                    if (scale * factor < mInitScale) {
                        factor = mInitScale / scale;
                    }
                    if (scale * factor > mInitScale * MAX_SCALE_TIMES) {
                        factor = mInitScale * MAX_SCALE_TIMES / scale;
                    }
                    mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Zooming out around a pinch point can open a gap inside the frame, which is
                    // closed before the matrix is shown.
                    keepFrameCovered();
                    setImageMatrix(mScaleMatrix);
                    return true;
                }
            });
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Below twice the cover scale it zooms to twice, otherwise back to the cover
                    // scale; e.g. init 0.5 and scale 0.7 give target 1.0 and factor about 1.43.
                    float target = getScale() < mInitScale * 2 ? mInitScale * 2 : mInitScale;
                    float factor = target / getScale();
                    mScaleMatrix.postScale(factor, factor, e.getX(), e.getY());
                    keepFrameCovered();
                    setImageMatrix(mScaleMatrix);
                    return true;
                }
            });
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            once = true;
            // Asks for a layout pass, in which onLayout does the fit for the new picture.
            requestLayout();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            Drawable d = getDrawable();
            // The fit waits until both a picture and a laid-out size exist.
            if (!once || d == null || getWidth() == 0) {
                return;
            }
            once = false;
            RectF frame = getFrame(this);
            // E.g. a 960px frame and a 2000 by 1000 picture give max(0.48, 0.96) = 0.96, so the
            // height fills the frame and the width overflows it.
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // The smallest scale at which the picture covers the frame.
            mInitScale = Math.max(frame.width() / dw, frame.height() / dh);
            mScaleMatrix.reset();
            // Centres the unscaled picture, then scales about the view centre so it stays centred.
            mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
            mScaleMatrix.postScale(mInitScale, mInitScale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(mScaleMatrix);
        }

        private float getScale() {
            mScaleMatrix.getValues(matrixValues);
            // The matrix only gets translations and uniform scales, so MSCALE_X is the current
            // zoom.
            return matrixValues[Matrix.MSCALE_X];
        }

        private RectF getMatrixRectF() {
            RectF rect = new RectF();
            Drawable d = getDrawable();
            if (d != null) {
                rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                // mapRect gives the picture's bounds on screen under the current matrix.
                mScaleMatrix.mapRect(rect);
            }
            return rect;
        }

        /**
         * Moves the picture back so that it leaves no gap inside the frame.
         */
        private void keepFrameCovered() {
            RectF rect = getMatrixRectF();
            RectF frame = getFrame(this);
            float dx = 0;
            float dy = 0;
            // Each axis is corrected on one side only; e.g. picture left at 100 and frame left at
            // 60 give dx = -40.
            if (rect.left > frame.left) {
                dx = frame.left - rect.left;
            } else if (rect.right < frame.right) {
                dx = frame.right - rect.right;
            }
            if (rect.top > frame.top) {
                dy = frame.top - rect.top;
            } else if (rect.bottom < frame.bottom) {
                dy = frame.bottom - rect.bottom;
            }
            mScaleMatrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A consumed event, such as the second DOWN of a double tap, reaches neither the pinch
            // detector nor the pan tracking.
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }
            mScaleGestureDetector.onTouchEvent(event);

            // Moving follows the centre of all fingers.
            float x = 0;
            float y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x = x / pointerCount;
            y = y / pointerCount;
            // When a finger lands or lifts the centre jumps, e.g. from 100 to 200 when a second
            // finger lands at 300, so the anchor is reset to keep the picture from jumping.
            if (pointerCount != lastPointerCount) {
                lastX = x;
                lastY = y;
            }
            lastPointerCount = pointerCount;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getDrawable() != null) {
                        mScaleMatrix.postTranslate(x - lastX, y - lastY);
                        keepFrameCovered();
                        setImageMatrix(mScaleMatrix);
                    }
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting makes the first event of the next gesture re-anchor.
                    lastPointerCount = 0;
                    break;
                default:
                    break;
            }
            // Returning true keeps every event of the gesture coming here.
            return true;
        }

        Bitmap clip() {
            // The bitmap is the view's size, so the result is the frame's size in screen pixels,
            // e.g. 960 by 960.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // draw renders the picture through its current matrix.
            draw(canvas);
            RectF frame = getFrame(this);
            return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
        }
    }
}
