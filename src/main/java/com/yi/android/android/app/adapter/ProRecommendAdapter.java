/*
 * Lists recommendable ProBaseModel items and lets the user either pick one or open its details.
 * getView reuses the ViewHolder kept in the row's tag and fills the image, name, price and
 * description. It sets two click handlers each time it binds a row. Picking puts the item into the
 * hosting Activity's result as extra "m" and finishes that Activity, so the context must be an
 * Activity. Tapping elsewhere on the row opens the recommendation detail screen for that item.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.ac.pro.ProServiceRecommendActivity;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;

public class ProRecommendAdapter extends BasePlatAdapter<ProBaseModel> {

    public ProRecommendAdapter(Context context) {
        super(context);
    }

    /**
     * Chooses the label of selectTv: true shows the choose text and false the recommend text. The
     * one-argument constructor leaves it false.
     */
    boolean isAdd;

    public ProRecommendAdapter(Context context, boolean isAdd) {
        super(context);
        this.isAdd = isAdd;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_pro_recommend_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ProBaseModel model = getItem(position);
        ImageLoader.getInstance(context, R.drawable.defalutImage).displayImage(model.getImage(), holder.image);
        holder.nameTv.setText(model.getName());
        holder.priceTv.setText(String.valueOf(model.getPrice()));
        holder.contentTv.setText(model.getSkuDesc());
        holder.selectTv.setText(isAdd ? "选择" : "推荐");
        // fromTv is shown only when skuFrom is 2 and realType is the string "2". The GONE branch
        // resets it because rows are recycled.
        if (model.getSkuFrom() == 2 && model.getRealType().equals("2"))
            holder.fromTv.setVisibility(View.VISIBLE);
        else {
            holder.fromTv.setVisibility(View.GONE);
            holder.fromTv.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled row acts on its current position
        // rather than the one it was created for.
        holder.selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // The item is passed as a Serializable or Parcelable extra under key "m", for
                // whoever started this Activity to read.
                i.putExtra("m", getItem(position));
                ((Activity) context).setResult(Activity.RESULT_OK, i);
                ((Activity) context).finish();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.startProRecommendDetail((Activity) context, ProServiceRecommendActivity.DETAIL_RECOMMEND, getItem(position));
            }
        });
        return view;
    }


    class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.priceTv)
        TextView priceTv;
        @Bind(R.id.fromTv)
        TextView fromTv;
        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.selectTv)
        TextView selectTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
