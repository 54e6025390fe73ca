/*
 * Renders a list of IconModel menu rows. Each row shows an icon from a resource id or a loaded
 * URL, a name, a description, and an unread badge or dot. A section header appears whenever the
 * item's array index differs from the previous row's. Helper methods find items by id.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.IconModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

public class MenuAdapter extends BasePlatAdapter<IconModel> {

	public MenuAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Rows are recycled, and the holder kept in the view tag avoids repeating the view
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lv_menu_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A resource id of 0 means there is no bundled drawable, so the icon string is loaded as
		// an image instead.
		if (getItem(position).getRid() == 0) {
			ImageLoader.getInstance(context).displayImage(getItem(position).getIcon(), viewHolder.iv);
		}
		else {
			viewHolder.iv.setImageResource(getItem(position).getRid());
		}

		// Visibility follows the icon string only. An item with a resource id but an empty icon
		// string is still hidden.
		viewHolder.iv.setVisibility(StringTools.isNullOrEmpty(getItem(position).getIcon()) ? View.GONE : View.VISIBLE);

		viewHolder.nameTv.setText(getItem(position).getName());

		viewHolder.descTv.setText(getItem(position).getDesc());
		if (getItem(position).getUnReadCount() > 0) {
			// Counts above 99 are shown as 99, e.g. 150 displays "99".
			viewHolder.unReadCountTv.setText((getItem(position).getUnReadCount()) > 99 ? String.valueOf(99) : String.valueOf(getItem(position).getUnReadCount()));
		}

		// The value 10000 switches to the plain dot with no number. A count of 0 hides both the
		// dot and the number.
		if (getItem(position).getUnReadCount() == 10000) {
			viewHolder.unreadTv.setVisibility(View.VISIBLE);
			viewHolder.unReadCountTv.setVisibility(View.GONE);
		}
		else {
			viewHolder.unreadTv.setVisibility(View.GONE);
			viewHolder.unReadCountTv.setVisibility(getItem(position).getUnReadCount() == 0 ? View.GONE : View.VISIBLE);
		}

		if (position == 0) {
			viewHolder.topLayout.setVisibility(View.VISIBLE);
		}
		else {
			// The header appears on the first row of each run of equal array indexes, e.g. indexes
			// 0,0,1 show headers on rows 0 and 2.
			if (getItem(position - 1).getArrayIndex() != getItem(position).getArrayIndex()) {
				viewHolder.topLayout.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.topLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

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

	public int getIndexByIndex(String id) {
		for (int i = 0; i < getItems().size(); i++) {
			if (getItem(i).getId().equals(id)) {
				return i;
			}
		}
		// Returns 0 when no id matches, which is the same result as a match on the first row.
		return 0;
	}

	class ViewHolder {
		@Bind(R.id.iv) ImageView iv;
		@Bind(R.id.nameTv) TextView nameTv;
		@Bind(R.id.unreadTv) View unreadTv; // 小圆点
		@Bind(R.id.unReadCountTv) TextView unReadCountTv;
		@Bind(R.id.descTv) TextView descTv;
		@Bind(R.id.topLayout) View topLayout;

		public ViewHolder(View root) {
			ButterKnife.bind(this, root);
		}

	}
}
