/*
 * A process-wide singleton that shows a save-picture dialog with one OK button, which closes the
 * dialog and then notifies an optional listener.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yi.android.R;

public class SavePicDialogManager {
	private Dialog dialog;
	private Context parentAc;
	static SavePicDialogManager instance;


	public static SavePicDialogManager getInstance(){
		if(instance==null){
			instance=new SavePicDialogManager();
		}
		return instance;
	}
	public interface OnClickOkListener {
		public void onClickOk();
	}
	/**
	 * The singleton holds this listener, so it stays set across contexts until it is replaced.
	 */
	private OnClickOkListener onClickOkListener;
	public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
		this.onClickOkListener = onClickOkListener;
	}

	/**
	 * Call this before show or getDialog, which build the dialog from this context; it also drops
	 * any built dialog, so the next one uses the new context.
	 */
	public void setParentAc(Context context) {
		parentAc = context;
		dialog = null;
	}



	public Dialog getDialog() {
		if (dialog == null) {
			dialog = new Dialog(parentAc, R.style.mainPageDialog);// 创建自定义样式dialog
			View view = LayoutInflater.from(parentAc).inflate(
					R.layout.dialog_save_pic, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			
			TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
			
			
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback, so the listener runs with the
					// dialog already closed.
					dismiss();
					if(onClickOkListener!=null){
						onClickOkListener.onClickOk();
					}
				}
			});
		}
		return dialog;
	}

	public void show() {
		if (getDialog().isShowing()) {
			return;
		}
 
		getDialog().show();
	}

	public void dismiss() {
		getDialog().dismiss();
	}

}
