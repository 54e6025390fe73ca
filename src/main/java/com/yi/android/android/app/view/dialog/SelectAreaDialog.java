/*
 * A picker that lists either the provinces or the cities of one province, loaded from CityDao into
 * an AreaAdapter by setRes. Tapping a row reports the chosen CityModel and the province-or-city
 * mode to the listener, then closes the dialog. Dismissal clears the list returned by
 * adapter.getItems() and refreshes the view.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yi.android.R;
import com.yi.android.android.app.adapter.AreaAdapter;
import com.yi.android.dao.CityDao;
import com.yi.android.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialog extends Dialog {
	public SelectAreaDialog(Context context) {
		super(context, R.style.ToastDialog);
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_select_area, null);
		lv = (ListView) contentView.findViewById(R.id.lv);
		adapter=new AreaAdapter(context);
		lv.setAdapter(adapter);
		
		setContentView(contentView);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
 
			@Override
			public void onDismiss(DialogInterface dialog) {
				adapter.getItems().clear();
				adapter.notifyDataSetChanged();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a listener, a tap does nothing and the dialog stays open.
				if (onCitySelectLisener != null) {
					onCitySelectLisener.citySelect(isCity,adapter.getItem(position));
					dismiss();
				}
			}
		});
	}
	AreaAdapter adapter;
	/**
	 * This holds the mode from the last setRes call and is passed back so the listener knows
	 * whether the pick is a city.
	 */
	boolean isCity;
	public void setRes(boolean isCity,String code) {
		CityDao dao = new CityDao();
		this.isCity=isCity;
		List<CityModel> res=new ArrayList<CityModel>();
		// code is the parent province code and is used only in city mode; the empty initial list
		// is overwritten in both branches.
		if (isCity) {res=dao.getCityListByPcode( code);}
		else res=dao.getProviceList();
		adapter.setRes(res);
	}

	ListView lv;

	public interface OnCitySelectLisener {
		public void citySelect(boolean isCity,CityModel model);
	}

	OnCitySelectLisener onCitySelectLisener;

	public void setOnCitySelectLisener(OnCitySelectLisener onCitySelectLisener) {
		this.onCitySelectLisener = onCitySelectLisener;
	}


}
