/*
 * A message dialog with two text lines and up to two buttons. The left button always closes the
 * dialog before calling the optional left-click listener. The right button does nothing until
 * onSureClick installs a handler, and that handler does not close the dialog unless it does so
 * itself. type and param are carried for callers and are not read here.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.utils.java.StringTools;

public class Select1Dialog extends Dialog {
	int type=0;
	public Select1Dialog(Context context) {
		super(context, R.style.ToastDialog);
		View contentView = LayoutInflater.from(
				getContext()).inflate(
				R.layout.dialog_msg_sure, null);
		messageTv = (TextView) contentView
				.findViewById(R.id.messageTv);
		message1Tv = (TextView) contentView
				.findViewById(R.id.message1Tv);
		
		cancleBt = (TextView) contentView
				.findViewById(R.id.cancleBt);
		sureBt = (TextView) contentView
				.findViewById(R.id.sureBt);
		cancleBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Select1Dialog.this.dismiss();
				if(leftClickLisener!=null)leftClickLisener.leftClick();
			}
		});
		setContentView(contentView);
	}
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	TextView messageTv,message1Tv;
	TextView cancleBt, sureBt;

	public void setMessage(String message,String message1, String cancle, String sure) {
		messageTv.setText(message);
		message1Tv.setText(message1);
		cancleBt.setText(cancle);
		sureBt.setText(sure);
		// A null or empty label hides that button, so passing no cancel text leaves only the right
		// button.
		sureBt.setVisibility(StringTools.isNullOrEmpty(sure)?View.GONE:View.VISIBLE);
		cancleBt.setVisibility(StringTools.isNullOrEmpty(cancle)?View.GONE:View.VISIBLE);
	}
	
	public void setRightBtText(String rightBtText){
		sureBt.setText(rightBtText);
	}
	public void setMessage(String message) {
		messageTv.setText(message);
	}
 
	public void onSureClick(View.OnClickListener click) {
		// This replaces any earlier handler; the caller must dismiss the dialog itself if needed.
		sureBt.setOnClickListener(click);
	}
 
	OnLeftClickLisener leftClickLisener;

	public void setLeftClickLisener(OnLeftClickLisener leftClickLisener) {
		this.leftClickLisener = leftClickLisener;
	}

	public interface OnLeftClickLisener {
		public void leftClick();
	}
	/**
	 * Both dismiss and show are guarded, so repeated calls do nothing instead of running the base
	 * behaviour again.
	 */
	@Override
	public void dismiss() {
		if(isShowing())super.dismiss();
	}
 
	@Override
	public void show() {
		if(!isShowing())super.show();
	}
	String param="";
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
}
