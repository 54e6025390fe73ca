/*
 * Drives a list of swipeable case rows for a search screen, backed by an in-memory CaseModel list.
 * setRes replaces the list and addRes appends to it, and both refresh the list. generateView
 * inflates a row only when none is recycled, caches its ViewHolder in the view tag, closes the
 * swipe layout, then fills the row from the model at that position. Tapping a row's left area
 * hands that case back to the hosting Activity as result extra "m" and finishes it, so the context
 * must be an Activity.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.SwipeLayout;
import com.yi.android.android.app.view.swipeLayout.BaseSwipeAdapter;
import com.yi.android.model.CaseModel;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class SearchServiceAdapter extends BaseSwipeAdapter {
	private int type;
	/**
	 * Positions index straight into this list, so getCount, getItem and generateView all agree on
	 * its size and order.
	 */
	List<CaseModel> models = new ArrayList<>();
	/**
	 * When true, every row drawn after that hides its delete action. setCollect does not refresh,
	 * so rows already on screen change only when they are next drawn.
	 */
	public boolean isCollect = false;
	/**
	 * Used to inflate rows and read resources, and cast to Activity when a row is tapped.
	 */
	Context context;

	public SearchServiceAdapter(Context context, int type) {
		this.type = type;
		this.context = context;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipeLayout;
	}

	@Override
	public View generateView(final int position, View convertView, ViewGroup parent) {
		// A position at or past models.size() throws IndexOutOfBoundsException here.
		final CaseModel model = models.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_service_item, null);
			holder = new ViewHolder(convertView);
			ButterKnife.bind(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still be swiped open from its previous item, so it is closed before
		// being reused for this position.
		holder.swipeLayout.close();
		holder.swipeLayout.setClickToClose(false);
		// A new listener is attached on every bind so the captured position matches the item now
		// in this row rather than the one it showed before.
		holder.item_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Activity context = (Activity) SearchServiceAdapter.this.context;
				// putExtra only compiles here if CaseModel is Serializable or Parcelable. The
				// caller reads the chosen case back under key "m".
				intent.putExtra("m", getItem(position));
				context.setResult(Activity.RESULT_OK, intent);
				context.finish();
			}
		});

		// The favorite flag picks the badge visibility, the collect icon and the toggle label
		// ("取消收藏" when saved, "收藏" otherwise).
		boolean isSave = model.isMyFavorite();

		if (isSave) {
			holder.favoriteImage.setVisibility(View.VISIBLE);
			holder.collectImage.setImageResource(R.drawable.iv_cancle_collect);
			holder.collectTv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			holder.collectTv.setText("取消收藏");
			holder.collectTv.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holder.favoriteImage.setVisibility(View.GONE);
			holder.collectImage.setImageResource(R.drawable.iv_collect_none_list);
			holder.collectTv.setTextColor(context.getResources().getColor(R.color.color_66666));
			holder.collectTv.setText("收藏");
			holder.collectTv.setTextColor(Color.parseColor("#ffffff"));
		}

		if (isCollect) {
			holder.deleteLayout.setVisibility(View.GONE);
		} else {
			holder.deleteLayout.setVisibility(View.VISIBLE);
		}

		holder.serviceDoctor.setText(model.getDoctorName());// 主刀医生
		holder.serviceHospital.setText(model.getHospitalName());// 所在医院
		holder.serviceName.setText(model.getPatientName());// 病人名字
		holder.serviceOperation.setText(model.getSurgeryName());// 手术名字
		// Null or empty surgery names hide the line entirely instead of leaving a blank gap.
		holder.serviceOperation.setVisibility(StringTools.isNullOrEmpty(model.getSurgeryName()) ? View.GONE
				: View.VISIBLE);// 手术名字
		// Only the date part of the creation time is shown, e.g. 2020-03-05.
		holder.serviceTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", model.getCreateTime()));// 时间
		// Concatenating with "" turns the age into text before it reaches setText.
		holder.serviceAge.setText("" + model.getPatientAge());// 年龄
		// Only 1 shows "男"; every other value, including 0, shows "女".
		holder.serviceSex.setText(model.getPatientGender() == 1 ? "男" : "女");// 性别
		return convertView;
	}

	@Override
	public void fillValues(int position, View convertView) {

	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public CaseModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setRes(List<CaseModel> list) {
		// Clearing first gives replace semantics; a null list makes addAll throw.
		models.clear();
		models.addAll(list);
		notifyDataSetChanged();
	}

	public void addRes(List<CaseModel> list) {
		// Appends without removing duplicates, e.g. when a later page repeats an item.
		models.addAll(list);
		notifyDataSetChanged();
	}

	class ViewHolder {
		@Bind(R.id.serviceHospital)
		TextView serviceHospital;// 医院
		@Bind(R.id.serviceOperation)
		TextView serviceOperation;// 手术
		@Bind(R.id.serviceTime)
		TextView serviceTime;// 时间
		@Bind(R.id.serviceName)
		TextView serviceName;// 姓名
		@Bind(R.id.serviceSex)
		TextView serviceSex;// 性别
		@Bind(R.id.serviceAge)
		TextView serviceAge;// 年龄
		@Bind(R.id.serviceDoctor)
		TextView serviceDoctor;// 主刀医生
		@Bind(R.id.collectLayout)
		RelativeLayout collectLayout;
		@Bind(R.id.deleteLayout)
		RelativeLayout deleteLayout;
		@Bind(R.id.collectImage)
		ImageView collectImage;
		@Bind(R.id.favoriteImage)
		ImageView favoriteImage;// 是否收藏
		@Bind(R.id.collectTv)
		TextView collectTv;
		@Bind(R.id.item_left)
		LinearLayout item_left;
		@Bind(R.id.swipeLayout)
		SwipeLayout swipeLayout;

		public ViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}

}
