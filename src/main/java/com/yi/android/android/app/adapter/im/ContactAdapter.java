/*
 * Lists friends from a contact search in the IM user row layout that SearchFriendAdapter also
 * uses. Each row shows the profile's avatar and a name that prefers the friend remark, with the
 * nick in brackets. Doctors get a second line with hospital and department, which is hidden for
 * any other role. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Friends found by a contact search: avatar, remark (with the nick) and, for doctors, hospital
 * and department.
 */
public class ContactAdapter extends BasePlatAdapter<ImUserFriendModel> {

    public ContactAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_im_user_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImUserFriendModel model = getItem(position);
        ImProfile profile = model.getProfiles();
        // An empty face url sets the default head directly instead of loading one, so a recycled
        // row does not keep another friend's picture.
        if (StringTools.isNullOrEmpty(profile.getFaceUrl())) {
            holder.avatar.setImageResource(R.drawable.head_me);
        } else {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(profile.getFaceUrl(), holder.avatar);
        }
        // With remark "Teacher" and nick "t01" the name reads "Teacher(t01)"; with no remark it is
        // just "t01".
        holder.name.setText(StringTools.isNullOrEmpty(model.getFsRemark()) ? profile.getNick()
                : model.getFsRemark() + "(" + profile.getNick() + ")");
        // Doctors also show where they work; patients show the name only.
        if ("doctor".equals(profile.getExt_role())) {
            // Visibility is set in both branches, because a recycled row may come from a friend of
            // the other role.
            holder.des.setVisibility(View.VISIBLE);
            holder.des.setText(profile.getExt_hospName() + "   " + profile.getExt_hospDeptName());
        } else {
            holder.des.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView des;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.imUserAvatarIv);
            name = (TextView) view.findViewById(R.id.imUserNameTv);
            des = (TextView) view.findViewById(R.id.imUserDescTv);
        }
    }
}
