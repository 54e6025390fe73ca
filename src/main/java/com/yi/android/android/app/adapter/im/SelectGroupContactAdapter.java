/*
 * Renders group members as multi-select rows with a check image, paging through a member list
 * whose total size the caller supplies with setAllCount. Tapping a row flips the item's check
 * flag, redraws the list and reports the new state to the OnFriendSelect listener when one is set;
 * default-checked rows are disabled and ignore taps. The last row shows a load-more view while
 * fewer than allCount items are loaded, and tapping it posts a GroupMemberPageMoreEvent through
 * EventManager.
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
import com.yi.android.event.GroupMemberPageMoreEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupContactAdapter extends BasePlatAdapter<ImUserFriendModel> {
    Context context;
    /**
     * Total member count from the caller; 0 hides the load-more view on every row.
     */
    int allCount = 0;
    String type = "";

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public SelectGroupContactAdapter(Context context) {
        super(context);
        this.context = context;
    }
    public void setType(String type) {
        this.type = type;
    }
    /**
     * Unchecks every item whose userId equals id, not only the first, then redraws the list;
     * isDefalutCheck is left as it is, so a default-checked row stays disabled.
     */
    public void setDefalut(String id){
        for (ImUserFriendModel item:getItems()){
            if (item.getUserId().equals(id)){
                item.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    List<String> array1 = new ArrayList<>();


    /**
     * Bound by ButterKnife once per inflated row; container takes the row taps and moreTv is the
     * load-more view.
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
        @Bind(R.id.moreTv)
        View moreTv;
        @Bind(R.id.cb)
        ImageView cb;

        public ViewHolder(View v) {
            butterknife.ButterKnife.bind(this, v);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_selete_childmember, null, false);
            viewHolder = new ViewHolder(view);
            ButterKnife.bind(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ImUserFriendModel friendModel=getItem(position);
        final ImUserFriendModel user = getItem(position);
        ImageLoader.getInstance(context, R.drawable.head_me)
                .displayImage(user.getProfiles().getFaceUrl(), viewHolder.avatar);

        if (!StringTools.isNullOrEmpty(user.getProfiles().getFaceUrl())) {
            ImageLoader.getInstance(context, R.drawable.head_me).displayImage(user.getProfiles().getFaceUrl(), viewHolder.avatar);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.head_me);
        }
        final String backupName=user.getFsRemark();
        viewHolder.name.setText(StringTools.isNullOrEmpty(user.getFsRemark()) ? user.getProfiles().getNick() : (user.getFsRemark() + "(" + user.getProfiles().getNick() + ")"));
        String im2CsIds = PreferceManager.getInsance().getValueBYkey("im2CsIds");

        // Whole-id lookup in the stored im2CsIds list, the same as in the single-select list.
        if (user.getProfiles().getExt_role().equals("doctor")&&!GsonTool.jsonToArrayEntity(im2CsIds, String.class).contains(user.userId)) {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.name.setText((StringTools.isNullOrEmpty(user.getFsRemark()) ? user.getProfiles().getNick() : (user.getFsRemark() + "(" + user.getProfiles().getNick() + ")"))+"   "+user.getProfiles().getExt_hospTitle());
            viewHolder.description.setText(user.getProfiles().getExt_hospName() +"   "+user.getProfiles().getExt_hospDeptName());
        } else {
            viewHolder.description.setVisibility(View.GONE);
        }

        // This list always hides letter headers and always shows the check image, whose drawable
        // follows the item's isCheck flag.
        viewHolder.letterTv.setVisibility(View.GONE);
        viewHolder.cb.setVisibility(View.VISIBLE);
        viewHolder.cb.setImageResource(getItem(position).isCheck()?R.drawable.iv_check_select:R.drawable.iv_check);
        // Default-checked members get a disabled container, and the click handler also returns
        // early for them, so a tap cannot change their check state.
        viewHolder.container.setEnabled(!friendModel.isDefalutCheck());
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(friendModel.isDefalutCheck()){
                   return;
               }
                // Flipping the flag on the model and redrawing is what updates the check image,
                // because getView draws it from isCheck; the listener then gets the new state, for
                // example true after tapping an unchecked row.
                getItem(position).setCheck(!getItem(position).isCheck());
                notifyDataSetChanged();
                if (onFriendSelect!=null){

                    onFriendSelect.select(getItem(position).isCheck(),getItem(position));
                }
            }
        });
        Logger.e("allCount"+allCount);
        // "load more" only on the last row while fewer than allCount members are loaded
        if(allCount==0){
            viewHolder.moreTv.setVisibility(View.GONE);
        }else{
            // Example: with allCount 50 and 20 items loaded, only position 19 shows the view; once
            // 50 or more items are loaded it is hidden on every row.
            if(getItems().size()>=allCount){
                viewHolder.moreTv.setVisibility(View.GONE);
            }else{
                if(position == getItems().size() - 1){
                    viewHolder.moreTv.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.moreTv.setVisibility(View.GONE);
                }
            }
        }
        viewHolder.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries 0 when the tapped row's member is a doctor and 1 otherwise;
                // only the last row shows this view, so its role decides.
                EventManager.getInstance().post(new GroupMemberPageMoreEvent(getItem(position).getProfiles().getExt_role().equals("doctor")?0:1));
            }
        });

        return view;
    }
    /**
     * Optional listener; while it is null, taps only change the check flag and redraw.
     */
    OnFriendSelect onFriendSelect;

    public void setOnFriendSelect(OnFriendSelect onFriendSelect) {
        this.onFriendSelect = onFriendSelect;
    }

    /**
     * Called after each tap on a row that is not default-checked, with the item's new check state
     * and the item itself.
     */
    public interface OnFriendSelect{

       void select(boolean isSelect,ImUserFriendModel friend);
    }

}
