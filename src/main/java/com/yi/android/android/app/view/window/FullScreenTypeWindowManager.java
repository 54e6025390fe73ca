/*
 * Shows a drop-down PopupWindow with two side-by-side lists under an anchor view, used either as a
 * province/city picker or as a department/sub-department picker. getWindow lazily builds the
 * window, both ListViews and all four adapters once per instance. showCity and showDepartMent then
 * put their own adapters and click listeners on those shared lists before calling show. Both
 * pickers act as toggles: calling either one while the window is open only dismisses it. A click
 * in the right list posts a TypeSelectEvent through EventManager, with type 1 for a city and type
 * 2 for a department, carrying the clicked right item plus the flagged left item, then closes the
 * window.
 */
package com.yi.android.android.app.view.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.CityAdapter;
import com.yi.android.android.app.adapter.ProvinceAdapter;
import com.yi.android.android.app.adapter.SimpleTextAdapter;
import com.yi.android.dao.CityDao;
import com.yi.android.event.TypeSelectEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.CityModel;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FullScreenTypeWindowManager {

	Context parentAc;
	/**
	 * Shared across calls and replaced by getInstance whenever a different context arrives, so the
	 * window, lists and adapters always belong to one context.
	 */
	static FullScreenTypeWindowManager instance;

	PopupWindow window;

	/**
	 * The instance is rebuilt when a different context is passed. Later calls with the same
	 * context get the same instance, and their offset is ignored.
	 */
	public static FullScreenTypeWindowManager getInstance(Context activity, int offY) {
		if (instance == null || instance.parentAc != activity) {
			instance = new FullScreenTypeWindowManager(activity, offY);
		}
		return instance;
	}

	/**
	 * Pixels subtracted from the screen height when sizing the window; it is read only once, when
	 * getWindow first builds it.
	 */
	int offsetY = 0;

	public FullScreenTypeWindowManager(Context activity, int offY) {
		this.parentAc = activity;
		this.offsetY = offY;
	}

	ViewGroup containerView;
	ListView leftLv, rightLv;

	SimpleTextAdapter departAdapter, departSonAdapter;
	/**
	 * Counter of department queries: each query takes the next value, and its callback applies
	 * rows only if the counter has not moved since, so a late reply to an older query cannot
	 * overwrite the right list.
	 */
	int deptQueryId;

	ProvinceAdapter provinceAdapter;
	CityAdapter cityAdapter;

	/**
	 * Builds the window on the first call and returns the cached one afterwards; the show methods
	 * reach the lists through here, so leftLv, rightLv and the adapters exist once any of them has
	 * run.
	 */
	public PopupWindow getWindow() {
		if (window != null)
			return window;
		window = new PopupWindow();
		window.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		// Example: a 1920-pixel screen height with offsetY 200 gives a window 1720 pixels tall.
		window.setHeight(DisplayUtil.screenH(parentAc) - offsetY);
		containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.view_fullscreen_second, null);
		leftLv = (ListView) containerView.findViewById(R.id.leftLv);
		rightLv = (ListView) containerView.findViewById(R.id.rightLv);
		departAdapter = new SimpleTextAdapter(parentAc);
		departSonAdapter = new SimpleTextAdapter(parentAc);

		provinceAdapter = new ProvinceAdapter(parentAc);
		cityAdapter = new CityAdapter(parentAc);

		// A touch that reaches the container itself, rather than being consumed by a list, closes
		// the window; returning false leaves the event unconsumed.
		containerView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				window.dismiss();
				return false;
			}
		});

		window.setFocusable(true);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the popup can dismiss it on older platform versions.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setContentView(containerView);
		window.setOutsideTouchable(true);
		return window;
	}

	/**
	 * pcode must be non-null because it is compared with equals below; a cCode that matches no
	 * city leaves every city unselected.
	 */
	public void showCity(View anchor, String pcode, String cCode) {
		if (getWindow().isShowing()) {
			getWindow().dismiss();
			return;
		}
		// The province list is rebuilt on every call, and only the entry whose code equals pcode
		// keeps the selection flag.
		final List<CityModel> res1 = new CityDao().getProviceList();
		for (CityModel model : res1) {
			model.setSelected(false);
			if (model.getCode().equals(pcode)) {
				model.setSelected(true);
			}
			if (model.getName().contains("北京") || model.getName().contains("天津") || model.getName().contains("上海")
					|| model.getName().contains("重庆")) {
				Logger.e13(model.getName() + "-----" + model.getCode());
			}
		}

		List<CityModel> res2 = new CityDao().getCityListByPcode(pcode);

		// For these four pcodes the DAO's city list is discarded and replaced by one pre-selected
		// entry whose code is pcode with 1 appended, e.g. 110000 gives 1100001; cCode is ignored
		// in this case.
		if (pcode.equals("110000") || pcode.equals("120000") || pcode.equals("310000") || pcode.equals("500000")) {
			res2.clear();
			CityModel cityModel = new CityModel();
			switch (pcode) {
				case "110000":
					cityModel.setName("北京市");
					cityModel.setCode("1100001");
					cityModel.setSelected(true);
					cityModel.setpCode("110000");
					res2.add(cityModel);
					break;
				case "120000":
					cityModel.setName("天津市");
					cityModel.setCode("1200001");
					cityModel.setSelected(true);
					cityModel.setpCode("120000");
					res2.add(cityModel);
					break;
				case "310000":
					cityModel.setName("上海市");
					cityModel.setCode("3100001");
					cityModel.setSelected(true);
					cityModel.setpCode("310000");
					res2.add(cityModel);
					break;
				case "500000":
					cityModel.setName("重庆市");
					cityModel.setCode("5000001");
					cityModel.setSelected(true);
					cityModel.setpCode("500000");
					res2.add(cityModel);
					break;
			}


		} else {
			for (CityModel model : res2) {
				model.setSelected(false);
				if (model.getCode().equals(cCode)) {
					model.setSelected(true);
				}
			}
		}
		// The department picker may have left its own adapters and listeners on these lists, so
		// both are replaced here before the data is set.
		leftLv.setAdapter(provinceAdapter);
		rightLv.setAdapter(cityAdapter);
		provinceAdapter.setRes1(res1);
		cityAdapter.setRes1(res2);

		// Moves the selection flag to the clicked province, redraws the left list and reloads the
		// right list for that province, with the same four-code substitution as above.
		leftLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				List<CityModel> res = provinceAdapter.getItems();
				for (int i = 0; i < res.size(); i++) {
					res.get(i).setSelected(false);
					if (i == position) {
						res.get(position).setSelected(true);
					}
				}
				provinceAdapter.notifyDataSetChanged();
				List<CityModel> res2 = new CityDao().getCityListByPcode(res.get(position).getCode());
				String pcode = res.get(position).getCode();

				if (pcode.equals("110000") || pcode.equals("120000") || pcode.equals("310000") || pcode.equals("500000")) {
					res2.clear();
					CityModel cityModel = new CityModel();
					switch (pcode) {
						case "110000":
							cityModel.setName("北京市");
							cityModel.setCode("1100001");
							cityModel.setSelected(true);
							cityModel.setpCode("110000");
							res2.add(cityModel);
							break;
						case "120000":
							cityModel.setName("天津市");
							cityModel.setCode("1200001");
							cityModel.setSelected(true);
							cityModel.setpCode("120000");
							res2.add(cityModel);
							break;
						case "310000":
							cityModel.setName("上海市");
							cityModel.setCode("3100001");
							cityModel.setSelected(true);
							cityModel.setpCode("310000");
							res2.add(cityModel);
							break;
						case "500000":
							cityModel.setName("重庆市");
							cityModel.setCode("5000001");
							cityModel.setSelected(true);
							cityModel.setpCode("500000");
							res2.add(cityModel);
							break;
					}
				}
				cityAdapter.setRes1(res2);
			}
		});

		rightLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				TypeSelectEvent event = new TypeSelectEvent();
				// The province is found by its selection flag rather than by position; when no
				// province is flagged, buildProvice is never called.
				List<CityModel> res = provinceAdapter.getItems();
				List<CityModel> res2 = cityAdapter.getItems();
				CityModel model = res2.get(position);
				event.buildCity(model);
				for (CityModel sunmodel : res) {
					if (sunmodel.isSelected()) {
						event.buildProvice(sunmodel);
					}
				}
				event.buildType(1);
				EventManager.getInstance().post(event);
				getWindow().dismiss();
			}
		});

		show(anchor);
	}

	/**
	 * 显示科室
	 */
	public void showDepartMent(View anchor, List<DepartmentModel> res1, long pid) {
		if (getWindow().isShowing()) {
			getWindow().dismiss();
			return;
		}
		leftLv.setAdapter(departAdapter);
		departAdapter.setRes(res1);
		rightLv.setAdapter(departSonAdapter);
		// Example: opening takes id 1, and a left click before the reply takes id 2, so the reply
		// for id 1 finds deptQueryId at 2 and is dropped.
		final int queryId = ++deptQueryId;
		UserController.getInstance().deptQuery(new ViewNetCallBack() {

			@Override
			public void onData(Serializable t, int totalCount, boolean isHaveNextPage, Object reqObj) {
				if (queryId != deptQueryId) {
					return;
				}
				DepartmentListModel model = (DepartmentListModel) t;
				departSonAdapter.setRes(model.getRows());
			}

			@Override
			public void onConnectStart(Object reqObj) {

			}

			@Override
			public void onConnectEnd() {

			}

			// Failures are ignored, leaving the right list as it is.
			@Override
			public void onFail(Exception e, Object reqObj, String reqErrorMsg) {

			}
		}, "2", pid + "");

		leftLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				List<DepartmentModel> res = departAdapter.getItems();
				for (int i = 0; i < res.size(); i++) {
					res.get(i).setSelect(false);
					if (i == position) {
						res.get(position).setSelect(true);
					}
				}
				departAdapter.notifyDataSetChanged();

				// The right list is emptied at once, so the previous department's children are not
				// shown while the new query is pending.
				departSonAdapter.setRes(new ArrayList<DepartmentModel>());
				final int clickQueryId = ++deptQueryId;
				UserController.getInstance().deptQuery(new ViewNetCallBack() {

					@Override
					public void onData(Serializable t, int totalCount, boolean isHaveNextPage, Object reqObj) {
						if (clickQueryId != deptQueryId) {
							return;
						}
						DepartmentListModel model = (DepartmentListModel) t;
						departSonAdapter.setRes(model.getRows());
					}

					@Override
					public void onConnectStart(Object reqObj) {

					}

					@Override
					public void onConnectEnd() {

					}

					@Override
					public void onFail(Exception e, Object reqObj, String reqErrorMsg) {

					}
				}, "2", res.get(position).getId() + "");
			}
		});

		rightLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				TypeSelectEvent event = new TypeSelectEvent();
				// The parent department is found by its selection flag; when none is flagged,
				// buildDid is never called and only the child is sent.
				List<DepartmentModel> res = departAdapter.getItems();
				List<DepartmentModel> res2 = departSonAdapter.getItems();
				DepartmentModel model = res2.get(position);
				event.buildSunDid(model);
				event.buildType(2);
				for (DepartmentModel sunmodel : res) {
					if (sunmodel.isSelect()) {
						event.buildDid(sunmodel);
					}
				}

				EventManager.getInstance().post(event);
				getWindow().dismiss();
			}
		});

		show(anchor);
	}

	/**
	 * Does nothing if the window is already open; otherwise drops it below the anchor.
	 */
	public void show(View anchor) {
		if (getWindow().isShowing()) {
			return;
		}
		getWindow().showAsDropDown(anchor);
	}

	public boolean isShown() {
		return getWindow().isShowing();
	}
}
