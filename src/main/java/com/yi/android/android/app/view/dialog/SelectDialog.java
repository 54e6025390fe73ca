/*
 * A two-button confirm dialog with a message. The cancel button closes the dialog and then
 * notifies an optional left-click listener, while the confirm button's click handler comes from
 * the caller through onSureClick. type and param are only stored for callers to read back.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.utils.java.StringTools;

public class SelectDialog extends Dialog {

	int type = 0;

	String param = "";

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SelectDialog(Context context) {
		super(context, R.style.ToastDialog);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_sure, null);
		messageTv = (TextView) view.findViewById(R.id.messageTv);
		cancleBt = (TextView) view.findViewById(R.id.cancleBt);
		sureBt = (TextView) view.findViewById(R.id.sureBt);
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				if (leftClickLisener != null) {
					leftClickLisener.leftClick();
				}
			}
		});
		setContentView(view);
	}

	/**
	 * The confirm button is hidden when its text is null or empty, leaving a single-button dialog.
	 */
	public void setMessage(String message,String cacenltext,String surecText) {
		messageTv.setText(message);
		cancleBt.setText(cacenltext);
		sureBt.setText(surecText);
		sureBt.setVisibility(StringTools.isNullOrEmpty(surecText)?View.GONE:View.VISIBLE);
	}
	/**
	 * Replaces the whole content with the version layout and rebinds all three view fields to it,
	 * so a listener set through onSureClick beforehand stays on the old button; call onSureClick
	 * after this method. Unlike setMessage, this never hides the confirm button.
	 */
	public void setVersionMessage(String message,String cacenltext,String surecText) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_version_sure, null);
		messageTv = (TextView) view.findViewById(R.id.messageTv);
		cancleBt = (TextView) view.findViewById(R.id.cancleBt);
		sureBt = (TextView) view.findViewById(R.id.sureBt);
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				if (leftClickLisener != null) {
					leftClickLisener.leftClick();
				}
			}
		});
		setContentView(view);
		messageTv.setText(message);
		cancleBt.setText(cacenltext);
		sureBt.setText(surecText);
	}
	public void setRightBtText(String message) {
		sureBt.setText(message);
	}
	TextView messageTv;
	TextView cancleBt;
	TextView sureBt;

	public void setMessage(String message) {
		messageTv.setText(message);
	}

	public void onSureClick(View.OnClickListener listener) {
		sureBt.setOnClickListener(listener);
	}
	public interface OnLeftClickLisener {
		public void leftClick();
	}
	OnLeftClickLisener leftClickLisener;

	public void setLeftClickLisener(OnLeftClickLisener leftClickLisener) {
		this.leftClickLisener = leftClickLisener;
	}
	/**
	 * show and dismiss both check isShowing, so calling either twice in a row is a no-op rather
	 * than a second show or dismissal.
	 */
	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}

	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}

}
