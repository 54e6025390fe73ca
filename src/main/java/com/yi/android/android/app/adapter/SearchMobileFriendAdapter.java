/*
 * Renders search results of ImUserModel users as rows with an avatar, a name, an optional hospital
 * line and a friend-status label. getView reuses the ViewHolder kept in the row's tag. It loads
 * the profile face URL, or the default head image, and fills the name and hospital from the
 * profile. Doctors whose userId is not in the im2CsIds preference get a line with title and
 * department; for everyone else that line is hidden. The label reads added or add, depending on
 * isMyFriend.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.adapter.BasePlatAdapter;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

public class SearchMobileFriendAdapter extends BasePlatAdapter<ImUserModel> {

    /**
     * Shared by every getView call and overwritten each time, so they hold only the row currently
     * being bound.
     */
    private ViewHolder viewHolder;
    private View view;

    public SearchMobileFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated with no parent, so the root's XML layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.im_item_mobile_friends,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.des = (TextView) view.findViewById(R.id.description);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.indexView = (TextView) view.findViewById(R.id.find_nameitem_index);
            view.setTag(viewHolder);
        }

        Resources r = context.getResources();

        ImProfile mProfile = getItem(position).getProfiles();

        // A null profile or a loader failure falls back to the head_me image.
        try {

            String FaceUrl = mProfile.getFaceUrl();
            if (StringTools.isNullOrEmpty(FaceUrl))
                viewHolder.avatar.setImageResource(R.drawable.head_me);

            else
                ImageLoader.getInstance(context).displayImage(FaceUrl, viewHolder.avatar);

        } catch (Exception e) {
            viewHolder.avatar.setImageResource(R.drawable.head_me);
        }


        try {
            viewHolder.name.setText(mProfile.getNick());
        } catch (Exception e) {
            viewHolder.name.setText(mProfile.getNick());
        }

        viewHolder.des.setText(mProfile.getExt_hospName());

        // The stored ids are a JSON list; only a whole entry matches.
        String im2CsIds = PreferceManager.getInsance().getValueBYkey("im2CsIds");
        // Doctors not listed in the im2CsIds preference get their nick with hospital title, and
        // their hospital with department. equals is called on ext_role, so that role must be set.
        if (getItem(position).getProfiles().getExt_role().equals("doctor") && !GsonTool.jsonToArrayEntity(im2CsIds, String.class).contains(getItem(position).userId)) {
            viewHolder.des.setVisibility(View.VISIBLE);
            viewHolder.name.setText(getItem(position).getProfiles().getNick() + "   " + getItem(position).getProfiles().getExt_hospTitle());
            viewHolder.des.setText(getItem(position).getProfiles().getExt_hospName() + "   " + getItem(position).getProfiles().getExt_hospDeptName());
        } else {
            viewHolder.des.setVisibility(View.GONE);
        }

        // The default grey is set first because the add branch turns the text white, and a
        // recycled row would otherwise keep the white text.
        viewHolder.status.setTextColor(r.getColor(R.color.caldroid_999));
        // isMyFriend equal to 1 shows the added label on white; any other value shows the add
        // button.
        if (getItem(position).isMyFriend == 1) {
            viewHolder.status.setBackgroundResource(R.color.white);
            viewHolder.status.setText("已添加");
        } else {
            viewHolder.status.setText("添加");
            viewHolder.status.setBackgroundResource(R.drawable.common_btn_bg);
            viewHolder.status.setTextColor(r.getColor(R.color.white));
        }
        return view;
    }


    public class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView des;
        TextView status;
        TextView indexView;

    }

}
