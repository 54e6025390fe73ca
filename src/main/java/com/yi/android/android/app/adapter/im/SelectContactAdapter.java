/*
 * Renders friend entries in a selection list, showing the avatar and a name built from the
 * friend's nickname and optional remark. Rows are recycled through a ButterKnife-bound ViewHolder
 * kept in the view tag. The im2CsIds preference is read from PreferceManager and parsed as a JSON
 * string array on every getView, so a change to it shows on rows drawn afterwards.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Friend rows. Doctors whose userId is not in the stored im2CsIds list also show title,
 * hospital and department.
 */
public class SelectContactAdapter extends BasePlatAdapter<ImUserFriendModel> {
    /**
     * Set in the constructor and used for layout inflation and image loading in getView.
     */
    Context context;

    public SelectContactAdapter(Context context) {
        super(context);
        this.context = context;
    }




    /**
     * Its fields are filled by ButterKnife.bind from the annotated ids when the holder is created
     * for a newly inflated row.
     */
    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.description)
        TextView description;

        public ViewHolder(View v) {
            butterknife.ButterKnife.bind(this, v);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows are inflated without a parent and bound once; recycled rows reuse the holder
        // from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_selete_childmember1, null, false);
            viewHolder = new ViewHolder(view);
            ButterKnife.bind(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ImUserFriendModel user = getItem(position);
        ImageLoader.getInstance(context, R.drawable.head_me)
                .displayImage(user.getProfiles().getFaceUrl(), viewHolder.avatar);

        // An empty face URL falls back to the default head image so a recycled row does not keep
        // the previous avatar.
        if (!StringTools.isNullOrEmpty(user.getProfiles().getFaceUrl())) {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(user.getProfiles().getFaceUrl(), viewHolder.avatar);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.head_me);
        }
        // The name is the nick alone, or remark(nick) when a remark exists; for example remark A
        // and nick B give A(B).
        viewHolder.name.setText(StringTools.isNullOrEmpty(user.getFsRemark()) ? user.getProfiles().getNick() : (user.getFsRemark() + "(" + user.getProfiles().getNick() + ")"));
        String im2CsIds = PreferceManager.getInsance().getValueBYkey("im2CsIds");

        // Only whole ids in the stored im2CsIds list match. getExt_role must not be null here.
        if (getItem(position).getProfiles().getExt_role().equals("doctor")&&!GsonTool.jsonToArrayEntity(im2CsIds, String.class).contains(getItem(position).userId)) {
            viewHolder.description.setVisibility(View.VISIBLE);
            // Doctor rows rebuild the same name and append three spaces plus the hospital title,
            // replacing the text set above.
            viewHolder.name.setText((StringTools.isNullOrEmpty(user.getFsRemark()) ? user.getProfiles().getNick() : (user.getFsRemark() + "(" + user.getProfiles().getNick() + ")"))+"   "+getItem(position).getProfiles().getExt_hospTitle());
            viewHolder.description.setText(getItem(position).getProfiles().getExt_hospName() +"   "+getItem(position).getProfiles().getExt_hospDeptName());
        } else {
            // Hiding the description for other rows keeps a recycled doctor row's hospital text
            // from showing.
            viewHolder.description.setVisibility(View.GONE);
        }
        return view;
    }

}
