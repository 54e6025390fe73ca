/*
 * Shows a list of IconPushModel items, each as a title, a content line and a marker that appears
 * only for checked items. Rows are inflated once, their ViewHolder is cached in the view tag, and
 * recycled rows are simply refilled. The item data and context come from BasePlatAdapter.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.IconPushModel;

public class SelectIconAdapter extends BasePlatAdapter<IconPushModel> {

	public SelectIconAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row, which the list does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_push_to_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IconPushModel item = getItem(position);
		holder.titleTv.setText(item.title);
		holder.contentTv.setText(item.content);
		// GONE rather than INVISIBLE, so an unchecked row leaves no space for the marker.
		holder.typeIv.setVisibility(item.check ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.titleTv)
		TextView titleTv;
		@Bind(R.id.contentTv)
		TextView contentTv;
		@Bind(R.id.typeIv)
		View typeIv;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	};
}
