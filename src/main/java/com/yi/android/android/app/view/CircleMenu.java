/*
 * A custom View that places its text entries on a circle around the view's center and lets the
 * user drag a round avatar from the center onto one of them. The constructors and setReuce keep a
 * fixed entry at index 0 of showText, ahead of any caller entries, and initEveryPoint turns the
 * entries into positions once the view has a width. draw paints a line and a circle per entry, the
 * center disc, the avatar at (tempX, tempY) shown through a bitmap shader, and an optional remark
 * label. onTouchEvent moves the avatar only when the press began on the center. On release it
 * reports the entry under the finger through OnGroupCallBack and then parks the avatar at (-100,
 * -100).
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yi.android.R;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class CircleMenu extends View {


    /**
     * Index 0 holds the fixed entry added by the constructors and setReuce, and draw paints it
     * with its own set of paints.
     */
    public List<String> showText = new ArrayList<>();
    /**
     * This is the view center, set to half the width and height in onMeasure and setReuce. It
     * stays 0 until a width is known.
     */
    private int mPointX = 0;
    private int mPointY = 0;


    Paint unGroupPaint;
    Paint unGroupSelectPaint;
    Paint roundPaint;
    Paint textPaint;
    Paint linePaint;
    Paint firstLinePaint;
    Paint centerBgPaint;
    Paint centerImgBgPaint;
    Paint remarkPaint;
    Paint remarkTextPaint;
    Paint selectedPaint;

    /**
     * itemRoundR is the radius of each entry circle and of the avatar. Entry centers sit
     * parentRoundR - itemRoundR from the view center, 20 px with the defaults of 50 and 30.
     */
    float itemRoundR;
    float parentRoundR;
    /**
     * This is drawn in a rounded label under the avatar. An empty or null value hides the label.
     */
    String remark = "张铁柱";

    Bitmap bitmap = null;
    /**
     * updateShaderMatrix rebuilds this as the square around (tempX, tempY). The avatar circle is
     * drawn at its center.
     */
    RectF centerRect;

    public void setOnGroupCallBack(OnGroupCallBack onGroupCallBack) {
        this.onGroupCallBack = onGroupCallBack;
    }

    /**
     * When this is null, drops are not reported.
     */
    public OnGroupCallBack onGroupCallBack;


    public CircleMenu(Context context) {
        super(context);
        initView(context, null);
        showText.add(0, "新增分组");
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        showText.add(0, "新增分组");
    }

    /**
     * The list is copied in order behind the fixed entry, so [A, B] becomes [fixed, A, B]. The
     * list must be non-null, since the loop runs before the try. Positions are rebuilt only if the
     * view already has a width; otherwise a later onMeasure builds them. Exceptions inside the try
     * are swallowed.
     */
    public void setReuce(List<String> list) {
        showText = new ArrayList<>();
        for (int posititon = 1; posititon <= list.size(); posititon++) {
            showText.add(list.get(posititon - 1));
        }
        showText.add(0, "新增分组");
        try {
            mPointX = getWidth() / 2;
            mPointY = getHeight() / 2;
            if (mPointX > 0)

                initEveryPoint();
            // Resetting tempX and tempY brings the avatar back to the center, even after it was
            // parked off the view.
            tempX = mPointX;
            tempY = mPointY;
        } catch (Exception e) {
        }
        invalidate();
    }

    public CircleMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        showText.add(0, "新增分组");
    }


    /**
     * The two dimensions are read by index from the CircleMenu styleable, with defaults of 30 and
     * 50 px. With null attrs, both defaults apply.
     */
    void initView(Context context, AttributeSet AttributeSet) {
        TypedArray array = context.obtainStyledAttributes(AttributeSet, R.styleable.CircleMenu);
        itemRoundR = array.getDimension(0, 30);
        parentRoundR = array.getDimension(1, 50);
        array.recycle();
        initPaint();
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.head_me);

    }

    /**
     * postInvalidate lets this be called off the UI thread. The shader picks up the new bitmap
     * when draw calls init.
     */
    public void setBm(Bitmap bm) {
        this.bitmap = bm;
        postInvalidate();
    }

    /**
     * getWidth reflects the last layout, so on the very first pass it is 0 and no positions are
     * built. A later measure or setReuce fills them in.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        init();
        try {
            mPointX = getWidth() / 2;
            mPointY = getHeight() / 2;
            if (mPointX > 0)

                initEveryPoint();
            tempX = mPointX;
            tempY = mPointY;
        } catch (Exception e) {
        }

    }

    /**
     * This starts empty, so draw paints nothing of its own until positions exist.
     */
    LocationModel[] itemLocation = new LocationModel[0];

    void initEveryPoint() {
        itemLocation = new LocationModel[showText.size()];
        // The step is computed in float, so 7 entries get 51.43 degrees each. An empty list
        // gives no points, and itemLocation stays empty.
        float num = 360f / showText.size();
        // Angles run in degrees from entry 0, using sin for x and cos for y, so entry 0 sits
        // straight below the center. With 4 entries at the 20 px default distance, the points are
        // (cx, cy+20), (cx+20, cy), (cx, cy-20) and (cx-20, cy).
        for (int position = 0; position < showText.size(); position++) {
            itemLocation[position] = new LocationModel
                    (mPointX + (float) ((parentRoundR - itemRoundR) * Math.sin(Math.PI * (num * position) / 180)),
                            mPointY + (float) ((parentRoundR - itemRoundR) * Math.cos(Math.PI * (num * position) / 180)),
                            showText.get(position)
                    );
        }
    }


    /**
     * groupName is the entry under the avatar. While one is hovered, it keeps its normal paint and
     * every other entry switches to the lighter select paint. With no hovered entry, all entries
     * use their normal paints.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (itemLocation.length == 0)
            return;
        boolean isFirst;
        String groupName = currentGroupName(tempX, tempY);
        int position = 0;
        for (LocationModel model : itemLocation) {
            isFirst = position == 0;
            if (isFirst) {
                canvas.drawLine(model.x, model.y, mPointX, mPointY, firstLinePaint);
                if (!StringTools.isNullOrEmpty(groupName))
                    canvas.drawCircle(model.x, model.y, itemRoundR, groupName.equals(model.text) ? unGroupPaint : unGroupSelectPaint);
                else
                    canvas.drawCircle(model.x, model.y, itemRoundR, unGroupPaint);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float top = fontMetrics.top;
                float bottom = fontMetrics.bottom;
                Rect sourceRect = new Rect((int) (model.x - itemRoundR), (int) (model.y - itemRoundR), (int) (model.x + itemRoundR), (int) (model.y + itemRoundR));
                // The baseline is centerY minus the average of top and bottom, which centers the
                // text vertically. For example, top -20 and bottom 5 give centerY + 7.5, truncated
                // to centerY + 7.
                int baseLinY = (int) (sourceRect.centerY() - top / 2 - bottom / 2);
                canvas.drawText(model.text, sourceRect.centerX(), baseLinY, textPaint);
            } else {
                canvas.drawLine(model.x, model.y, mPointX, mPointY, linePaint);
                if (!StringTools.isNullOrEmpty(groupName))
                    canvas.drawCircle(model.x, model.y, itemRoundR, model.text.equals(groupName) ? roundPaint : selectedPaint);
                else
                    canvas.drawCircle(model.x, model.y, itemRoundR, roundPaint);
                // Unlike entry 0, the text of other entries uses the circle center as its
                // baseline, so it sits slightly above center.
                canvas.drawText(model.text, model.x, model.y, textPaint);
            }
            position++;
            // These run inside the loop, after each entry, so the center disc covers the inner end
            // of every line drawn so far and the avatar ends up on top.
            canvas.drawCircle(mPointX, mPointY, itemRoundR + DisplayUtil.dip2px(getContext(), 10), centerBgPaint);
            canvas.drawCircle(tempX, tempY, itemRoundR + DisplayUtil.dip2px(getContext(), 1), remarkPaint);
            canvas.drawCircle(tempX, tempY, itemRoundR, centerImgBgPaint);

            // init re-centers the shader on the current (tempX, tempY), so the avatar image
            // follows the drag.
            init();
            canvas.drawCircle(centerRect.centerX(), centerRect.centerY(), itemRoundR, mFillPaint);
            if (!StringTools.isNullOrEmpty(remark)) {
                // The label is 70 dp wide and spans from 12 dp to 35 dp below the avatar center,
                // with 12 dp corner radii.
                RectF sourceRect = new RectF((int) (tempX - DisplayUtil.dip2px(getContext(), 35)), (int) (tempY + DisplayUtil.dip2px(getContext(), 12)), (int) (tempX + DisplayUtil.dip2px(getContext(), 35)), (int) (tempY + DisplayUtil.dip2px(getContext(), 35)));
                canvas.drawRoundRect(sourceRect, DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12), remarkPaint);
                Paint.FontMetrics fontMetrics = remarkTextPaint.getFontMetrics();
                float top = fontMetrics.top;
                float bottom = fontMetrics.bottom;
                // This uses the same centering as entry 0's text, nudged 2 dp lower.
                int baseLinY = (int) (sourceRect.centerY() - top / 2 - bottom / 2) + DisplayUtil.dip2px(getContext(), 2);
                canvas.drawText(remark, sourceRect.centerX(), baseLinY, remarkTextPaint);
            }

        }


    }

    public void setRemark(String remark) {
        this.remark = remark;
        postInvalidate();
    }

    /**
     * Each paint is created once. Stroke widths and text sizes come from dp and sp through
     * DisplayUtil, so they scale with screen density.
     */
    void initPaint() {
        //分组的小点
        roundPaint = new Paint();
        roundPaint.setColor(Color.parseColor("#687fed"));
        roundPaint.setAntiAlias(true);
        //头像样式
        centerImgBgPaint = new Paint();
        centerImgBgPaint.setColor(Color.parseColor("#ffffff"));
        centerImgBgPaint.setAntiAlias(true);
        //备注样式
        remarkPaint = new Paint();
        remarkPaint.setColor(Color.parseColor("#687fed"));
        remarkPaint.setAntiAlias(true);

        remarkTextPaint = new Paint();
        remarkTextPaint.setColor(Color.parseColor("#ffffff"));
        remarkTextPaint.setAntiAlias(true);
        remarkTextPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        remarkTextPaint.setTextAlign(Paint.Align.CENTER);
        //菜单的背景
        centerBgPaint = new Paint();
        centerBgPaint.setColor(Color.parseColor("#e1eef6"));
        centerBgPaint.setAntiAlias(true);
        //未分组的小点
        unGroupPaint = new Paint();
        unGroupPaint.setColor(Color.parseColor("#f19226"));
        unGroupPaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(Color.parseColor("#a7d8f9"));
        selectedPaint.setAntiAlias(true);

        unGroupSelectPaint = new Paint();
        unGroupSelectPaint.setColor(Color.parseColor("#f3cda2"));
        unGroupSelectPaint.setAntiAlias(true);

        //分组间的 分割线条
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#e1eef6"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 3));
        linePaint.setStyle(Paint.Style.STROKE);
        //文字的样式
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 14));
        textPaint.setTextAlign(Paint.Align.CENTER);
        //未分组的样式
        firstLinePaint = new Paint();
        firstLinePaint.setColor(Color.parseColor("#f5ebe0"));
        firstLinePaint.setAntiAlias(true);
        firstLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 3));
        firstLinePaint.setStyle(Paint.Style.STROKE);

    }

    BitmapShader mShader;
    Paint mFillPaint;

    private Matrix mShaderMatrix = new Matrix();

    /**
     * Without a bitmap, this returns at once and leaves the shader and fill paint as they were.
     */
    private void init() {
        if (bitmap == null) {
            return;
        }
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setShader(mShader);
        updateShaderMatrix();
    }

    /**
     * The bitmap is scaled to cover centerRect and centered, cropping the overflow. For example, a
     * 200x100 bitmap into a 60x60 square gives scale 0.6, a width of 120 and dx of -30, so its
     * middle 60 px show.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        mShaderMatrix.set(null);
        centerRect = new RectF(tempX - itemRoundR, tempY - itemRoundR, tempX + itemRoundR, tempY + itemRoundR);
        // The aspect ratios are compared by cross-multiplying, which avoids division: a bitmap
        // wider than the square scales by height, otherwise by width.
        if (bitmap.getWidth() * centerRect.height() > centerRect.width() * bitmap.getHeight()) {
            scale = centerRect.height() / (float) bitmap.getHeight();
            dx = (centerRect.width() - bitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = centerRect.width() / (float) bitmap.getWidth();
            dy = (centerRect.height() - bitmap.getHeight() * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + centerRect.left, (int) (dy + 0.5f) + centerRect.top);

        mShader.setLocalMatrix(mShaderMatrix);
    }


    /**
     * This is true only for a gesture whose ACTION_DOWN fell inside the center square. It gates
     * both dragging and reporting.
     */
    boolean canMove = false;
    /**
     * At rest the avatar sits at the center. It follows the finger during a drag and sits at -100,
     * -100 after a reported drop, until the next down, measure or setReuce.
     */
    float tempX;
    float tempY;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test uses the square around the center circle, so touches in its corners
                // also start a drag.
                canMove = new Rect((int) (mPointX - itemRoundR), (int) (mPointY - itemRoundR), (int) (mPointX + itemRoundR), (int) (mPointY + itemRoundR)).contains((int) event.getX(), (int) event.getY());
                tempX = mPointX;
                tempY = mPointY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canMove) {
                    tempX = event.getX();
                    tempY = event.getY();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canMove) {
                    tempX = mPointX;
                    tempY = mPointY;
                    // The release point is used because tempX and tempY were just reset to the
                    // center.
                    String groupName = currentGroupName(event.getX(), event.getY());
                    if (onGroupCallBack != null && !StringTools.isNullOrEmpty(groupName)) {
                        onGroupCallBack.groupName(groupName);
                        // Parking the avatar outside the view hides it after a report. A drop on
                        // no entry instead snaps it back to the center.
                        tempX = -100f;
                        tempY = -100f;
                    }

                    canMove = false;

                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                canMove = false;
                tempX = mPointX;
                tempY = mPointY;
                postInvalidate();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The first entry in itemLocation order whose center is closer than 2 * itemRoundR wins. With
     * a radius of 30, a point 50 px from an entry matches, since 50 < 60. This returns "" when
     * nothing is that close or no positions exist.
     */
    String currentGroupName(float x, float y) {
        float dx;
        float dy;
        for (LocationModel model : itemLocation) {
            dx = Math.abs(model.x - x);
            dy = Math.abs(model.y - y);
            if (Math.sqrt(dx * dx + dy * dy) < itemRoundR * 2) {
                return model.text;
            }
        }
        return "";
    }


    public class LocationModel {
        public LocationModel(float x, float y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }

        public float x;
        public float y;
        public String text;
    }

    /**
     * The name passed in is the entry's text, which can also be the fixed entry at index 0.
     */
    public interface OnGroupCallBack {
        void groupName(String name);
    }
}
