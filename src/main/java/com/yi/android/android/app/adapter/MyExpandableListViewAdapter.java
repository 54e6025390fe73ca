/*
 * Shows contacts grouped into expandable sections. Each group header shows its member count and an
 * open or closed arrow. Each child shows an avatar, a nickname or remark, a flag when ext_consume
 * data exists for the user, and an optional checkbox. The type string decides what tapping a child
 * does: "relay" returns that friend to the calling activity, "group" toggles its check state for
 * later collection by getSelects, and any other value opens the friend's profile unless select is
 * set. setList must run before any view is built, because it supplies the activity used for
 * inflation.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ExtDao;
import android.yi.com.imcore.cach.database.ExtData;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import com.yi.android.R;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.model.ImGroupModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	Activity context;

	// groupModel item
	List<ImGroupModel> list = new ArrayList<>();
	/**
	 * Click mode, compared against "relay" and "group"; the empty default falls through to opening
	 * profiles.
	 */
	String type = "";
	/**
	 * When true, taps in the default mode do nothing.
	 */
	boolean select;

	public void setSelect(boolean select) {
		this.select = select;
	}

	public MyExpandableListViewAdapter() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Copies the new profiles onto every friend entry with the same user id, across all groups,
	 * then redraws.
	 */
	public void refresh(ImUserModel model) {
		for (ImGroupModel groupModel : list) {
			for (ImUserFriendModel friendModel : groupModel.getList()) {
				if (friendModel.getUserId().equals(model.getUserId())) {
					friendModel.setProfiles(model.getProfiles());
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Also supplies the Activity used to inflate rows and to finish or start screens. Until this
	 * is called, context is null.
	 */
	public void setList(Activity context, List<ImGroupModel> list) {
		this.list = list;
		this.context = context;
		notifyDataSetChanged();
	}

	/**
	 * group的个数
	 */
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 取得每个组中的子节点数量.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Any failure, such as a group whose member list is null, is reported as zero children.
		try {
			return list.get(groupPosition).getList().size();	
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 取得组群
	 */
	@Override
	public String getGroup(int groupPosition) {
		return list.get(groupPosition).getGroup();
	}

	/**
	 * 取得某节点
	 */
	@Override
	public ImUserFriendModel getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	/**
	 * 取得组群id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// The group name, so an expanded group stays expanded when the groups are reordered.
		return String.valueOf(getGroup(groupPosition)).hashCode();
	}

	/**
	 * 取得某节点id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 取得组群view
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.adapter_patient_parent, null);
		}

		TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
		ImageView chooseTag = (ImageView) convertView.findViewById(R.id.chooseTag);
		nameTv.setText(list.get(groupPosition).getGroup());
		TextView countTv = (TextView) convertView.findViewById(R.id.countTv);
		// The count is hidden for an empty group and shown as e.g. "(3)" otherwise.
		countTv.setVisibility(list.get(groupPosition).getList().size() == 0 ? View.GONE : View.VISIBLE);
		if (list.get(groupPosition).getList().size() > 0)
			countTv.setText("(" + list.get(groupPosition).getList().size() + ")");

		if (isExpanded) {// ture is Expanded or false is not isExpanded
			chooseTag.setImageResource(R.drawable.my_pation_open);
		}
		else {
			chooseTag.setImageResource(R.drawable.my_pation_close);
		}
		return convertView;
	}

	/**
	 * 取得子节点view
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.adapter_patient_son, null);
		}
		ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
		View rpFlag = convertView.findViewById(R.id.rpFlag);
		ImageView cb = (ImageView) convertView.findViewById(R.id.cb);
		View driverView = convertView.findViewById(R.id.driverView);
		TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
		TextView descriptionTv = (TextView) convertView.findViewById(R.id.descriptionTv);

		final ImUserFriendModel friend = list.get(groupPosition).getList().get(childPosition);
		// The rpFlag marker is shown only when ExtDao holds an ext_consume value for this user.
		ExtData consume = ExtDao.getInstance().getValue(friend.getUserId(), "ext_consume");
		if (consume != null) {
			rpFlag.setVisibility(View.VISIBLE);
		}
		else {
			rpFlag.setVisibility(View.GONE);
		}
		ImageLoader.getInstance(context, R.drawable.default_image).displayImage(friend.getProfiles().getFaceUrl(), iconIv);

		// Checkboxes appear only in "group" mode, and their image reflects each friend's isCheck
		// state.
		cb.setVisibility(type.equals("group") ? View.VISIBLE : View.GONE);
		cb.setImageResource(friend.isCheck() ? R.drawable.iv_check_select : R.drawable.iv_check);
		nameTv.setText(friend.getProfiles().getNick());

		// With a remark, the remark becomes the name and the nickname moves into brackets, e.g.
		// remark "A" and nick "B" give "A" and "(B)". Without one, the description is cleared, so
		// a recycled row keeps no old text.
		if (StringTools.isNullOrEmpty(friend.getFsRemark())) {
			descriptionTv.setText("");
		}
		else {
			nameTv.setText(friend.getFsRemark());
			descriptionTv.setText("(" + friend.getProfiles().getNick() + ")");
		}

		// The divider is dropped under the last child of each group.
		driverView.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
		// Rows for friends marked default-checked are disabled.
		convertView.setEnabled(!friend.isDefalutCheck());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type.equals("relay")) {
					Intent intent = new Intent();
					// Puts the tapped friend in the result intent under "m" and closes the
					// activity.
					intent.putExtra("m", (Serializable) list.get(groupPosition).getList().get(childPosition));
					context.setResult(Activity.RESULT_OK, intent);
					context.finish();
				}
				else if (type.equals("group")) {
					// Toggling changes the shared model itself, so the state survives row
					// recycling and is read later by getSelects.
					friend.setCheck(!friend.isCheck());
					notifyDataSetChanged();
				}
				else {
					if(select) return;
					ProfileActivity.navToProfile(context, list.get(groupPosition).getList().get(childPosition).getUserId());
				}
			}
		});

		return convertView;
	}

	/**
	 * 子节点是否可选
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Collects every checked friend across all groups, in group order and then child order.
	 */
	public List<ImUserFriendModel> getSelects() {
		List<ImUserFriendModel> mList = new ArrayList<>();
		for (ImGroupModel groupModel : list) {
			for (ImUserFriendModel friendModel : groupModel.getList()) {
				if (friendModel.isCheck()) {
					mList.add(friendModel);
				}
			}
		}
		return mList;
	}
}
