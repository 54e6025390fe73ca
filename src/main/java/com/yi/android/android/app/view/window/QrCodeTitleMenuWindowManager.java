/*
 * Shows a small drop-down menu below a view with save and share entries; each entry closes the
 * menu, then calls the registered OnItemClick. show toggles, so a call while the menu is up only
 * closes it. Each opening builds a new popup and layout from the context set through setParentAc.
 */
package com.yi.android.android.app.view.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.yi.android.R;

public class QrCodeTitleMenuWindowManager {
	static QrCodeTitleMenuWindowManager instance;

	public static QrCodeTitleMenuWindowManager getInstance() {
		if (instance == null) {
			instance = new QrCodeTitleMenuWindowManager();
		}
		return instance;
	}

	PopupWindow window;

	Context parentAc;

	private OnItemClick onItemClick;

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public void setParentAc(Context parentAc) {
		this.parentAc = parentAc;
	}

	ViewGroup containerView;

	/**
	 * Creates and inflates a new popup on every call and replaces window, so show only tracks the
	 * latest popup.
	 */
	public PopupWindow getWindow() {
		window = new PopupWindow();
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.dialog_qr_title_menu, null);
		shareLayout = (LinearLayout) containerView.findViewById(R.id.shareLayout);
		saveLayout = (LinearLayout) containerView.findViewById(R.id.saveLayout);
		saveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the callback runs with the menu already closed; with no
				// listener the tap only closes the menu.
				window.dismiss();
				if (onItemClick != null) {
					onItemClick.onClickSave();
				}
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				if (onItemClick != null) {
					onItemClick.onClickShare();
				}
			}
		});

		// Non-focusable with outside touches enabled and a background set, so a tap outside closes
		// the menu.
		window.setFocusable(false);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setContentView(containerView);
		window.setOutsideTouchable(true);

		return window;

	}

	LinearLayout shareLayout;
	LinearLayout saveLayout;

	/**
	 * A menu already showing is dismissed. Otherwise getWindow() builds a new popup, anchored
	 * directly below parent with no offset.
	 */
	public void show(View parent) {
		if (window != null && window.isShowing()) {
			window.dismiss();
			return;
		} else {
			getWindow().showAsDropDown(parent, 0, 0);
		}
	}

	public interface OnItemClick {

		void onClickShare();

		void onClickSave();
	}
}
