/*
 * Shows a list of DisMsgModel entries in a RecyclerView, inflating each row from view_msg_read
 * into a DisMsgHolder whose fields ButterKnife fills. setArray swaps the list and redraws.
 * onBindViewHolder fills the avatar, name, time and attachment, and chooses between a like marker
 * and the content text by type. It also wires a row tap to the detail screen and an avatar tap to
 * the sender's profile. The bottom of the row shows the attachment image when its URL is present,
 * else the main view's text, else nothing.
 */
package com.yi.android.android.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.tool.DateUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.model.DisMsgModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class DisMsgAdapter extends RecyclerView.Adapter<DisMsgAdapter.DisMsgHolder> {
    public List<DisMsgModel> array = new ArrayList<>();

    /**
     * Keeps the caller's list by reference without copying it; a null list makes getItemCount
     * throw.
     */
    public void setArray(List<DisMsgModel> array) {
        this.array = array;
        this.notifyDataSetChanged();

    }

    @Override
    public DisMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_msg_read, parent, false);
        return new DisMsgHolder(v);
    }


    @Override
    public void onBindViewHolder(final DisMsgHolder holder, int position) {
        final DisMsgModel model = array.get(position);
        ImageLoader.getInstance(holder.icon.getContext()).displayImage(model.getUserAvatar(),holder.icon);
        holder.title.setText(model.getUserName());
        holder.contentTv.setText(model.getContent());
        // The creation value is divided by 1000 before formatting, so 90000 becomes 90; integer
        // division drops any remainder.
        holder.time.setText(DateUtil.getTimeStr(model.getCreateDate() / 1000));
        ImageLoader.getInstance(holder.iv.getContext()).displayImage(model.getAttachUrl(),holder.iv);
        // Both views are hidden first because holders are reused, and the branch below reopens
        // exactly one of them.
        holder.contentTv.setVisibility(View.GONE);
        holder.zanType.setVisibility(View.GONE);
        // getType must not be null; "like" shows the marker, and any other type shows the content
        // text.
        if (model.getType().equals("like")) {

            holder.zanType.setVisibility(View.VISIBLE);

        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.disDetailActivity(holder.itemView.getContext(), model.getMainViewId());
            }
        });

        holder. icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar does nothing when the user id is null or empty.
                if (StringTools.isNullOrEmpty(model.getUserId())) {
                    return;
                }
                ProfileActivity.navToProfile(holder.icon.getContext(), model.getUserId());
            }
        });
        holder.iv.setVisibility(StringTools.isNullOrEmpty(model.getAttachUrl()) ? View.GONE : View.VISIBLE);
        // tv is cleared on every bind so a reused row never keeps another row's text; it is shown
        // only with no attachment URL and non-empty main view content.
        holder.tv.setVisibility(View.GONE);
        holder.tv.setText("");
        if (StringTools.isNullOrEmpty(model.getAttachUrl())) {
            if (StringTools.isNullOrEmpty(model.getMainViewContent())) {
                return;
            }
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(model.getMainViewContent());

        }

    }


    class DisMsgHolder extends RecyclerView.ViewHolder {

        public DisMsgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.zanType)
        View zanType;
        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.time)
        TextView time;

        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.tv)
        TextView tv;

    }

    @Override
    public int getItemCount() {
        return array.size();
    }
}
