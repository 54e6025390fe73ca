/*
 * Shows ProBaseModel items as list rows with an image, a name and a SKU price. getView inflates a
 * row only when no recycled view is passed in. It keeps the row's ViewHolder in the view's tag for
 * later reuse, and ButterKnife fills the holder's fields when it is built.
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

public class ProPlatformAdapter extends BasePlatAdapter<ProBaseModel> {

    public ProPlatformAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // attachToRoot is false, so the parent supplies layout params but the row is not added
            // to it; the list adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.view_pro_platform_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ProBaseModel model = getItem(position);
        ImageLoader.getInstance(context, R.drawable.defalutImage).displayImage(model.getImage(), holder.image);
        holder.nameTv.setText(model.getName());
        // String.valueOf turns the price into plain text with no formatting added.
        holder.priceTv.setText(String.valueOf(model.getSkuPrice()));
        holder.nameTv.setText(model.getName());
        return view;
    }

    class ViewHolder {

        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.priceTv)
        TextView priceTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
