/*
 * Shows a notice row with an icon, a title and a content line; tapping it opens MainActivity with
 * the given id as the "identify" extra. initView inflates the layout and caches the three child
 * views. setRes fills them and installs the click handler.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.utils.android.ImageLoader;

public class NoticeTitleView extends LinearLayout {
    ImageView iv;
    TextView titleTv;
    TextView contentTv;
    Context context;

    public NoticeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeTitleView(Context context) {
        super(context);
        initView(context);

    }

    public NoticeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_notice_title, this);
        iv = (ImageView) findViewById(R.id.iv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        contentTv = (TextView) findViewById(R.id.contentTv);
        this.context = context;
    }

    public void setRes(String iconUrl, String title, String content, final String id) {
        // Images load through the application context rather than this view's context.
        ImageLoader.getInstance(YiApplication.getInstance().getApplicationContext()).displayImage(iconUrl, iv);
        titleTv.setText(title);
        contentTv.setText(content);
        // Each call replaces the previous listener, so a tap sends the id from the latest setRes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("identify", id);
                // The stored context may not be an Activity, and starting an activity from a
                // non-Activity context requires the new-task flag.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
