/*
 * Displays a message card with an icon, content text and summary line. The shorter constructors
 * chain to the three-argument one, which inflates view_rp_message into this layout and binds the
 * three fields through initView. setRes can therefore be called as soon as the view exists.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.model.MessageRpModel;
import com.yi.android.utils.android.ImageLoader;

public class RPMessageView extends LinearLayout {
    Context context;
    @Bind(R.id.imagIv)
    ImageView imagIv;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.sender)
    TextView sender;

    public RPMessageView(Context context) {
        this(context, null);
    }

    public RPMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RPMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The icon is loaded from the model's rpIcon URL into imagIv. contentTv gets the content, and
     * the sender line gets the model's rpSummary.
     */
    public void setRes(String name, MessageRpModel model) {
        ImageLoader.getInstance(context).displayImage(model.getRpIcon(), imagIv);
        contentTv.setText(model.getContent());
        sender.setText(model.getRpSummary());
    }

    private void initView() {
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_rp_message, this));
    }
}
