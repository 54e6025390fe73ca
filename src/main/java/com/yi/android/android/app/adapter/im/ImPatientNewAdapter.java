/*
 * Shows a two-level patient list in a RecyclerView: items with a group name render as collapsible
 * group rows, and the rest render as single friend rows. Opening a group asks FriendShipPresenter
 * for that group's friends and stores them on the group's model. The row is then rebuilt with one
 * inflated child view per friend inside its container. The open flag and loaded friends live on
 * each MainFsModel, so every rebind redraws from that state, and each toggle refreshes the whole
 * list. Tapping a friend, either as a child or as a standalone row, opens ProfileActivity for that
 * user id.
 */
package com.yi.android.android.app.adapter.im;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ExtDao;
import android.yi.com.imcore.cach.database.ExtData;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.model.im.MainFsModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class ImPatientNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; any type
     * other than GROUP gets a friend row.
     */
    int GROUP = 1;
    int FRIEND = 2;


    /**
     * Backing list; setData and setArray store the caller's list itself, so appData then adds into
     * that same list.
     */
    List<MainFsModel> array = new ArrayList<>();

    public List<MainFsModel> getArray() {
        return array;
    }

    /**
     * Replaces the list without notifying, so the RecyclerView shows stale rows until a notify
     * call follows.
     */
    public void setArray(List<MainFsModel> array) {
        this.array = array;
    }

    public void setData(List<MainFsModel> array) {
        this.array = array;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws everything; an item already present is added again.
     */
    public void appData(List<MainFsModel> array) {

        this.array.addAll(array);
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_patient_parent_new, parent, false);
            return new GroupHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_patient_p_son_new, parent, false);
            return new FsHolder(itemView);
        }
    }


    /**
     * A non-empty group name makes an item a group row; empty or null names fall to FRIEND, and
     * onBindViewHolder then reads that item's nomal model, which must be set.
     */
    @Override
    public int getItemViewType(int position) {
        if (!StringTools.isNullOrEmpty(array.get(position).getGroupName())) {
            return GROUP;
        }
        return FRIEND;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderV, int position) {
        final MainFsModel model = array.get(position);
        if (holderV instanceof GroupHolder) {
            GroupHolder holder = (GroupHolder) holderV;

            holder.tv_group.setText(model.getGroupName());
            // A zero count hides the label; otherwise a count of 3, for example, reads "(3)".
            holder.countTv.setVisibility(model.getCount() == 0 ? View.GONE : View.VISIBLE);
            holder.countTv.setText("(" + model.getCount() + ")");

            holder.chooseTag.setImageResource(model.isOpen() ? R.drawable.my_pation_open : R.drawable.my_pation_close);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // load the group's friends before opening; an empty group stays closed
                    if (!model.isOpen()) {
                        List<ImUserFriendModel> models = FriendShipPresenter.getInstance().getPatientFriendByGroup(model.getGroupName());
                        model.setModels(models);
                        if (ListUtil.isNullOrEmpty(models)) {
                            return;
                        }
                    }
                    // Toggling happens only here, after a successful load or when closing, and the
                    // full notify redraws the group with or without its children.
                    model.setOpen(!model.isOpen());
                    notifyDataSetChanged();
                }
            });


            if (model.isOpen()) {
                holder.container.setVisibility(View.VISIBLE);
                // Holders are recycled and binding repeats, so old child rows are cleared first;
                // without this, each bind would stack another copy of the friends.
                holder.container.removeAllViews();
                if (!ListUtil.isNullOrEmpty(model.getModels())) {
                    for (final ImUserFriendModel nomal : model.getModels()) {
                        final View v = LayoutInflater.from(holder.container.getContext())
                                .inflate(R.layout.adapter_patient_p_son_new, null, false);
                        TextView nameTv = (TextView) v.findViewById(R.id.nameTv);
                        View rpFlag = v.findViewById(R.id.rpFlag);
                        ImageView avatar = (ImageView) v.findViewById(R.id.iconIv);
                        // The red-point flag shows when ExtDao holds an ext_consume value for that
                        // user id.
                        rpFlag.setVisibility(ExtDao.getInstance().getValue(nomal.getUserId(), "ext_consume") != null ? View.VISIBLE : View.GONE);
                        ImageLoader.getInstance(v.getContext(), R.drawable.default_image).displayImage(nomal.getProfiles().getFaceUrl(), avatar);
                        // With a remark the name reads remark(nick), e.g. remark Li and nick Wang
                        // give "Li(Wang)"; with no remark, the nick alone.
                        nameTv.setText(StringTools.isNullOrEmpty(nomal.getFsRemark()) ? nomal.getProfiles().getNick() :
                                nomal.getFsRemark() + "(" + nomal.getProfiles().getNick() + ")");
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProfileActivity.navToProfile(v.getContext(), nomal.getUserId());
                            }
                        });
                        holder.container.addView(v);
                    }
                }
            } else {
                holder.container.removeAllViews();
                holder.container.setVisibility(View.GONE);
            }
        }
        if (holderV instanceof FsHolder) {
            final FsHolder holder = (FsHolder) holderV;
            final ImUserFriendModel nomalModel = array.get(position).getNomalModel();
            ExtData d = ExtDao.getInstance().getValue(nomalModel.getUserId(), "ext_consume");
            holder.rpFlag.setVisibility(d != null ? View.VISIBLE : View.GONE);
            ImageLoader.getInstance(holder.view.getContext(), R.drawable.default_image).displayImage(nomalModel.getProfiles().getFaceUrl(), holder.avatar);
            holder.nameTv.setText(StringTools.isNullOrEmpty(nomalModel.getFsRemark()) ? nomalModel.getProfiles().getNick() :

                    nomalModel.getFsRemark() + "(" + nomalModel.getProfiles().getNick() + ")");
            // the header is shown only above the first friend row of a run
            if (position > 0 && array.get(position - 1).getNomalModel() != null) {
                holder.head.setVisibility(View.GONE);
            } else {
                // Position 0 always lands here, as does a friend directly after an item whose
                // nomal model is null.
                holder.head.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the user id captured for this binding, so a recycled holder
                    // gets a fresh listener on each bind.
                    ProfileActivity.navToProfile(holder.view.getContext(), nomalModel.getUserId());
                }
            });
        }
    }

    /**
     * Holder for group rows; ButterKnife.bind fills the annotated fields, and view keeps the row
     * root.
     */
    class GroupHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.chooseTag)
        public ImageView chooseTag;
        @Bind(R.id.countTv)
        public TextView countTv;
        @Bind(R.id.nameTv)
        public TextView tv_group;
        @Bind(R.id.container)
        public LinearLayout container;

        public View view;

        public GroupHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for standalone friend rows; head is the section header toggled by onBindViewHolder.
     */
    class FsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.rpFlag)
        public View rpFlag;

        @Bind(R.id.head)
        public View head;
        @Bind(R.id.iconIv)
        public ImageView avatar;

        public View view;

        public FsHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

}
