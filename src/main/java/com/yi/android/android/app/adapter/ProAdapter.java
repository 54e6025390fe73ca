/*
 * Shows one product per list row from a ProBaseModel: image, name, price and SKU description, plus
 * a source label shown only for certain products. Recycled rows reuse the holder stored in the
 * view's tag.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.ImageLoader;

public class ProAdapter extends BasePlatAdapter<ProBaseModel> {

    class ViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.priceTv)
        TextView priceTv;
        @Bind(R.id.fromTv)
        TextView fromTv;
        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.image)
        ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ProAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Only a newly inflated row gets a holder; a reused convertView is expected to carry one
        // in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_pro_item, parent, false);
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
        // The source label is visible only when skuFrom is 2 and realType is "2"; for example,
        // skuFrom 2 with realType "1" hides it. GONE removes its space, and setting it in both
        // branches undoes state left by a recycled row.
        if (model.getSkuFrom() == 2 && model.getRealType().equals("2")) {
            holder.fromTv.setVisibility(View.VISIBLE);
        } else {
            holder.fromTv.setVisibility(View.GONE);
        }
        return view;
    }
}
