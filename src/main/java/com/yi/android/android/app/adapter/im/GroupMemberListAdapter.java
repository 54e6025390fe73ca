/*
 * Lists group members with an optional multi-select mode. When isMCheck is on, tapping a row flips
 * the member's check flag and shows the check image. When it is off, the tap goes to the
 * OnItemClick listener, if one is set. Each row shows the member's nick and avatar, with the
 * default head image as the image-loader fallback.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;

public class GroupMemberListAdapter extends BasePlatAdapter<ImUserModel> {

    boolean isMCheck;

    public boolean isMCheck() {
        return isMCheck;
    }

    /**
     * Does not refresh the list, so callers must call notifyDataSetChanged for the check images to
     * appear or disappear.
     */
    public void setMCheck(boolean MCheck) {
        isMCheck = MCheck;
    }

    public GroupMemberListAdapter(Context context) {
        super(context);
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selete_childmember, null, false);
            vh = new ViewHolder(convertView);
            ButterKnife.bind(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // This adapter never shows alphabetical section headers, so both are hidden on every bind,
        // including on recycled rows.
        vh.letterTv.setVisibility(View.GONE);
        vh.indexView.setVisibility(View.GONE);

        vh.name.setText(getItem(position).getProfiles().getNick());
        vh.cb.setVisibility(isMCheck ? View.VISIBLE : View.GONE);
        // The check image follows each member's own check flag, so selections survive scrolling
        // and recycling.
        vh.cb.setImageResource(getItem(position).check ? R.drawable.iv_check_select : R.drawable.iv_check);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // In check mode the selection state lives on the ImUserModel items themselves, and
                // the whole list is redrawn to show the toggle.
                if (isMCheck) {
                    getItem(position).check = !getItem(position).check;
                    notifyDataSetChanged();
                } else {
                    if (itemClick != null) {
                        itemClick.onItemCLick(position);
                    }
                }
            }
        });

        ImageLoader.getInstance(context, R.drawable.head_me).displayImage(getItem(position).getProfiles().getFaceUrl(), vh.avatar);
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.avatar) ImageView avatar;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.letterTv) TextView letterTv;
        @Bind(R.id.find_nameitem_index) TextView indexView;
        @Bind(R.id.cb) ImageView cb;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * May be null, in which case taps outside check mode do nothing.
     */
    OnItemClick itemClick;

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {

        void onItemCLick(int position);
    }
}
