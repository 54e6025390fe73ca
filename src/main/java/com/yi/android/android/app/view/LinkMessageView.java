/*
 * Shows a shared link as a card with a title, a text line and an icon taken from an ImLinkMessage.
 * Construction inflates the layout into this view and binds its fields through ButterKnife.
 * setCaseModel then fills them from the message's req, falling back to a placeholder icon.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImLinkMessage;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

public class LinkMessageView extends LinearLayout {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.sender)
    TextView sendertv;
    ImLinkMessage caseModel;
    Context context;

    public LinkMessageView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public LinkMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    /**
     * 设置啊数据
     *
     * @param caseModel
     */
    public void setCaseModel(ImLinkMessage caseModel) {
        this.caseModel = caseModel;
        // Any exception while filling, such as a null req, is swallowed and the views are reset
        // to an empty card.
        try {
            title.setText(caseModel.req.getTitle());
            content.setText(caseModel.req.getContent());
            // The grey background and default icon are set first. An empty icon URL leaves this
            // placeholder in place, and a remote load replaces it only when a URL is present.
            image.setBackgroundColor(Color.parseColor("#f7f7f7"));
            image.setImageResource(R.drawable.urlicon);
            if(StringTools.isNullOrEmpty(caseModel.req.getIcoUrl())){

            }else {
                ImageLoader.getInstance(getContext()).displayCenterLink(caseModel.req.getIcoUrl(), image);
            }
        } catch (Exception e) {
            e.printStackTrace();
            title.setText("");
            content.setText("");
            image.setBackgroundColor(Color.parseColor("#f7f7f7"));
            image.setImageResource(R.drawable.urlicon);
        }

    }

    private void initView(AttributeSet attrs) {
        // With this as root and attach on, inflate returns this view itself, so ButterKnife binds
        // the fields declared in this class.
        View view=LayoutInflater.from(context).inflate(R.layout.view_link_message, this);
        ButterKnife.bind(view);
        // The layout and driver views from the shared layout are hidden in every instance of this
        // card.
        view.findViewById(R.id.layout).setVisibility(GONE);
        view.findViewById(R.id.driver).setVisibility(GONE);
    }
}
