/*
 * Builds the drop-down menu that the visit template list opens from its "more" entry. Each action
 * closes the popup before acting. The visit entry opens the case screen with no template and
 * finishes the host. The template entry runs a permission check first, then launches template
 * creation with VistList_REQ so the host's onActivityResult can reload.
 */
package com.yi.android.android.app.ac.follow;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhouwei.library.CustomPopWindow;
import com.yi.android.R;
import com.yi.android.android.app.permiss.PermissCallBack;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.PermissUtil;

public class VisitUtil {
    /**
     * Request code shared with VisitModelListActivity, which reloads only when a result with this
     * code comes back RESULT_OK.
     */
    public static final int VistList_REQ=123;

    /**
     * Shows the visit menu as a drop-down under v, full width and wrap-content height. Returns the
     * inflated menu view.
     */
    public static View showMenu(Activity activity, View v, String caseId){
        // Inflated with no parent; the popup's size() call sets its full-width, wrap-content size.
        View view =  LayoutInflater.from(activity).inflate(R.layout.view_visit_menu,null);
       final CustomPopWindow  mListPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(view)
                .setFocusable(true)
           .setOutsideTouchable(true)
           .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

                .create()
                .showAsDropDown(v,0,0);
        // Tapping the menu's background, outside the two entries, just closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
            }
        });
        view.findViewById(R.id.visitView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
                Log.e("caseId","caseId==aaaaa"+caseId);
            // An empty template id means the case is started without a template. Finishing the
            // activity takes the template list off the back stack.
            IntentTool.createVisitCaseModel(activity,"",caseId);
            activity.finish();
            }
        });
        view.findViewById(R.id.modelView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed and creation launched only from finishAllPermiss, so nothing
                // happens until PermissUtil reports success.
                PermissUtil.finishAllCameraPermiss(activity, new PermissCallBack() {
                    @Override
                    public void finishAllPermiss() {
                        mListPopWindow.dissmiss();
                        IntentTool.createVisitModelForCode(activity,"",VistList_REQ,true);
                    }
                });
            }
        });
        return view;
    }
}
