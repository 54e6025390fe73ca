/*
 * Shows a queue of notification items one at a time in a single reusable dialog. show takes the
 * rows of a NotifyModel, builds the dialog lazily through getDialog, and fills it from the first
 * usable item through getItem and initdialog. The OK button opens the item's URL if it has one,
 * then advances to the next item, and dismisses when no usable item is left. getInstance keeps one
 * manager for the most recent context.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.model.NotifyModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.List;

public class MainPageDialogManager {
	private Dialog dialog;
	private Context parentAc;
	static MainPageDialogManager instance;


	/**
	 * The latest caller's context is used; a different context replaces the previous one.
	 */
	public static MainPageDialogManager getInstance(Context context) {
		if (instance == null || instance.parentAc != context) {
			instance = new MainPageDialogManager(context);
		}
		return instance;
	}

	public MainPageDialogManager(Context context) {
		parentAc = context;
		dialog = null;
		 
	}

	/**
	 * The dialog is built once per manager and later calls return the same one; initdialog's view
	 * lookups assume this has already run.
	 */
	public Dialog getDialog() {
		if (dialog == null) {
			dialog = new Dialog(parentAc, R.style.mainPageDialog);// 创建自定义样式dialog
			View view = LayoutInflater.from(parentAc).inflate(
					R.layout.dialog_main_page, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);

			ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
			 ImageView iconIv=(ImageView) view.findViewById(R.id.iconIv);
			TextView okBtn = (TextView) view.findViewById(R.id.okBtn);

			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The tag holds the current item's URL, which initdialog sets.
						if(v.getTag()!=null &&!StringTools.isNullOrEmpty(v.getTag().toString())){
							String url=v.getTag().toString();
							IntentTool.information(parentAc, url);
							if(!initdialog(getItem())){
								dismiss();
							}
							return;
						}
						if(initdialog(getItem()))return;
						dismiss();
					} catch (Exception e) { }
				}
			});
		}
		return dialog;
	}

	List<NotifyModel.NotifyItem> items;
	NotifyModel model;

	/**
	 * Pops the head only when its content is non-empty. Example: rows [A, B with blank content, C]
	 * give A, then null on every later call, because B is never removed and C is never reached.
	 */
	public NotifyModel.NotifyItem getItem() {
		if (ListUtil.isNullOrEmpty(items))
			return null;
		NotifyModel.NotifyItem i = items.get(0);
		if(StringTools.isNullOrEmpty(i.getContent()))return null;
		items.remove(0);
		return i;
	}

	private boolean initdialog(NotifyModel.NotifyItem item) {
		if (item == null)
			return false;

		TextView topTv = (TextView) dialog.findViewById(R.id.topTv);
		ImageView iconIv = (ImageView) dialog.findViewById(R.id.iconIv);
		
		 ImageLoader.getInstance(
					YiApplication.getInstance().getApplicationContext())
					.displayImage(item.getIcoUrl(),
							iconIv);
		
		topTv.setText(item.getTitle());
		TextView belowTv = (TextView) dialog.findViewById(R.id.belowTv);
		
		belowTv.setText(item.getContent());
		
		 // The button is hidden unless both the URL and the button text are non-empty.
		 dialog.findViewById(R.id.okBtn).setVisibility(StringTools.isNullOrEmpty(item.getUrl())||StringTools.isNullOrEmpty(item.getBtnText())?View.GONE:View.VISIBLE);
		 dialog.findViewById(R.id.okBtn).setTag(item.getUrl());
		 TextView okBtn = (TextView) dialog.findViewById(R.id.okBtn);
		try {
			 
			okBtn.setText(item.getBtnText());
		} catch (Exception e) {
		}
		
		return true;
	}

	/**
	 * The queue is replaced even when the dialog is already showing; the visible item stays until
	 * the next OK tap draws from the new rows.
	 */
	public void show(NotifyModel model) {
		
		this.model = model;
		items = model.getRows();
		if (getDialog().isShowing()) {
			return;
		}
		// The dialog opens only when an item is usable.
		if (!initdialog(getItem())) {
			return;
		}
		getDialog().show();
	}

	public void dismiss() {
		getDialog().dismiss();
	}

}
