/*
 * Renders the same letter-sorted contact rows with a check image, letting the user toggle friends
 * on and off. Each tap flips the item's check flag, redraws the list and, if a listener is set,
 * reports the new state and the item to OnFriendSelect. Items marked as default-checked ignore
 * taps, and their container is disabled. getFirstPositionByChar maps an index-bar letter to a row
 * position for scrolling.
 */
package com.yi.android.android.app.adapter.im;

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
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class LetterSelectContactAdapter extends BasePlatAdapter<LetterFsModel> {
    String type = "";
    List<String> array1 = new ArrayList<>();
    Context context;
    /**
     * Optional; when it is null, toggles happen without any callback.
     */
    OnFriendSelect onFriendSelect;

    public LetterSelectContactAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setType(String t) {
        type = t;
    }

    /**
     * Clears the check flag on every item with this user id, then redraws; an id that matches
     * nothing still triggers the redraw.
     */
    public void setDefalut(String userId) {
        for (LetterFsModel model : getItems()) {
            if (model.getUserId().equals(userId)) {
                model.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selete_childmember, null, false);

            holder = new ViewHolder(convertView);
            ButterKnife.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LetterFsModel model = getItem(position);

        ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getProfiles().getFaceUrl(), holder.avatar);

        if (!StringTools.isNullOrEmpty(model.getProfiles().getFaceUrl())) {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getProfiles().getFaceUrl(), holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.head_me);
        }
        holder.name.setText(StringTools.isNullOrEmpty(model.getFsRemark()) ? model.getProfiles().getNick() :

                model.getFsRemark() + "(" + model.getProfiles().getNick() + ")");


        holder.letterTv.setText(String.valueOf(model.headLetter));
        // Headers show at each new letter run: letters A, A, B give show, hide, show, and '$'
        // items never show one.
        if (getItem(position).headLetter == '$') {
            holder.letterTv.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.letterTv.setVisibility(View.VISIBLE);
        } else if (getItem(position - 1).headLetter == getItem(position).headLetter) {
            holder.letterTv.setVisibility(View.GONE);
        } else {
            holder.letterTv.setVisibility(View.VISIBLE);
        }
        holder.cb.setVisibility(View.VISIBLE);
        // The icon follows isCheck, so after notifyDataSetChanged every visible row reflects the
        // toggled flags.
        holder.cb.setImageResource(getItem(position).isCheck() ? R.drawable.iv_check_select : R.drawable.iv_check);
        // Default-checked rows are disabled here and also skipped inside the click handler.
        holder.container.setEnabled(!model.isDefalutCheck());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isDefalutCheck()) return;
                // The flag is flipped first, the list redrawn, and the flag then read back, so the
                // listener receives the new state: a previously unchecked item reports true.
                getItem(position).setCheck(!getItem(position).isCheck());
                notifyDataSetChanged();
                if (onFriendSelect != null) {
                    onFriendSelect.select(getItem(position).isCheck(), getItem(position));
                }
            }
        });


        return convertView;

    }

    /**
     * '↑' and '☆' map to 0; other chars give the first row with that headLetter, or -1 when none
     * has it. For letters A, B, B, 'B' gives 1.
     */
    public int getFirstPositionByChar(char c) {
        if (c == '↑' || c == '☆') {
            return 0;
        } else {
            for (int i = 0; i < getItems().size(); i++) {
                if (getItem(i).headLetter == c) {
                    return i;
                }
            }
        }
        return -1;
    }

    class ViewHolder {
        @Bind(R.id.cb)
        ImageView cb;
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.letterTv)
        TextView letterTv;
        @Bind(R.id.find_nameitem_index)
        TextView indexView;
        @Bind(R.id.container)
        View container;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnFriendSelect(OnFriendSelect onFriendSelect) {
        this.onFriendSelect = onFriendSelect;
    }

    /**
     * Receives the item's state after the flip, and the item itself, on each accepted tap.
     */
    public interface OnFriendSelect {

        public void select(boolean isSlecet, LetterFsModel model);
    }
}
