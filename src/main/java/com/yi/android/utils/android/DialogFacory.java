/*
 * Builds three kinds of dialog through one shared instance: a RunProgressDialog, a confirm
 * AlertDialog and a plain ProgressDialog. None is shown here, so callers must call show themselves
 * and keep the returned dialog to dismiss it.
 */
package com.yi.android.utils.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yi.android.android.app.view.dialog.RunProgressDialog;

public class DialogFacory {
    static DialogFacory instance;

    /**
     * Creates the instance on the first call; the class has no other state, so every caller gets
     * the same behaviour.
     */
    public static DialogFacory getInstance() {
        if (instance == null) {
            instance = new DialogFacory();
        }
        return instance;
    }

    /**
     * A progress dialog with the given message, not yet shown.
     */
    public RunProgressDialog createProgressRunDialog(Context context, String message) {
        RunProgressDialog dialog = new RunProgressDialog();
        dialog.createDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * A confirm dialog: okText runs okListener, "取消" runs cancelListener (null just closes).
     */
    public AlertDialog createAlertDialog(Activity activity, String title, String message, String okText,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        // Built on the activity's window, so it must not be shown after that activity has
        // finished.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton("取消", cancelListener)
                .create();
    }

    /**
     * A spinning wait dialog with the given message, not yet shown.
     */
    public Dialog createRunDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Touching outside does not close it; the back key still can, since setCancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
