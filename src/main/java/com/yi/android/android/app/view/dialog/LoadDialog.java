/*
 * A loading dialog kept as one static shared instance. createDialog hands it out or rebuilds it,
 * setMessage writes into the shared instance's message view, and dismiss releases it so the next
 * createDialog builds a new one. Because the field is static, the instance outlives the context it
 * was built with until it is dismissed or replaced.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yi.android.R;

public class LoadDialog extends Dialog {
    private static LoadDialog customProgressDialog;
    private Context context = null;
    static Animation operatingAnim;

    public LoadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Returns the cached instance when it is showing, was made for the same context, or context is
     * null; otherwise a different context gets a new instance. Returns null only when
     * nothing is cached and context is null.
     */
    public static LoadDialog createDialog(Context context) {
        if(customProgressDialog!=null&&(context==null||customProgressDialog.context==context||customProgressDialog.isShowing()))return customProgressDialog;
        if(context==null)return null;
        customProgressDialog = new LoadDialog(context,
                R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.view_load);
        // The window is centred, and touches outside do not cancel it; the back key keeps the
        // Dialog default.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
    }

    public LoadDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * This writes into the shared instance, which may differ from this one; if the layout lacks
     * the message view, the text is left untouched.
     */
    public LoadDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return customProgressDialog;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The static field is cleared only when this dialog was showing, so an instance that was
        // never shown stays cached.
        if(isShowing()) {
            super.dismiss();
            customProgressDialog = null;
        }
    }

}
