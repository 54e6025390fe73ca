/*
 * Shows a list dialog of banks loaded from the network and reports the tapped bank to a listener.
 * The constructor builds the list and at once asks CommonController for the bank list with this
 * dialog as the callback, so rows appear only once onData fills the adapter. The connection and
 * failure callbacks do nothing, so a failed request leaves the list empty.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.BankAdapter;
import com.yi.android.logic.CommonController;
import com.yi.android.model.BankModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;

public class SelectBankDialog extends Dialog implements ViewNetCallBack {

	ListView lv;
	BankAdapter adapter;

	OnBankSelectLisener onBankSelectLisener;

	public SelectBankDialog(final Context context) {
		super(context, R.style.ToastDialog);

		View dialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_select_area, null);
		lv = (ListView) dialogView.findViewById(R.id.lv);
		TextView titleTv = (TextView) dialogView.findViewById(R.id.titleTv);
		titleTv.setText("开户银行");
		adapter = new BankAdapter(context);
		lv.setAdapter(adapter);
		setContentView(dialogView);
		// A tap is acted on only when a listener is set: the listener gets the bank at that row
		// and the dialog closes. Without a listener the tap is ignored and the dialog stays open.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				if (onBankSelectLisener != null) {
					onBankSelectLisener.bankSelect(adapter.getItem(postion));
					dismiss();
				}
			}
		});
		CommonController.getInstance().bankList(this);
	}

	public void setOnBankSelectLisener(OnBankSelectLisener onBankSelectLisener) {
		this.onBankSelectLisener = onBankSelectLisener;
	}

	public interface OnBankSelectLisener {
		public void bankSelect(BankModel bankModel);
	}

	@Override
	public void onData(Serializable res, int method, boolean IfSucceed,
			Object listData) {
		try {
			// Reads the rows field of the response as a BankModel array without checking
			// IfSucceed; any exception while parsing is dropped, leaving the adapter as it was.
			adapter.setRes(GsonTool.jsonToArrayEntity(
					JsonTool.getString(listData.toString(), "rows"),
					BankModel.class));
		} catch (Exception e) {
		}
	}

	@Override
	public void onConnectStart(Object method) {

	}

	@Override
	public void onConnectEnd() {

	}

	@Override
	public void onFail(Exception e, Object object, String msg) {

	}

}
