/*
 * Lists conversations from a search result. Each row shows an avatar, a title that prefers the
 * friend remark over the conversation title, the last message's summary, the display time and an
 * unread badge. Rows are recycled through a ViewHolder, so every field is set again on each bind.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImConvr;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Conversations found by a search: avatar, title, last message, its time and the unread count.
 */
public class ConversationAdapter extends BasePlatAdapter<ImConvr> {

    public ConversationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_conversation_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImConvr convr = getItem(position);
        // The default head is set directly when the face url is empty, so a reused row does not
        // keep an old avatar.
        if (StringTools.isNullOrEmpty(convr.getFaceUrl())) {
            holder.avatar.setImageResource(R.drawable.head_me);
        } else {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(convr.getFaceUrl(), holder.avatar);
        }
        holder.title.setText(StringTools.isNullOrEmpty(convr.getFsRemark()) ? convr.getTitle() : convr.getFsRemark());
        // A conversation without a last message shows an empty summary rather than the previous
        // row's text.
        holder.summary.setText(convr.getLastMsg() == null ? "" : convr.getLastMsg().getSummary());
        holder.time.setText(convr.getShowTime());
        int unread = convr.getUnreadMsgQty();
        // The badge shows only for a positive count; zero or less hides it.
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text, so 5 shows "5" and 100 shows "99+".
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        return convertView;
    }

    /**
     * Holds the five row views found when the row is inflated.
     */
    class ViewHolder {
        ImageView avatar;
        TextView title;
        TextView summary;
        TextView time;
        TextView unread;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.conversationAvatarIv);
            title = (TextView) view.findViewById(R.id.conversationTitleTv);
            summary = (TextView) view.findViewById(R.id.conversationSummaryTv);
            time = (TextView) view.findViewById(R.id.conversationTimeTv);
            unread = (TextView) view.findViewById(R.id.conversationUnreadTv);
        }
    }
}
