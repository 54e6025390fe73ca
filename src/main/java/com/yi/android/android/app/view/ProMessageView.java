/*
 * Displays a product message card with an image, name, price, sender name and a conditional source
 * marker. The one- and two-argument constructors pass null attributes and a zero default style to
 * the three-argument one. That constructor inflates view_pro_message into this layout and binds
 * the fields, so setCaseModel can be called right after construction.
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
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.ImageLoader;

public class ProMessageView extends LinearLayout {
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.priceTv)
    TextView priceTv;
    @Bind(R.id.fromTv)
    TextView fromTv;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.sender)
    TextView sender;
    Context context;

    public ProMessageView(Context context) {
        this(context, null);
    }

    public ProMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor assigns context and runs initView; the other two reach it through
     * this(...).
     */
    public ProMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setCaseModel(String name, ProBaseModel model) {
        // The image URL is loaded into image through an ImageLoader instance obtained with the
        // defalutImage drawable resource.
        ImageLoader.getInstance(context,R.drawable.defalutImage).displayImage(model.getImage(), image);
        nameTv.setText(model.getName());
        // The price is rendered with String.valueOf, so no currency or decimal formatting is
        // added.
        priceTv.setText(String.valueOf(model.getPrice()));
        nameTv.setText(model.getName());
        sender.setText(name);
        // fromTv is shown only when both tests pass. For example, skuFrom 2 with realType "2"
        // gives VISIBLE, and skuFrom 2 with "1" gives GONE. getRealType must be non-null whenever
        // skuFrom is 2, because equals is called on it.
        if (model.getSkuFrom() == 2 && model.getRealType().equals("2")) {
            fromTv.setVisibility(VISIBLE);
        } else {
            fromTv.setVisibility(GONE);
        }

    }

    private void initView() {
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_pro_message, this));
    }
}
