/*
 * Lists patient friends and switches click behaviour on the type string. With "relay", a tap
 * returns the chosen friend to the calling activity and finishes it. With "group", a tap toggles
 * the friend's check flag, and getSelects collects the checked ones. Any other type opens the
 * friend's profile unless select is set. allCount is re-read from the local patient-friend count
 * in the constructor, setAllCount, setRes and refresh, so it follows the database rather than the
 * adapter's item list.
 */
package com.yi.android.android.app.adapter.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ExtDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImPatientAdapter extends BasePlatAdapter<ImUserFriendModel> {

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * When true, taps in the default (non-relay, non-group) mode are ignored instead of opening a
     * profile.
     */
    boolean select;

    /**
     * Compared with "relay" and "group". Any other value, including the default empty string,
     * falls through to profile navigation.
     */
    String type = "";
    int allCount;

    public ImPatientAdapter(Context context) {
        super(context);
        allCount = DbUserDao.getInstance().quaryPatientFriendUserCount();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAllCount() {
        allCount = DbUserDao.getInstance().quaryPatientFriendUserCount();
        Logger.e("=============allCount===========" + allCount);
    }

    @Override public void setRes(Collection<ImUserFriendModel> models) {
        allCount = DbUserDao.getInstance().quaryPatientFriendUserCount();
        super.setRes(models);
    }

    /**
     * Copies the new profile into every list item with the same user id; items with other ids keep
     * their data. Then it redraws the list.
     */
    public void refresh(ImUserModel model) {
        for (ImUserFriendModel m : getItems()) {
            if (model.getUserId().equals(m.getUserId())) {
                m.setProfiles(model.getProfiles());
            }
        }
        allCount = DbUserDao.getInstance().quaryPatientFriendUserCount();
        notifyDataSetChanged();
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_patient_p_son, null);
        }
        ImageView iView = (ImageView) convertView.findViewById(R.id.iconIv);
        View rpFlag = convertView.findViewById(R.id.rpFlag);
        ImageView cb = (ImageView) convertView.findViewById(R.id.cb);
        View driverView = convertView.findViewById(R.id.driverView);
        TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
        TextView descriptionTv = (TextView) convertView.findViewById(R.id.descriptionTv);

        final ImUserFriendModel m = getItem(position);

        // The flag appears whenever the extension store has any value under "ext_consume" for this
        // user, whatever that value is.
        Object rp = ExtDao.getInstance().getValue(m.getUserId(), "ext_consume");
        rpFlag.setVisibility(rp != null ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance(context, R.drawable.default_image).displayImage(m.getProfiles().getFaceUrl(), iView);
        // Check images appear only in group mode, matching the tap toggling in onClick.
        cb.setVisibility(type.equals("group") ? View.VISIBLE : View.GONE);
        cb.setImageResource(m.isCheck() ? R.drawable.iv_check_select : R.drawable.iv_check);
        // With a remark "Li" and nick "Tom" the row reads "Li(Tom)". An empty or null remark shows
        // just "Tom".
        nameTv.setText(StringTools.isNullOrEmpty(m.getFsRemark()) ? m.getProfiles().getNick()
                : (m.getFsRemark() + "(" + m.getProfiles().getNick() + ")"));
        // A disabled row gets no click callbacks, so members flagged as default-checked cannot be
        // toggled or relayed from the list.
        convertView.setEnabled(!m.isDefalutCheck());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Relay mode assumes context is an Activity. It returns the tapped friend under
                // the "m" extra with RESULT_OK and then closes the screen.
                if (type.equals("relay")) {
                    Intent intent = new Intent();
                    intent.putExtra("m", (Serializable) getItems().get(position));
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (type.equals("group")) {
                    m.setCheck(!m.isCheck());
                    notifyDataSetChanged();
                } else {
                    if (select) {
                        return;
                    }
                    ProfileActivity.navToProfile(context, getItems().get(position).getUserId());
                }
            }
        });

        Logger.e("allCount==" + allCount);
        return convertView;
    }

    /**
     * Returns the checked friends in list order. If none are checked, it returns an empty list,
     * not null.
     */
    public List<ImUserFriendModel> getSelects() {
        List<ImUserFriendModel> selectModels = new ArrayList<>();
        for (ImUserFriendModel m : getItems()) {
            if (m.isCheck()) {
                selectModels.add(m);
            }
        }
        return selectModels;
    }

    View.OnClickListener moreClick;

    public void setMoreClick(View.OnClickListener moreClick) {
        this.moreClick = moreClick;
    }
}
