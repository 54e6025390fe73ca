/*
 * Draws the picture through a single image matrix built from two parts. A base matrix places the
 * unzoomed drawable in the padded view as the stored scale type says, and a support matrix holds
 * the user's zoom and pan on top of it. Scale and gesture detectors change only the support
 * matrix. After every change, checkAndDisplayMatrix nudges it so the picture stays centred or
 * edge-to-edge, then applies the combined matrix. New drawables, size changes and scale-type
 * changes rebuild the base matrix, and new pictures also clear the zoom.
 */
package com.yi.android.android.app.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that, once enable() is called, can be pinched, double-tapped and dragged to look at
 * the picture more closely. The scale type set on it places the unzoomed picture. Inside a pager
 * the pager still turns pages when the picture is not zoomed or is dragged past its edge.
 */
public class PhotoView extends ImageView {

    /**
     * These limits apply to the support matrix only, so 1 means the picture as its scale type
     * places it.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch array filled by getScale; checkAndDisplayMatrix reads its translation entries right
     * after a getScale call.
     */
    private final float[] mMatrixValues = new float[9];
    private final RectF mDisplayRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private boolean isEnable = false;
    /**
     * Scale type used for the base matrix while zooming is on, since the real ImageView type must
     * then be MATRIX.
     */
    private ScaleType mScaleType = ScaleType.FIT_CENTER;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps each step so the zoom stays within 1–4. At a zoom of 3.5, a pinch factor
                // of 1.5 would give 5.25, so the factor becomes 4 / 3.5 ≈ 1.14.
                if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // Scroll distances are the previous point minus the current one, so they are
                // negated to move the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                allowParentAtEdge(distanceX);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles between 2.5 and 1 around the tapped point: from 1 the step is ×2.5, and
                // from 2.5 or more the zoom returns to 1.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (isLongClickable()) {
                    performLongClick();
                }
            }
        });
    }

    /**
     * Turns zooming on.
     */
    public void enable() {
        if (isEnable) {
            return;
        }
        // The current type is remembered for the base matrix, and MATRIX becomes FIT_CENTER
        // because it cannot place the picture by itself. The view must then use MATRIX for
        // setImageMatrix to take effect.
        mScaleType = super.getScaleType() == ScaleType.MATRIX ? ScaleType.FIT_CENTER : super.getScaleType();
        isEnable = true;
        super.setScaleType(ScaleType.MATRIX);
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    /**
     * Turns zooming off and shows the picture with its scale type again.
     */
    public void disable() {
        if (!isEnable) {
            return;
        }
        isEnable = false;
        super.setScaleType(mScaleType);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // While zooming is on, a non-matrix type only changes how the base matrix places the
        // picture; the view itself keeps MATRIX.
        if (!isEnable || scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
            return;
        }
        mScaleType = scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return isEnable ? mScaleType : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts unzoomed; before enable() this does nothing.
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void resetZoom() {
        if (isEnable) {
            mSuppMatrix.reset();
            updateBaseMatrix();
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Places the unzoomed picture in the view as its scale type says.
     */
    private void updateBaseMatrix() {
        // Skips calls made before enable(), and calls made before the field initialisers have run.
        if (!isEnable || mBaseMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // Without a sized drawable and a laid-out view, the base matrix stays identity and is
        // shown as it is.
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            displayMatrix();
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float widthScale = viewWidth / dw;
        float heightScale = viewHeight / dh;
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // Example: a 540×540 picture in a 1080×1920 view. The default FIT_CENTER scales by 2 and
        // shifts down by (1920 - 1080) / 2 = 420. CENTER_CROP scales by max(2, 3.56).
        // CENTER_INSIDE keeps a scale of 1 and centres the picture 270 px in and 690 px down.
        switch (mScaleType) {
            case CENTER:
                mBaseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
                break;
            case CENTER_CROP: {
                float scale = Math.max(widthScale, heightScale);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1f, Math.min(widthScale, heightScale));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            case FIT_XY:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            default:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        // Padding is added after placing because the sizes above exclude it.
        mBaseMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        checkAndDisplayMatrix();
    }

    /**
     * Returns the one shared rect, which is overwritten on each call, or null when there is no
     * drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // The base matrix is applied first, then the zoom and pan in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Keeps the zoomed picture inside the view: centred where it is smaller, without gaps where
     * it is larger.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float dx = 0;
            float dy = 0;
            // Compares against the full view size, padding included.
            if (rect.width() <= viewWidth) {
                // A narrower picture is centred, and a wider one with a gap on one side is moved
                // back. For example, a 2000 px wide picture whose left edge is at 50 gets dx =
                // -50.
                dx = (viewWidth - rect.width()) / 2f - rect.left;
                // getScale refills mMatrixValues, so the next line reads the support matrix's
                // current shift and cancels it.
                if (getScale() <= MIN_SCALE) {
                    // Unzoomed, the picture stays where its scale type put it.
                    dx = -mMatrixValues[Matrix.MTRANS_X];
                }
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
                if (getScale() <= MIN_SCALE) {
                    dy = -mMatrixValues[Matrix.MTRANS_Y];
                }
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        displayMatrix();
    }

    private void displayMatrix() {
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Lets a parent pager take the drag once the picture cannot move further that way.
     */
    private void allowParentAtEdge(float distanceX) {
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }
        RectF rect = getDisplayRect(getDrawMatrix());
        // The parent may take over when the picture is no wider than the view. It may also take
        // over when the finger moves right (negative distanceX) with the left edge already at 0,
        // or moves left with the right edge already at the view's right side.
        boolean atEdge = rect == null || rect.width() <= getWidth()
                || (distanceX < 0 && rect.left >= 0)
                || (distanceX > 0 && rect.right <= getWidth());
        if (atEdge) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before enable(), or when there is no picture, touches go to the normal ImageView
        // handling.
        if (!isEnable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Each new touch first stops the parent from intercepting, so a pager cannot steal a
            // zoom or a pan; allowParentAtEdge lifts this again.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture coming to the detectors.
        return true;
    }
}
