/*
 * A centred dialog showing an image and a message, kept as one shared static instance per context.
 * createDialog builds or reuses that instance, setMessage fills it, and dismiss clears it so the
 * next createDialog builds a fresh one.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yi.android.R;

public class TextImageDialog extends Dialog {

	static Animation operatingAnim;
	private Context context = null;
	private static TextImageDialog customProgressDialog = null;

	public TextImageDialog(Context context) {
		super(context);
		this.context = context;
	}

	public TextImageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * While an instance exists for the same context, it is returned. A new instance
	 * is built when the context differs or after dismiss clears it.
	 */
	public static TextImageDialog createDialog(Context context) {
		if (customProgressDialog != null && customProgressDialog.context == context) {
			return customProgressDialog;
		}
		customProgressDialog = new TextImageDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.view_text_image_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	/**
	 * setTitile 标题：不做处理，直接返回当前实例
	 */
	public TextImageDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * setMessage 提示内容及图片
	 */
	public TextImageDialog setMessage(String strMessage, int imageSourceId) {
		// Works on the shared instance rather than this, so call it after createDialog and before
		// dismiss; the text is set only if the layout has that text view.
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		ImageView iv = (ImageView) customProgressDialog
				.findViewById(R.id.iv);
		iv.setImageResource(imageSourceId);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}

	/**
	 * Any exception thrown while showing is swallowed, so a failed show leaves the dialog hidden
	 * without an error.
	 */
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
			// The shared instance is cleared only when a visible dialog is dismissed; dismissing a
			// hidden one keeps it for reuse.
			customProgressDialog = null;
		}
	}
}
