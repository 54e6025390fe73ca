/*
 * Shows a full-screen popup that lists hospitals and posts a HospitalEvent through EventManager
 * when one is tapped. One instance is kept per context. setList stores the list that the next
 * getWindow hands to a new HospitalAdapter, so the list must be set before show. getWindow
 * inflates a new window on each call, and show calls it only when no window is showing.
 */
package com.yi.android.android.app.view.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.android.app.adapter.HospitalAdapter;
import com.yi.android.event.HospitalEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.model.HospitalModel;

import java.util.ArrayList;
import java.util.List;

public class FullScreenHospitalWindowManager {

	static FullScreenHospitalWindowManager instance;
	ViewGroup containerView;
	PopupWindow window;
	/**
	 * Starts empty, so showing before setList gives an adapter with no rows.
	 */
	List<HospitalModel> list = new ArrayList<HospitalModel>();

	Context parentAc;
	HospitalAdapter adapter;

	public static FullScreenHospitalWindowManager getInstance(
			Context parentAc) {
		if (instance == null || instance.parentAc != parentAc) {
			instance = new FullScreenHospitalWindowManager(parentAc);
		}
		return instance;
	}

	public FullScreenHospitalWindowManager(Context parentAc) {

		this.parentAc = parentAc;

	}

	public void setList(List<HospitalModel> list) {
		this.list = list;
	}

	public PopupWindow getWindow() {

		window = new PopupWindow();
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(
				R.layout.view_fullscreen_hospital, null);
		ListView hospitalListView = (ListView) containerView
				.findViewById(R.id.listView);
		TextView emptyView = new TextView(parentAc);
		emptyView.setText("没有搜索的医院");
		hospitalListView.setEmptyView(emptyView);
		hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The item comes from the adapter built in the same getWindow call. Any
					// exception from posting or dismissing is caught and dropped, which leaves the
					// window open if it happens before dismiss.
					EventManager.getInstance().post(
							new HospitalEvent(adapter.getItem(position)));
					if (window.isShowing()) {
						window.dismiss();
					}
				} catch (Exception e) {
				}

			}
		});
		adapter = new HospitalAdapter(parentAc);
		hospitalListView.setAdapter(adapter);
		adapter.setRes(list);
		containerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the container closes the popup; returning false lets the
				// event go on to other handlers.
				window.dismiss();
				return false;
			}
		});
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setContentView(containerView);
		window.setOutsideTouchable(true);
		return window;
	}

	public void show(View view) {
		if (window != null && window.isShowing()) {
			return;
		}
		getWindow().showAsDropDown(view);
	}

	public boolean isShown() {
		// Unlike getWindow, this builds no window, so it returns false before the first show.
		return window != null && window.isShowing();
	}
}
