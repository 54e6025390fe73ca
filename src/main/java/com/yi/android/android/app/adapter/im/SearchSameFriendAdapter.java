/*
 * Binds user search results into list rows showing the avatar, the name with hospital title, and
 * the hospital with department, reusing rows through a ViewHolder kept in the view tag. The caller
 * sets the loadCommplete flag, and getView reads it on every row it draws to decide whether the
 * last row shows the no-more-results label, so a change only shows on rows drawn afterwards.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.UserInforModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

public class SearchSameFriendAdapter extends BasePlatAdapter<UserInforModel> {
    /**
     * These are fields rather than locals, so they only hold the row currently being bound and are
     * overwritten on every getView call.
     */
    private View view;
    private ViewHolder viewHolder;

    public boolean isLoadCommplete() {
        return loadCommplete;
    }

    public void setLoadCommplete(boolean loadCommplete) {
        this.loadCommplete = loadCommplete;
    }

    boolean loadCommplete;

    public SearchSameFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag; a new row is inflated, its
        // child views are looked up once, and the holder is stored as the tag.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_profile_summary_new, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.des = (TextView) view.findViewById(R.id.description);
            viewHolder.loadNoMore = (TextView) view.findViewById(R.id.loadNoMore);
            view.setTag(viewHolder);
        }
        UserInforModel user = getItem(i);
        // Rows with no avatar URL get the default head image explicitly, which also replaces any
        // image left on a recycled row.
        if (!StringTools.isNullOrEmpty(user.getAvatar())) {
            ImageLoader.getInstance(context).displayImage(user.getAvatar(), viewHolder.avatar);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.head_me);
        }

        viewHolder.name.setText(user.getName() + "   " + user.getHospitalTileName());
        viewHolder.des.setText(user.getHospitalName() + "   " + user.getHospitalDeptName());
        // The end label needs both a finished load and more than 15 items, and then appears only
        // on the last row: with 16 items only i == 15 shows it, while with 15 items no row does.
        // Every other case sets it GONE so recycled rows do not keep it.
        if (loadCommplete && getItems().size()>15) {
            if (getItems().size() == i+1) {
                viewHolder.loadNoMore.setVisibility(View.VISIBLE);
            } else {
                viewHolder.loadNoMore.setVisibility(View.GONE);
            }
        }else{
            viewHolder.loadNoMore.setVisibility(View.GONE);
        }
        return view;
    }


    public class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView des;
        public TextView loadNoMore;

    }
}
