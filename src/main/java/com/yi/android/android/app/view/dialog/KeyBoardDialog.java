/*
 * A full-screen dialog that hosts a KeyBroadView keypad. Callers attach a finish listener through
 * setDialogValueLisener, and each show refreshes the keypad after the window appears.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yi.android.R;
import com.yi.android.android.app.view.KeyBroadView;

public class KeyBoardDialog extends Dialog {
	KeyBroadView keyView;
	
	public KeyBoardDialog(Activity context) {
		super(context, R.style.InputDialog);
		View contentView = LayoutInflater.from(
				getContext()).inflate(
				R.layout.dialog_input, null);

		// 获取窗口宽高
		Display defaultDisplay = context.getWindowManager()
				.getDefaultDisplay();
		// Width and height come from the default display, so the content view is laid out to cover
		// the whole screen.
		int width = defaultDisplay.getWidth();
		int height = defaultDisplay.getHeight();
		// 设置宽高
		setContentView(contentView, new ViewGroup.LayoutParams(width, height));
		
		keyView = (KeyBroadView) contentView
				.findViewById(R.id.keyView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setDialogValueLisener(
			KeyBroadView.OnKeyFinish finishLisener) {
		keyView.setOnKeyFinish(finishLisener);
	}
	@Override
	public void show() {
		super.show();
		// The refresh runs after super.show, so every reopening starts from the keypad's refreshed
		// state.
		keyView.refresh();
	}
}
