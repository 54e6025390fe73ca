/*
 * A toolbar row with a back control, a title and an optional right-hand image, configured from XML
 * attributes. Every constructor leads into initView, which inflates the layout into this view,
 * binds the fields, applies the attributes and wires both click areas. The public setters
 * afterwards only change visibility, text, image or the stored listeners. Right-image taps go to
 * the view-taking listener if one is set, otherwise to the no-argument one. Back taps first record
 * a page-return event, then call the left listener or fall back to the activity's back press.
 */
package com.yi.android.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.logic.DotController;

public class CommonTitleView extends LinearLayout {

    @Bind(R.id.backImage)
    ImageView backImage;
    @Bind(R.id.titleText)
    TextView  titleText;
    @Bind(R.id.moreImage)
    ImageView moreImage;
    Context    context;
    @Bind(R.id.mainToolbar)
    RelativeLayout mainToolbar;
    @Bind(R.id.textBackTv)
    View           textBackTv;
    private OnRightClickListener     onRightClickListener;
    private OnRightClickListener1    onRightClickListener1;
    private OnLeftClickListener onLeftClickListener;


    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    /**
     * Toggles the back image and the text beside it together, matching how initView applies the
     * showBack attribute.
     */
    public void setShowLeft(boolean isShow) {
        if (isShow) {
            backImage.setVisibility(View.VISIBLE);
            textBackTv.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
            textBackTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击
     * @param onRightClickListener
     */
    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * 设置点击
     * @param onRightClickListener
     */
    public void setOnRightClickListener(OnRightClickListener1 onRightClickListener) {
        // A listener set here takes priority over one set through the other overload; both can be
        // stored at the same time.
        this.onRightClickListener1 = onRightClickListener;
    }
    /**
     * 自定义左键点击事件
     * @param onLeftClickListener
     */
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    private void initView(AttributeSet attrs) {
        // Inflating with this as root attaches the layout and returns this view, so the bind below
        // fills this object's fields.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_common_title, this);
        ButterKnife.bind(view);


        // 样式属性按下标读取：0 右侧图标，1 显示返回，2 显示右侧图标，3 标题
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        // Defaults: back shown, right image hidden, and the title is null when the attribute is
        // missing.
        boolean showBack = a.getBoolean(1, true);
        boolean showMore = a.getBoolean(2, false);
        String titleName = a.getString(3);


        backImage.setVisibility(showBack ? VISIBLE : GONE);
        view.findViewById(R.id.textBackTv).setVisibility(showBack ? VISIBLE : GONE);
        if (showMore) {
            // Falls back to im_more_icon when no icon resource is given; the icon is only read
            // when showMore is true.
            int resId = a.getResourceId(0, R.drawable.im_more_icon);
            moreImage.setVisibility(VISIBLE);
            moreImage.setImageResource(resId);
        } else {
            moreImage.setVisibility(GONE);
        }
        moreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener1 != null)
                    onRightClickListener1.onRightClick(v);
                else if (onRightClickListener != null)
                    onRightClickListener.onRightClick();

            }
        });
        titleText.setText(titleName);


        findViewById(R.id.backLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (context instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) context;
                        // Only BaseActivity hosts get a page-return record, tagged with their page
                        // title.
                        DotController.getInstance().writeCach("页面返回", activity.getPageTitle());
                    }

                    // Any exception in this handler is caught and ignored, including the cast when
                    // the context is not an Activity, so a failure in the logging call above also
                    // skips the back action.
                    if(onLeftClickListener!=null) onLeftClickListener.onLeftClick();
                    else ((Activity) context).onBackPressed();

                } catch (Exception e) {

                }
            }
        });


        // Recycled only after all attribute reads, including the icon lookup above.
        a.recycle();
    }

    /**
     * Always makes the right image visible, even when the showMore attribute hid it.
     */
    public void setRightImg(int res){
        moreImage.setVisibility(VISIBLE);
        moreImage.setImageResource(res);
    }

    public String getTitleText(){
        return titleText.getText().toString();
    }

    public void setTitleText(String content){
        titleText.setText(content);
    }

    /**
     * 右边点击
     */
    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * 右边点击
     */
    public interface OnRightClickListener1 {
        void onRightClick(View moreImage);
    }

    /**
     * 左边点击
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

}
