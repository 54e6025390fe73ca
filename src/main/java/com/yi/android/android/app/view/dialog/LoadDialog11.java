/*
 * A loading dialog shared through one static instance. Any cached instance is reused whatever its
 * context, and show and dismiss swallow exceptions instead of letting them reach the caller.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yi.android.R;

public class LoadDialog11 extends Dialog {
	private static LoadDialog11 customProgressDialog;
	private Context context = null;
	static Animation operatingAnim;

	public LoadDialog11(Context context) {
		super(context);
		this.context = context;
	}

	public LoadDialog11(Context context, int theme) {
		super(context, theme);
	}

	public static LoadDialog11 createDialog(Context context) {
		// An exception while building is swallowed, and the static field is returned with whatever
		// it then holds.
		try {
			// A cached instance is returned as it is, even one built for a different context; a
			// null context with nothing cached yields null.
			if (customProgressDialog != null)
				return customProgressDialog;
			if (context == null)
				return null;
			customProgressDialog = new LoadDialog11(context,
					R.style.CustomProgressDialog);
			customProgressDialog.setContentView(R.layout.view_load);
			customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			customProgressDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
		}
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	public LoadDialog11 setTitile(String strTitle) {
		return customProgressDialog;
	}

	public LoadDialog11 setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			// A failed show is only logged, under tag "abc"; appending "" turns a null message
			// into the text null.
			Log.e("abc", e.getLocalizedMessage()+"");
		}
	}

	@Override
	public void dismiss() {
		try {
			if (isShowing()) {
				super.dismiss();
				customProgressDialog = null;
			}
		} catch (Exception e) {

		}finally{
			// The finally block clears the shared instance on every path, even when the dialog was
			// not showing or dismissal threw.
			customProgressDialog = null;
		}

	}

}
