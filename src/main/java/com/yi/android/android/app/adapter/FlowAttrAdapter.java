/*
 * Lists a bill's attributes, each row showing one FlowModel.ViewAttrs as a name beside its value.
 * Rows are inflated once and then reused, with their two TextViews held in a ViewHolder stored as
 * the view's tag.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.FlowModel;

/**
 * Name / value rows of a bill's details.
 */
public class FlowAttrAdapter extends BasePlatAdapter<FlowModel.ViewAttrs> {

    public FlowAttrAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_flow_attr_adapter, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.flowAttrNameTv);
            holder.valueTv = (TextView) convertView.findViewById(R.id.flowAttrValueTv);
            // Storing the holder lets getView skip findViewById when the list hands back a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlowModel.ViewAttrs attrs = getItem(position);
        holder.nameTv.setText(attrs.getName());
        holder.valueTv.setText(attrs.getValue());
        return convertView;
    }

    /**
     * Holds the two row views found at inflation; it belongs only to the row it is tagged on.
     */
    class ViewHolder {
        TextView nameTv;
        TextView valueTv;
    }
}
