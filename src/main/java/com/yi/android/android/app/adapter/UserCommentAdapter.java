/*
 * Binds a doctor page's comment list, one UserCommentListModel per row. Each row shows the main
 * comment with its avatar, nick, pin mark, star rating, optional title, text and time, plus one
 * line per reply beneath it. User actions go out through the OnLongItemClick listener the screen
 * sets. A long press on the main comment passes true for showStick and one on a reply passes
 * false, while the reply view reports the main comment. setView, setRes and addRes each
 * re-evaluate the hint view, so it tracks the item count after every data change made through
 * them.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.UserCommentListModel;
import com.yi.android.model.UserCommentModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.util.Collection;

/**
 * Comments on the doctor's page, one row per main comment with its replies under it. A long press
 * on a comment opens the screen's manage menu for it; pinning is offered for main comments only.
 * "回复" replies to the main comment. The hint view handed in with setView shows only while there
 * are comments.
 */
public class UserCommentAdapter extends BasePlatAdapter<UserCommentListModel> {

    /**
     * Callback the screen registers; without one, long presses are still consumed but nothing
     * happens.
     */
    public interface OnLongItemClick {
        void onLongItemClick(UserCommentModel model, View view, boolean showStick);

        void onReplayClick(UserCommentModel model);
    }

    private OnLongItemClick onLongItemClick;
    /**
     * Optional hint view, shown only while the count is above zero; while it is null there is
     * nothing to update.
     */
    private View toastView;

    public UserCommentAdapter(Context context) {
        super(context);
    }

    public void setOnLongItemClick(OnLongItemClick onLongItemClick) {
        this.onLongItemClick = onLongItemClick;
    }

    public void setView(View toastView) {
        this.toastView = toastView;
        // Applied at once so the hint already matches any data loaded before setView was called.
        updateToastView();
    }

    @Override
    public void setRes(Collection<UserCommentListModel> res) {
        // The base call runs first so getCount already reflects the new data when the hint is
        // updated.
        super.setRes(res);
        updateToastView();
    }

    @Override
    public void addRes(Collection<UserCommentListModel> res) {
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
        final UserCommentModel main = getItem(position).getMain();
        // With no face url the default head is set directly, which also clears an avatar left over
        // on a recycled row.
        if (StringTools.isNullOrEmpty(main.getuFaceUrl())) {
            holder.avatarIv.setImageResource(R.drawable.head_me);
        } else {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(main.getuFaceUrl(), holder.avatarIv);
        }
        holder.nickTv.setText(main.getuNick());
        // Only a stick value of exactly 1 shows the pin mark; any other value hides it.
        holder.stickTv.setVisibility(main.getStick() == 1 ? View.VISIBLE : View.GONE);
        holder.starTv.setText(stars(main.getcRankStar()));
        holder.titleTv.setText(main.getCtitle());
        holder.titleTv.setVisibility(StringTools.isNullOrEmpty(main.getCtitle()) ? View.GONE : View.VISIBLE);
        holder.contentTv.setText(main.getcContent());
        holder.timeTv.setText(main.getcTime());

        holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClick != null) {
                    onLongItemClick.onLongItemClick(main, v, true);
                }
                // Returning true consumes the long press, so no plain click follows it, even when
                // no listener is set.
                return true;
            }
        });
        holder.replayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLongItemClick != null) {
                    onLongItemClick.onReplayClick(main);
                }
            }
        });

        // Reply lines are rebuilt on every bind.
        holder.replyLayout.removeAllViews();
        // A null reply list leaves the layout empty, and the child count check below then hides
        // it.
        if (getItem(position).getItem() != null) {
            for (final UserCommentModel reply : getItem(position).getItem()) {
                TextView replyTv = (TextView) mLayoutInflater.inflate(R.layout.item_user_comment_reply, holder.replyLayout, false);
                // Each reply reads its nick, a full-width colon and its text, for example
                // "a01：Thanks".
                replyTv.setText(reply.getuNick() + "：" + reply.getcContent());
                replyTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onLongItemClick != null) {
                            onLongItemClick.onLongItemClick(reply, v, false);
                        }
                        return true;
                    }
                });
                holder.replyLayout.addView(replyTv);
            }
        }
        holder.replyLayout.setVisibility(holder.replyLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The rating as five stars, e.g. "4" gives ★★★★☆; anything unreadable gives none.
     */
    private String stars(String rank) {
        int count;
        try {
            // The value is truncated toward zero, so "3.7" gives 3 stars. A null or non-numeric
            // rank throws, and the method then returns an empty string.
            count = (int) Float.parseFloat(rank);
        } catch (Exception e) {
            return "";
        }
        // Clamped to the range 0 to 5, so "-2" shows five hollow stars and "8" shows five full
        // ones.
        count = Math.max(0, Math.min(5, count));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            builder.append(i < count ? "★" : "☆");
        }
        return builder.toString();
    }

    /**
     * Views of one comment row, found once when the row is inflated.
     */
    class ViewHolder {
        View mainLayout;
        ImageView avatarIv;
        TextView nickTv;
        TextView stickTv;
        TextView starTv;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        TextView replayTv;
        LinearLayout replyLayout;

        ViewHolder(View view) {
            mainLayout = view.findViewById(R.id.commentMainLayout);
            avatarIv = (ImageView) view.findViewById(R.id.commentAvatarIv);
            nickTv = (TextView) view.findViewById(R.id.commentNickTv);
            stickTv = (TextView) view.findViewById(R.id.commentStickTv);
            starTv = (TextView) view.findViewById(R.id.commentStarTv);
            titleTv = (TextView) view.findViewById(R.id.commentTitleTv);
            contentTv = (TextView) view.findViewById(R.id.commentContentTv);
            timeTv = (TextView) view.findViewById(R.id.commentTimeTv);
            replayTv = (TextView) view.findViewById(R.id.commentReplayTv);
            replyLayout = (LinearLayout) view.findViewById(R.id.commentReplyLayout);
        }
    }
}
