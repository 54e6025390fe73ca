/*
 * Lists the user's discussion groups, one text row per group showing its name. It uses the same
 * row layout as the text pickers but never highlights a row. The row's TextView is kept as the
 * view's tag so reused rows skip the lookup.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImChatGroupModel;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;

/**
 * The user's discussion groups by name; the screen opens or returns a group on a tap.
 */
public class GroupListAdapter extends BasePlatAdapter<ImChatGroupModel> {

    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_adapter_text_row, parent, false);
            nameTv = (TextView) convertView.findViewById(R.id.adapterTextTv);
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        // Set on every bind, since a reused row still shows the previous group's name.
        nameTv.setText(getItem(position).getName());
        return convertView;
    }
}
