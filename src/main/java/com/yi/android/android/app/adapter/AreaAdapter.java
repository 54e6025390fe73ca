package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.CityModel;

/**
 * Rows of provinces or cities to pick an area from.
 */
public class AreaAdapter extends BasePlatAdapter<CityModel> {

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textTv;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_adapter_text_row, parent, false);
            textTv = (TextView) convertView.findViewById(R.id.adapterTextTv);
            convertView.setTag(textTv);
        } else {
            textTv = (TextView) convertView.getTag();
        }
        textTv.setText(getItem(position).getName());
        return convertView;
    }
}
