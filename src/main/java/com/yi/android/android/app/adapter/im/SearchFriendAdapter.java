/*
 * Lists users found by the add-friend search in the shared IM user row layout. Each row shows the
 * avatar, the nick followed by the title, and the hospital followed by the department. Missing
 * title, hospital or department values become empty strings through noNull rather than the text
 * "null". Rows are recycled through a ViewHolder tagged on the view.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Doctors found by the add-friend search: avatar, name with title, hospital and department.
 */
public class SearchFriendAdapter extends BasePlatAdapter<ImUserModel> {

    public SearchFriendAdapter(Context context) {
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
        ImProfile profile = getItem(position).getProfiles();
        // An empty face url sets the default head directly, clearing any avatar left on a recycled
        // row.
        if (StringTools.isNullOrEmpty(profile.getFaceUrl())) {
            holder.avatar.setImageResource(R.drawable.head_me);
        } else {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(profile.getFaceUrl(), holder.avatar);
        }
        // Parts are joined by three spaces; with nick "a01" and no title, the name reads "a01"
        // followed by the three spaces.
        holder.name.setText(profile.getNick() + "   " + noNull(profile.getExt_hospTitle()));
        holder.des.setText(noNull(profile.getExt_hospName()) + "   " + noNull(profile.getExt_hospDeptName()));
        return convertView;
    }

    /**
     * Turns null into "", which string concatenation would otherwise render as "null".
     */
    private String noNull(String text) {
        return text == null ? "" : text;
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
