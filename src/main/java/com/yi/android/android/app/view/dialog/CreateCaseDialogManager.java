/*
 * Wraps a custom-styled dialog in which the close button, the OK button and any other dismissal
 * each post one CommitEvent(true) through EventManager. The constructor builds the dialog, so the
 * view fields are ready for setType1 and setIsHasCommit. setDicomCode should be called before
 * those two, because they print the stored code. A click flag stops a button-triggered dismissal
 * from posting the event a second time.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.event.CommitEvent;
import com.yi.android.logic.EventManager;

public class CreateCaseDialogManager {
	private Dialog dialog;
	private Context parentAc;

	TextView belowTv,belowTv1;
	TextView closeBtn;
	TextView okBtn;

	public CreateCaseDialogManager(Context context) {
		parentAc = context;
		dialog = getDialog();
	}
	/**
	 * A button click sets this just before dismissing; the dismiss listener then resets it and
	 * skips its own post.
	 */
	boolean click=false;
	String dicomCode;

	public void setDicomCode(String dicomCode) {
		this.dicomCode = dicomCode;
	}

	public void setType1(boolean type1) {
		if(type1){
			belowTv.setVisibility(View.GONE);
			belowTv1.setVisibility(View.GONE);

			okBtn.setVisibility(View.VISIBLE);
		}else{
			belowTv.setVisibility(View.VISIBLE);
			// If setDicomCode was never called, string concatenation prints "null" here.
			belowTv.setText("dicom识别码:"+ dicomCode);
			belowTv1.setVisibility(View.VISIBLE);

			okBtn.setVisibility(View.GONE);
		}
	}

	public void setIsHasCommit(boolean ishascommit) {
		belowTv.setVisibility(View.VISIBLE);
		belowTv.setText("dicom识别码:"+ dicomCode);
		belowTv1.setVisibility(View.VISIBLE);

		if (ishascommit) {
			okBtn.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.GONE);
		}else {
			okBtn.setVisibility(View.GONE);
			closeBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each call inflates a fresh dialog and rebinds the four view fields, replacing the dialog
	 * this manager holds.
	 */
	public Dialog getDialog() {
			dialog = new Dialog(parentAc, R.style.mainPageDialog);// 创建自定义样式dialog
			View view = LayoutInflater.from(parentAc).inflate(
					R.layout.dialog_create_case, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);

			closeBtn = (TextView) view.findViewById(R.id.closeBtn);
			okBtn = (TextView) view.findViewById(R.id.okBtn);
			belowTv = (TextView) view.findViewById(R.id.belowTv);
			belowTv1 = (TextView) view.findViewById(R.id.belowTv1);
			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					click=true;
					EventManager.getInstance().post(new CommitEvent(true));
					dismiss();
				}
			});
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					click=true;
					EventManager.getInstance().post(new CommitEvent(true));
					dismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Example: tapping OK posts once, sets click and dismisses; here click is
					// true, so it is cleared and nothing more is posted. A back press or an
					// outside touch leaves click false, so this post is the only event.
					if(click){ click=false; return; }
					EventManager.getInstance().post(new CommitEvent(true));
				}
			});
		return dialog;
	}

	public void show() {
		if (dialog.isShowing()) {
			return;
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
