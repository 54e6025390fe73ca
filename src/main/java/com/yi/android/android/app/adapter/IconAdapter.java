package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.IconModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Menu rows for IconModel items, with icon, unread indicators and a header on the first row of
 * each arrayIndex run.
 */
public class IconAdapter extends BasePlatAdapter<IconModel> {

	public IconAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lv_menu_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A rid of 0 means no local drawable, so the icon loads from getIcon(). The image is still
		// hidden below when getIcon() is empty, even if rid is set.
		if (getItem(position).getRid() == 0) {
			ImageLoader.getInstance(context).displayImage(getItem(position).getIcon(), viewHolder.iv);
		}
		else {
			viewHolder.iv.setImageResource(getItem(position).getRid());
		}

		viewHolder.iv.setVisibility(StringTools.isNullOrEmpty(getItem(position).getIcon()) ? View.GONE : View.VISIBLE);

		viewHolder.nameTv.setText(getItem(position).getName());

		viewHolder.descTv.setText(getItem(position).getDesc());
		// 显示未读数
		if (getItem(position).getUnReadCount() > 0) {
			// Counts above 99 show as "99".
			viewHolder.unReadCountTv.setText((getItem(position).getUnReadCount()) > 99 ? String.valueOf(99) : String.valueOf(getItem(position).getUnReadCount()));
		}

		// Every indicator is reset first because convertView may be recycled from another item.
		viewHolder.unreadTv.setVisibility(View.GONE);
		viewHolder.unReadCountTv.setVisibility(View.GONE);
		viewHolder.unReadBefroreCountTv.setVisibility(View.GONE);
		viewHolder.iconIv.setVisibility(View.GONE);
		// 10000 shows only the dot, never a number.
		if (getItem(position).getUnReadCount() == 10000) {// 未读小红点
			viewHolder.unreadTv.setVisibility(View.VISIBLE);
			viewHolder.unReadCountTv.setVisibility(View.GONE);
		}
		else {
			viewHolder.unreadTv.setVisibility(View.GONE);
			viewHolder.unReadCountTv.setVisibility(getItem(position).getUnReadCount() == 0 ? View.GONE : View.VISIBLE);
		}

		if (!StringTools.isNullOrEmpty(getItem(position).getBehindUrl())) {
			viewHolder.iconIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayImage(getItem(position).getBehindUrl(), viewHolder.iconIv);
		}

		// A positive before-count overrides the other indicators, so only its number is shown.
		if (getItem(position).getUnReadBeforeCount() > 0) {
			viewHolder.unReadBefroreCountTv.setVisibility(View.VISIBLE);
			viewHolder.unReadBefroreCountTv.setText(String.valueOf(getItem(position).getUnReadBeforeCount()));
			viewHolder.unreadTv.setVisibility(View.GONE);
			viewHolder.unReadCountTv.setVisibility(View.GONE);
			viewHolder.iconIv.setVisibility(View.GONE);
		}

		// 依友圈: 有头像时小红点靠上, 否则靠右垂直居中
		if (getItem(position).getName().equals("依友圈")) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.unreadTv.getLayoutParams();
			if (!StringTools.isNullOrEmpty(getItem(position).getBehindUrl())) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			viewHolder.unreadTv.setLayoutParams(layoutParams);
		}

		// A zero unread count hides the behindUrl image set above.
		if (getItem(position).getUnReadCount() == 0) {
			viewHolder.iconIv.setVisibility(View.GONE);
		}
		// The header appears where arrayIndex differs from the previous row, so items of one group
		// must be adjacent.
		if (position == 0) {
			viewHolder.topLayout.setVisibility(View.VISIBLE);
		}
		else {
			if (getItem(position - 1).getArrayIndex() != getItem(position).getArrayIndex()) {
				viewHolder.topLayout.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.topLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Returns null for an empty list or when no id matches.
	 */
	public IconModel getItemById(String id) {
		if (this.getCount() == 0)
			return null;

		for (IconModel model : getItems()) {
			if (model.getId().equals(id)) {
				return model;
			}
		}
		return null;
	}

	/**
	 * Returns 0 when no id matches, the same as a match on the first row.
	 */
	public int getIndexByIndex(String id) {
		for (int i = 0; i < getItems().size(); i++) {
			if (getItem(i).getId().equals(id)) {
				return i;
			}
		}
		return 0;
	}

	class ViewHolder {
		@Bind(R.id.iv) ImageView iv;
		@Bind(R.id.nameTv) TextView nameTv;
		@Bind(R.id.unreadTv) View unreadTv; // 小圆点
		@Bind(R.id.unReadCountTv) TextView unReadCountTv;
		@Bind(R.id.unReadBefroreCountTv) TextView unReadBefroreCountTv;
		@Bind(R.id.descTv) TextView descTv;
		@Bind(R.id.iconIv) ImageView iconIv;
		@Bind(R.id.topLayout) View topLayout;

		public ViewHolder(View root) {
			ButterKnife.bind(this, root);
		}

	}
}
