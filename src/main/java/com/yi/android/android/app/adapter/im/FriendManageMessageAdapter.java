/*
 * Lists friend requests the user has received, each showing the sender's avatar, nick and reason,
 * plus a state label. State 0 marks a pending request: its label reads 查看 on the button
 * background, and tapping the row starts ImVerDetailActivity with the request as the extra "m".
 * Any other state reads 已添加 in grey, and the row takes no clicks. Because rows are recycled, both
 * branches set the label's text, colour and background and the row's click handling.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImApplyListModel;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ImVerDetailActivity;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Friend requests sent to the user: who asked and why. A pending request (state 0) opens its
 * detail screen on a tap, where it can be accepted; handled ones read "已添加".
 */
public class FriendManageMessageAdapter extends BasePlatAdapter<ImApplyListModel> {

    public FriendManageMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_friend_manage_message_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener can hand this request on to the detail screen.
        final ImApplyListModel model = getItem(position);
        if (StringTools.isNullOrEmpty(model.getFromUserFaceUrl())) {
            holder.avatar.setImageResource(R.drawable.head_me);
        } else {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getFromUserFaceUrl(), holder.avatar);
        }
        holder.nick.setText(model.getFromUserNick());
        holder.reason.setText(model.getReason());
        // Any nonzero state counts as handled, not just one particular value.
        if (model.getState() != 0) {
            holder.state.setText("已添加");
            holder.state.setTextColor(Color.parseColor("#999999"));
            holder.state.setBackgroundColor(Color.TRANSPARENT);
            // Clearing the listener alone would leave a recycled row clickable, since setting a
            // listener made it clickable; setClickable(false) turns that off.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            holder.state.setText("查看");
            holder.state.setTextColor(Color.WHITE);
            holder.state.setBackgroundResource(R.drawable.common_btn_bg);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImVerDetailActivity.class);
                    // The request travels as the extra keyed "m", so ImApplyListModel has to be a
                    // type an Intent can carry.
                    intent.putExtra("m", model);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Row views found once at inflation.
     */
    class ViewHolder {
        ImageView avatar;
        TextView nick;
        TextView reason;
        TextView state;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.applyAvatarIv);
            nick = (TextView) view.findViewById(R.id.applyNickTv);
            reason = (TextView) view.findViewById(R.id.applyReasonTv);
            state = (TextView) view.findViewById(R.id.applyStateTv);
        }
    }
}
