/*
 * Shows a text-only message card using the same view_rp_message layout as RPMessageView, so it
 * binds the same three ids. Its constructors chain to the three-argument one, which inflates and
 * binds. setRes fills the content and sender text, hides the image and strips the sender's
 * drawables.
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

public class SimpleMessageView extends LinearLayout {
    Context context;
    @Bind(R.id.imagIv)
    ImageView imagIv;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.sender)
    TextView sender;

    public SimpleMessageView(Context context) {
        this(context, null);
    }

    public SimpleMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setRes(String con, String name) {
        imagIv.setVisibility(GONE);
        contentTv.setText(con);
        sender.setText(name);
        // Passing null for all four sides removes any drawables the layout places around the
        // sender text.
        sender.setCompoundDrawables(null, null, null, null);
    }

    private void initView() {
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_rp_message, this));
    }
}
