/*
 * Builds a small title-bar menu popup with setting, person-info and history entries and forwards
 * each tap to a listener. getWindow inflates a new window on every call and reads isGroup and
 * parentAc at that moment, so setParentAc and setGroup take effect on the next show. show works as
 * a toggle: it closes an open menu, or else builds and shows a fresh one.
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

public class ChatTitleMenuWindowManager {

	static ChatTitleMenuWindowManager instance;
	ViewGroup containerView;
	PopupWindow window;

	Context parentAc;
	LinearLayout settingLayout;
	LinearLayout personInfoLayout;
	LinearLayout historyLayout;
	/**
	 * Defaults to true, so unless setGroup(false) is called the setting entry shows and the
	 * person-info entry is hidden.
	 */
	boolean isGroup = true;

	public static ChatTitleMenuWindowManager getInstance() {
		if (instance == null) {
			instance = new ChatTitleMenuWindowManager();
		}
		return instance;
	}

	public interface OnMenuSelectedListener {
		void onSettingSelected();

		void onPersonInfoSelected();

		void onHistorySelected();
	}

	private OnMenuSelectedListener onMenuSelectedListener;

	public void setOnMenuSelectedListener(
			OnMenuSelectedListener onMenuSelectedListener) {
		this.onMenuSelectedListener = onMenuSelectedListener;
	}

	public ChatTitleMenuWindowManager() {
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setParentAc(Context parentAc) {
		this.parentAc = parentAc;
	}

	public PopupWindow getWindow() {

		window = new PopupWindow();
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(
				R.layout.dialog_chat_title_menu, null);
		settingLayout = (LinearLayout) containerView
				.findViewById(R.id.settingLayout);
		personInfoLayout = (LinearLayout) containerView
				.findViewById(R.id.personInfoLayout);
		historyLayout = (LinearLayout) containerView
				.findViewById(R.id.historyLayout);

		// Only these two entries switch; the history entry keeps whatever visibility the layout
		// gives it.
		if (isGroup) {
			settingLayout.setVisibility(View.VISIBLE);
			personInfoLayout.setVisibility(View.GONE);
		} else {
			settingLayout.setVisibility(View.GONE);
			personInfoLayout.setVisibility(View.VISIBLE);
		}
		settingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each entry closes the menu before notifying the listener; with no listener set,
				// the tap only closes the menu.
				window.dismiss();
				if (onMenuSelectedListener != null) {
					onMenuSelectedListener.onSettingSelected();
				}
			}
		});
		personInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				if (onMenuSelectedListener != null) {
					onMenuSelectedListener.onPersonInfoSelected();
				}

			}
		});
		historyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				if (onMenuSelectedListener != null) {
					onMenuSelectedListener.onHistorySelected();
				}
			}
		});

		// The window does not take focus, while touches outside it are still delivered to it.
		window.setFocusable(false);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setContentView(containerView);
		window.setOutsideTouchable(true);
		return window;
	}

	public void show(View view) {
		// Checks the field directly instead of calling getWindow, which would replace it with a
		// new window that is not showing.
		if (window != null && window.isShowing()) {
			window.dismiss();
		} else {
			getWindow().showAsDropDown(view, 0, 0);
		}
	}
}
