/*
 * Shows a group's members in an adapter view, followed by one or two action tiles. getCount adds
 * an "add member" tile, plus a "remove member" tile when setOwner(true) was called.
 * getItemViewType sends positions past the member list to RenderOprationView and the others to
 * RenderNormalView. Member rows show a friend remark or the nick, and open a profile when tapped.
 * The action tiles start the create-group or remove-member screen and pass the groupDetail set
 * through setGroupModel.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ImCreateGroupActivity;
import com.yi.android.android.app.ac.im.ImRemoveGroupMemberActivity;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BasePlatAdapter<ImUserModel> {

    Context context;
    /**
     * Sent unchanged as the "m" extra to both action screens, so setGroupModel must be called
     * before an action tile is tapped; otherwise the extra is null.
     */
    ChatGroupDetailModel groupDetail;

    private boolean isOwner = false;
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_OPERATION = 1;

    /**
     * Calls notifyDataSetChanged because the owner flag changes getCount, and so whether the
     * remove tile exists.
     */
    public void setOwner(boolean owner) {
        isOwner = owner;
        notifyDataSetChanged();
    }

    public void setGroupModel(ChatGroupDetailModel model) {
        groupDetail = model;
    }

    public GroupMemberAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            return RenderNormalView(convertView, position);
        } else {
            return RenderOprationView(convertView, position);
        }
    }

    /**
     * Reuses a recycled row only when its tag is a ViewHolder. getViewTypeCount keeps normal and
     * action rows in separate recycle pools, so the cast holds.
     */
    private View RenderNormalView(View convertView, int position) {
        final ImUserModel profileSummary = getItem(position);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, null, false);
            vh = new ViewHolder(convertView);
            ButterKnife.bind(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Any exception while reading the profile or the local friend record blanks the avatar and
        // name instead of crashing the list.
        try {
            ImageLoader.getInstance(context).displayImageCenterInside(profileSummary.getProfiles().getFaceUrl(), vh.avatar);
            // A non-empty remark from the local friend record takes priority over the member's
            // nick; a missing record or an empty remark falls back to the nick.
            ImUserFriendModel friend = DbUserDao.getInstance().getUser(getItem(position).getUserId());
            if (friend != null && !StringTools.isNullOrEmpty(friend.getFsRemark())) {
                vh.name.setText(friend.getFsRemark());
            } else {
                vh.name.setText(profileSummary.getProfiles().getNick());
            }
        } catch (Exception e) {
            vh.avatar.setImageDrawable(null);
            vh.name.setText("");
        }

        // A member whose ext_role is "doctor" opens the profile at once. For anyone else, the
        // click fetches the "nick" profile field from the server and opens the profile only if the
        // reply has isMyFriend == 1. Otherwise nothing happens, and a failed request is silently
        // ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (profileSummary.getProfiles().getExt_role().equals("doctor")) {
                    ProfileActivity.navToProfile(context, profileSummary.getUserId());
                } else {
                    List<String> key = new ArrayList<>();
                    key.add("nick");
                    FriendPresenter.getInstance().userProfileGet(key, profileSummary.getUserId(), new WebLisener() {
                        @Override public void start(String key) {
                        }

                        @Override public void data(Serializable object, String key) {
                            ImUserModel profile = (ImUserModel) object;
                            //如果是自己的好友
                            if (profile.isMyFriend == 1) {
                                ProfileActivity.navToProfile(context, profileSummary.getUserId());
                            }
                        }

                        @Override public void fail(String key, Exception exception) {
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * The first position past the members (position == member count) is the add tile. Any later
     * position is the remove tile, which exists only when getCount added a second extra row for an
     * owner.
     */
    private View RenderOprationView(View convertView, int position) {
        OprationViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_group_opration_item, null, false);
            vh = new OprationViewHolder();
            convertView.setTag(vh);
        } else {
            vh = (OprationViewHolder) convertView.getTag();
        }
        // Looked up on every call, so the holder only caches the last lookup and does not save the
        // findViewById cost.
        vh.avatar = (ImageView) convertView.findViewById(R.id.avatar);
        if (position == getSuperCount()) {
            vh.avatar.setImageResource(R.drawable.group_add_member);
            vh.avatar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(context, ImCreateGroupActivity.class);
                    intent.putExtra("m", groupDetail);
                    context.startActivity(intent);
                }
            });
        } else {
            vh.avatar.setImageResource(R.drawable.group_reduce_member);
            vh.avatar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(context, ImRemoveGroupMemberActivity.class);
                    intent.putExtra("m", groupDetail);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.avatar) ImageView avatar;
        @Bind(R.id.name) TextView name;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    class OprationViewHolder {

        ImageView avatar;

    }

    /**
     * Any position at or beyond the real member count is an action tile. For example, with 3
     * members, positions 0–2 are normal and 3 and 4 are operations.
     */
    @Override public int getItemViewType(int position) {
        if (position > super.getCount() - 1) {
            return TYPE_OPERATION;
        } else {
            return TYPE_NORMAL;
        }
    }

    public int getSuperCount() {
        return super.getCount();
    }

    /**
     * Worked example: with 5 members, an owner sees 7 rows (add tile at 5, remove tile at 6) and a
     * non-owner sees 6. An empty member list returns 0, so no action tiles appear either.
     */
    @Override public int getCount() {
        if (super.getCount() == 0) {
            return 0;
        }
        if (isOwner) {
            return super.getCount() + 2; //增加两个
        } else {
            return super.getCount() + 1; //增加一个
        }
    }

    /**
     * Two types, normal member and action tile, so the list never hands a row of one layout to the
     * other renderer.
     */
    @Override public int getViewTypeCount() {
        return 2;
    }
}
