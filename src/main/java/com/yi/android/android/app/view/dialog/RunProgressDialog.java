/*
 * Wraps a plain Dialog built from a layout. It keeps the context that created the dialog so that
 * show can refuse when that Activity is finishing.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.yi.android.R;

/**
 * Blocking "working…" dialog with a spinner and a message. createDialog must run before the other
 * calls; show and dismiss do nothing when the screen is finishing or there is nothing to do.
 */
public class RunProgressDialog {

    private Dialog customProgressDialog;
    private TextView messageTv;
    private Context context;

    public RunProgressDialog() {
    }

    /**
     * Must be called first; until then setMessage and show find no dialog or text view and do
     * nothing. Neither Back nor a touch outside can cancel the dialog, so only dismiss closes it.
     */
    public Dialog createDialog(Context context) {
        this.context = context;
        customProgressDialog = new Dialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.dialog_run_progress);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setCancelable(false);
        messageTv = (TextView) customProgressDialog.findViewById(R.id.runProgressMessageTv);
        return customProgressDialog;
    }

    public Dialog getCustomProgressDialog() {
        return customProgressDialog;
    }

    public void setMessage(String message) {
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    public void show() {
        // A second show while the dialog is visible is ignored.
        if (customProgressDialog == null || customProgressDialog.isShowing()) {
            return;
        }
        // A closing Activity gets no new window; a context that is not an Activity is not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        customProgressDialog.show();
    }

    public void dismiss() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }
}
