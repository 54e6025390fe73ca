/*
 * Shows a one-column list of the strings in the serve_lengh array resource and hands the tapped
 * string to a listener. Items are loaded each time show runs and cleared on dismiss, so the
 * adapter holds data only while the dialog is open.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.android.app.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCommonTitleDialog extends Dialog {

	ListView lv;
	CommonAdapter adapter;

	OnItemSelectLisener onCitySelectLisener;

	public SelectCommonTitleDialog(final Context context) {
		super(context, R.style.ToastDialog);

		View dialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_select_area, null);
		lv = (ListView) dialogView.findViewById(R.id.lv);
		TextView titleTv = (TextView) dialogView.findViewById(R.id.titleTv);
		titleTv.setText("选择服务期限 单位（天）");
		adapter = new CommonAdapter(context);
		lv.setAdapter(adapter);
		setContentView(dialogView);
		// Empties the adapter on every dismissal; the next show fills it again through setRes.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				adapter.getItems().clear();
				adapter.notifyDataSetChanged();
			}
		});
		// Without a listener a tap does nothing and the dialog stays open; with one, the row text
		// is passed on before dismissal, which also triggers the clearing above.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				if (onCitySelectLisener != null) {
					onCitySelectLisener.itemSelect(adapter.getItem(postion));
					dismiss();
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		setRes();
	}

	/**
	 * Copies each entry of the resource array, in order, into a new list that is handed to the
	 * adapter, so three entries in the array give three rows.
	 */
	public void setRes() {
		String[] strings = getContext().getResources().getStringArray(
				R.array.serve_lengh);
		List<String> resultList = new ArrayList<>();
		for (String string : strings) {
			resultList.add(string);
		}
		adapter.setRes(resultList);
	}

	public void setOnCommonSelectLisener(
			OnItemSelectLisener onCitySelectLisener) {
		this.onCitySelectLisener = onCitySelectLisener;
	}

	public interface OnItemSelectLisener {

		public void itemSelect(String selectText);
	}

}
