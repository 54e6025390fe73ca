/*
 * Builds a three-page intro pager. Each page inflates one layout, fills its title and text from
 * two parallel arrays by position, and highlights the matching one of three indicator dots. On the
 * last page the bottom bar is swapped for a button. That button records that the intro was seen,
 * then opens login or the main screen depending on whether a user token exists, and finishes the
 * host activity.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

public class GuidePagerAdapter extends PagerAdapter {
	Activity context;
	/**
	 * Indexed by page position together with contents, so both arrays need at least getCount()
	 * entries or instantiateItem goes out of bounds.
	 */
	String[] title = { "医依3.0",  "沟通" , "发现" };
	String[] contents = { "从心出发，简单易用", "医疗微信，畅快聊天", "更多功能，尽在发现" };

	public GuidePagerAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent; the view is attached to the container explicitly just before
		// returning.
		View view = LayoutInflater.from(context).inflate(R.layout.view_guide_item, null);

		ImageView image = (ImageView) view.findViewById(R.id.image);
		TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
		TextView contentTv = (TextView) view.findViewById(R.id.contentTv);

		titleTv.setText(title[position]);
		contentTv.setText(contents[position]);

		View iv1 = view.findViewById(R.id.iv1);
		View iv2 = view.findViewById(R.id.iv2);
		View iv3 = view.findViewById(R.id.iv3);

		View tvBottom = view.findViewById(R.id.tvBottom);
		View layBottom = view.findViewById(R.id.layBottom);
		// Each page marks exactly one dot as selected, e.g. position 1 selects iv2. The last page
		// hides layBottom and shows tvBottom instead.
		switch (position) {
		case 0:
			iv1.setBackgroundResource(R.drawable.point_guide_select);
			iv2.setBackgroundResource(R.drawable.point_guide_nomal);
			iv3.setBackgroundResource(R.drawable.point_guide_nomal);
			layBottom.setVisibility(View.VISIBLE);
			tvBottom.setVisibility(View.GONE);
			break;
		case 1:
			iv1.setBackgroundResource(R.drawable.point_guide_nomal);
			iv2.setBackgroundResource(R.drawable.point_guide_select);
			iv3.setBackgroundResource(R.drawable.point_guide_nomal);
			layBottom.setVisibility(View.VISIBLE);
			tvBottom.setVisibility(View.GONE);
			break;
		case 2:
			iv1.setBackgroundResource(R.drawable.point_guide_nomal);
			iv2.setBackgroundResource(R.drawable.point_guide_nomal);
			iv3.setBackgroundResource(R.drawable.point_guide_select);
			layBottom.setVisibility(View.GONE);
			tvBottom.setVisibility(View.VISIBLE);
			tvBottom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the string "false" under showGuide before either branch runs, so it
					// is written whichever screen opens next.
					PreferceManager.getInsance().saveValueBYkey("showGuide", "false");
					// An empty or null token means no signed-in user, so login is shown; otherwise
					// the main screen opens.
					if (StringTools.isNullOrEmpty(UserController.getInstance().getToken())) {
						IntentTool.login(context);
						context.finish();
					}
					else {
						IntentTool.startMain(context);
						context.finish();
					}
					
				}
			});
			break;
		default:
			break;
		}

		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the very View returned from instantiateItem.
		return view == object;
	}

}
