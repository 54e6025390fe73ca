package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.UserCommentModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.util.Collection;

/**
 * Patients' comments on the doctor: who, stars, what it is about, the text and when. A long press
 * on a row opens the screen's manage menu for it (stick/unstick, hide, delete), "回复" replies. The
 * hint view handed in with setView shows only while there are comments.
 */
public class UserCommentAdapter extends BasePlatAdapter<UserCommentModel> {

    public interface OnLongItemClick {
        void onLongItemClick(UserCommentModel model, View view, boolean showStick);

        void onReplayClick(UserCommentModel model);
    }

    private OnLongItemClick onLongItemClick;
    private View toastView;

    public UserCommentAdapter(Context context) {
        super(context);
    }

    public void setOnLongItemClick(OnLongItemClick onLongItemClick) {
        this.onLongItemClick = onLongItemClick;
    }

    public void setView(View toastView) {
        this.toastView = toastView;
        updateToastView();
    }

    @Override
    public void setRes(Collection<UserCommentModel> res) {
        super.setRes(res);
        updateToastView();
    }

    @Override
    public void addRes(Collection<UserCommentModel> res) {
        super.addRes(res);
        updateToastView();
    }

    private void updateToastView() {
        if (toastView != null) {
            toastView.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_user_comment_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCommentModel model = getItem(position);
        if (StringTools.isNullOrEmpty(model.getuFaceUrl())) {
            holder.avatarIv.setImageResource(R.drawable.head_me);
        } else {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getuFaceUrl(), holder.avatarIv);
        }
        holder.nickTv.setText(model.getuNick());
        holder.stickTv.setVisibility(model.getStick() == 1 ? View.VISIBLE : View.GONE);
        holder.starTv.setText(stars(model.getcRankStar()));
        holder.titleTv.setText(model.getCtitle());
        holder.titleTv.setVisibility(StringTools.isNullOrEmpty(model.getCtitle()) ? View.GONE : View.VISIBLE);
        holder.contentTv.setText(model.getcContent());
        holder.timeTv.setText(model.getcTime());

        final View row = convertView;
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClick != null) {
                    onLongItemClick.onLongItemClick(model, row, true);
                }
                return true;
            }
        });
        holder.replayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLongItemClick != null) {
                    onLongItemClick.onReplayClick(model);
                }
            }
        });
        return convertView;
    }

    /**
     * The rating as five stars, e.g. "4" gives ★★★★☆; anything unreadable gives none.
     */
    private String stars(String rank) {
        int count;
        try {
            count = (int) Float.parseFloat(rank);
        } catch (Exception e) {
            return "";
        }
        count = Math.max(0, Math.min(5, count));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            builder.append(i < count ? "★" : "☆");
        }
        return builder.toString();
    }

    class ViewHolder {
        ImageView avatarIv;
        TextView nickTv;
        TextView stickTv;
        TextView starTv;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        TextView replayTv;

        ViewHolder(View view) {
            avatarIv = (ImageView) view.findViewById(R.id.commentAvatarIv);
            nickTv = (TextView) view.findViewById(R.id.commentNickTv);
            stickTv = (TextView) view.findViewById(R.id.commentStickTv);
            starTv = (TextView) view.findViewById(R.id.commentStarTv);
            titleTv = (TextView) view.findViewById(R.id.commentTitleTv);
            contentTv = (TextView) view.findViewById(R.id.commentContentTv);
            timeTv = (TextView) view.findViewById(R.id.commentTimeTv);
            replayTv = (TextView) view.findViewById(R.id.commentReplayTv);
        }
    }
}
