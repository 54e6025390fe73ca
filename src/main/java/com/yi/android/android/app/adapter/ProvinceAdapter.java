package com.yi.android.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.CityModel;

/**
 * Province column of the area picker; the selected province is highlighted.
 */
public class ProvinceAdapter extends BasePlatAdapter<CityModel> {

    public ProvinceAdapter(Context context) {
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
        // The chosen entry is shown in blue on white.
        boolean selected = getItem(position).isSelected();
        textTv.setTextColor(selected ? Color.parseColor("#3F9AF7") : Color.parseColor("#333333"));
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        return convertView;
    }
}
