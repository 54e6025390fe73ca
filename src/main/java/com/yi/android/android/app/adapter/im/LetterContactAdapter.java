/*
 * Renders a letter-sorted contact list in which each row shows an avatar, a display name and a
 * letter header at the start of each letter run, with extra hospital details for some doctors. The
 * type field decides what a tap does: "diag" and "relay" return the tapped LetterFsModel to the
 * calling activity as extra "m" and finish it, while any other value opens the profile screen.
 * refresh updates one user's remark, letter and profile. getFirstPositionByChar maps an index-bar
 * letter to the row to scroll to.
 */
package com.yi.android.android.app.adapter.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class LetterContactAdapter extends BasePlatAdapter<LetterFsModel> {
    /**
     * Click mode compared against "diag" and "relay"; the empty default opens profiles.
     */
    String type = "";
    /**
     * Only the value "pop" matters, adding a success toast in relay mode.
     */
    String flage = "";
    List<String> array1 = new ArrayList<>();
    /**
     * Must be an Activity whenever type is diag or relay, because the click handler casts it to
     * set the result and finish.
     */
    Context context;

    public LetterContactAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setType(String t) {
        type = t;
    }

    public void setFlage(String flage) {
        this.flage = flage;
    }

    /**
     * For each item matching the user's id, reloads the friend record from DbUserDao and derives
     * headLetter from the remark when one is set, else from the nick; the remark comes from that
     * record and the profile from the passed user.
     */
    public void refresh(ImUserModel user) {
        for (LetterFsModel model : getItems()) {
            if (model.getUserId().equals(user.getUserId())) {
                ImUserFriendModel friendModel = DbUserDao.getInstance().getUser(user.getUserId());
                if (StringTools.isNullOrEmpty(friendModel.getFsRemark())) {
                    model.headLetter = StringTools.getHeadChar(friendModel.getProfiles().getNick());
                } else {
                    model.headLetter = StringTools.getHeadChar(friendModel.getFsRemark());
                }
                model.setFsRemark(friendModel.getFsRemark());
                model.setProfiles(user.getProfiles());
            }
        }
        // A single notify runs after the loop, even when no item matched.
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row reuses the holder stored in its tag, so only new rows pay for inflation
        // and binding.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selete_childmember, null, false);

            holder = new ViewHolder(convertView);
            ButterKnife.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LetterFsModel model = getItem(position);


        ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getProfiles().getFaceUrl(), holder.avatar);

        if (!StringTools.isNullOrEmpty(model.getProfiles().getFaceUrl())) {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getProfiles().getFaceUrl(), holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.head_me);
        }
        // The name reads remark(nick), or just the nick when no remark is set.
        holder.name.setText(StringTools.isNullOrEmpty(model.getFsRemark()) ? model.getProfiles().getNick() :

                model.getFsRemark() + "(" + model.getProfiles().getNick() + ")");

        holder.letterTv.setText(String.valueOf(model.headLetter));
        // Doctors whose id is not in the stored "im2CsIds" list get the hospital title
        // after the name and a hospital and department line.
        String csIds = PreferceManager.getInsance().getValueBYkey("im2CsIds");
        if (model.getProfiles().getExt_role().equals("doctor") && !GsonTool.jsonToArrayEntity(csIds, String.class).contains(model.userId)) {
            holder.description.setVisibility(View.VISIBLE);
            holder.name.setText((StringTools.isNullOrEmpty(model.getFsRemark()) ? model.getProfiles().getNick() :

                    model.getFsRemark() + "(" + model.getProfiles().getNick() + ")")+"   "+model.getProfiles().getExt_hospTitle());
            holder.description.setText(model.getProfiles().getExt_hospName() + "   " + model.getProfiles().getExt_hospDeptName());
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // the letter header shows only at the start of each letter section; '$' items get none
        if (getItem(position).headLetter == '$') {
            holder.letterTv.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.letterTv.setVisibility(View.VISIBLE);
        } else if (getItem(position - 1).headLetter == getItem(position).headLetter) {
            holder.letterTv.setVisibility(View.GONE);
        } else {
            holder.letterTv.setVisibility(View.VISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("diag")) {
                    Intent intent = new Intent();
                    // The item is read again at click time from the position captured when the row
                    // was bound.
                    intent.putExtra("m", getItem(position));
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (type.equals("relay")) {
                    Intent intent = new Intent();
                    intent.putExtra("m", getItem(position));
                    if (!StringTools.isNullOrEmpty(flage) && flage.equals("pop")) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                    }
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else {
                    ProfileActivity.navToProfile(context, model.getUserId());
                }
            }
        });
        return convertView;

    }

    /**
     * '↑' and '☆' jump to the top; any other char gives the first row whose headLetter matches, or
     * -1 when none does. With letters A, B, B, 'B' gives 1 and 'C' gives -1.
     */
    public int getFirstPositionByChar(char c) {
        if (c == '↑' || c == '☆') {
            return 0;
        } else {
            for (int i = 0; i < getItems().size(); i++) {
                if (getItem(i).headLetter == c) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Row holder cached in the view tag; ButterKnife.bind fills every annotated field.
     */
    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.description)
        TextView description;
        @Bind(R.id.letterTv)
        TextView letterTv;
        @Bind(R.id.find_nameitem_index)
        TextView indexView;
        @Bind(R.id.container)
        View container;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
