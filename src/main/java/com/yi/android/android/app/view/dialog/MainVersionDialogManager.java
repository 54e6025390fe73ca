/*
 * Shows a non-cancellable update prompt in the main-page layout, but only for versions marked as
 * forced. The close button is hidden, so the OK button is the only control; it starts
 * DownLoadService with the version's download URL and then disables itself. getInstance rebuilds
 * the manager when it is called with a different context.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.android.app.service.DownLoadService;
import com.yi.android.model.VersionModel;

public class MainVersionDialogManager {
	private Dialog dialog;
	private Context parentAc;
	static MainVersionDialogManager instance;


	public static MainVersionDialogManager getInstance(Context context) {
		if (instance == null || instance.parentAc != context) {
			instance = new MainVersionDialogManager(context);
		}
		return instance;
	}

	public MainVersionDialogManager(Context context) {
		parentAc = context;
		dialog = null;

	}

	public Dialog getDialog() {
		if (dialog == null) {
			dialog = new Dialog(parentAc, R.style.mainPageDialog);// 创建自定义样式dialog
			View view = LayoutInflater.from(parentAc).inflate(
					R.layout.dialog_main_page, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);

			ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
			TextView okBtn = (TextView) view.findViewById(R.id.okBtn);

			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			closeBtn.setVisibility(View.GONE);

			okBtn.setText("确 定");
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(parentAc,
							DownLoadService.class);
					// The URL is read from the model field stored by initdialog, not from the
					// button tag.
					intent.putExtra("url", model.getDlUrl());
					parentAc.startService(intent);
					// Disabling the button stops repeated taps from starting the service again,
					// while the dialog itself stays open.
					v.setEnabled(false);
				}
			});

			// With cancel turned off, back presses do not close the dialog.
			dialog.setCancelable(false);
		}
		return dialog;
	}

	VersionModel model;

	/**
	 * This needs getDialog to have run, because it looks views up on the dialog field; show
	 * ensures this by calling getDialog first.
	 */
	private boolean initdialog(VersionModel model) {
		if (model == null)
			return false;
		this.model = model;

		TextView topTv = (TextView) dialog.findViewById(R.id.topTv);

		topTv.setText("更新");
		TextView belowTv = (TextView) dialog.findViewById(R.id.belowTv);

		belowTv.setText(model.getRemark());

		dialog.findViewById(R.id.okBtn).setTag(model.getDlUrl());

		return true;
	}

	public void show(VersionModel model) {

		if (getDialog().isShowing()) {
			return;
		}
		if (model.getForceUpdate() == false) {
			return;
		}
		boolean flag = initdialog(model);
		if (flag) {
			getDialog().show();
		}
	}

	public void dismiss() {
		getDialog().dismiss();
	}

}
