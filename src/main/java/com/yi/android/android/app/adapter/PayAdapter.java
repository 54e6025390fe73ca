/*
 * Renders one payment record per list row from a PayModel: summary, creation time, amount and
 * status text, with the amount colored by the record's pay status. Rows are reused through a
 * holder stored in the view's tag.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.PayModel;

public class PayAdapter extends BasePlatAdapter<PayModel> {

    class ViewHolder {

        @Bind(R.id.summaryTv)
        TextView summaryTv;
        @Bind(R.id.timeTv)
        TextView timeTv;
        @Bind(R.id.valueTv)
        TextView valueTv;
        @Bind(R.id.statusTv)
        TextView statusTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public PayAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A holder is inflated and tagged only when there is no row to reuse; otherwise the tag
        // set here is read back, so every row from this adapter carries a ViewHolder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_pay, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PayModel payModel = getItem(position);
        holder.summaryTv.setText(payModel.getSummary());
        holder.timeTv.setText(payModel.getCreateTime());
        holder.valueTv.setText(String.valueOf(payModel.getMoney()));

        // The color is set on every call because recycled rows keep the previous color; OUT shows
        // red, while ALL, IN and any other status show green.
        switch (payModel.getPayStatus()) {
            case ALL:
                holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                break;
            case IN:
                holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                break;
            case OUT:
                holder.valueTv.setTextColor(Color.parseColor("#dc232e"));
                break;
            default:
                holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                break;
        }
        holder.statusTv.setText(payModel.getStatusStr());
        return view;
    }
}
