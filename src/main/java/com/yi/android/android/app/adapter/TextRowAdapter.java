package com.yi.android.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;

/**
 * Rows of one text each (item_adapter_text_row) to pick from. A subclass names each item's text
 * and, where the list shows its choice, which item is chosen: that row is shown in blue on white.
 */
public abstract class TextRowAdapter<T> extends BasePlatAdapter<T> {

    public TextRowAdapter(Context context) {
        super(context);
    }

    protected abstract String textOf(T item);

    /**
     * False unless the list marks its choice.
     */
    protected boolean isChosen(T item) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_adapter_text_row, parent, false);
        }
        TextView textTv = (TextView) convertView.findViewById(R.id.adapterTextTv);
        T item = getItem(position);
        textTv.setText(textOf(item));
        boolean chosen = isChosen(item);
        textTv.setTextColor(chosen ? Color.parseColor("#3F9AF7") : Color.parseColor("#333333"));
        convertView.setBackgroundColor(chosen ? Color.WHITE : Color.TRANSPARENT);
        return convertView;
    }
}
