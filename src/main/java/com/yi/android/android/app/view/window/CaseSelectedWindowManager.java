/*
 * Keeps one shared drop-down popup that offers three case filters, marks the current choice with a
 * check image and reports taps to a listener. setParentAc must be called before getWindow or show,
 * because inflation and color lookup use that activity. Changing the activity drops the built
 * views, so the next getWindow inflates them again. The window and its views are built once and
 * reused, and selectedString decides which rows are marked whenever setItems runs, at build time
 * or through setSelectedString. A tap clears the marks, dismisses the window, marks the tapped row
 * and passes its text and two flags to the listener.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yi.android.R;

public class CaseSelectedWindowManager implements View.OnClickListener {
    /**
     * Created lazily and shared; it outlives activities, which is why setParentAc rebinds it.
     */
    static CaseSelectedWindowManager instance;
    ViewGroup containerView;
    PopupWindow window;
    Activity parentAc;
    TextView allCaseTextView;
    TextView commitTextView;
    TextView receiveTextView;

    ImageView allImageView;
    ImageView commitImageView;
    ImageView receiveImageView;

    RelativeLayout allView;
    RelativeLayout commitView;
    RelativeLayout receiveView;


    /**
     * Matched by substring in setItems; the default contains "全部", so only the first row is marked
     * on first build.
     */
    private String selectedString = "全部病历";

    public static CaseSelectedWindowManager getInstance() {
        if (instance == null) {
            instance = new CaseSelectedWindowManager();
        }
        return instance;
    }

    public interface OnItemClickListener {
        /**
         * isAll is true only for the first row and isReceive only for the receive row, so the
         * commit row reports both as false.
         */
        void onItemClick(String item,boolean isAll,boolean isReceive);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setParentAc(Activity parentAc) {
        if (this.parentAc != parentAc) {
            // Views inflated from a previous activity are dropped so that getWindow rebuilds them.
            window = null;
            containerView = null;
            allCaseTextView = commitTextView = receiveTextView = null;
            allImageView = commitImageView = receiveImageView = null;
            allView = commitView = receiveView = null;
        }
        this.parentAc = parentAc;
    }

    /**
     * Built once per parent activity; later calls return the same window and the same looked-up
     * views until setParentAc is given a different activity.
     */
    public PopupWindow getWindow() {
        if (window == null) {
            window = new PopupWindow();
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            containerView = (ViewGroup) parentAc.getLayoutInflater().inflate(R.layout.view_case_select, null);
            window.setFocusable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setContentView(containerView);
            window.setOutsideTouchable(true);
            window.setAnimationStyle(R.style.popwin_anim_style);

            allView = (RelativeLayout) containerView.findViewById(R.id.allCaseView);
            commitView = (RelativeLayout) containerView.findViewById(R.id.commitView);
            receiveView = (RelativeLayout) containerView.findViewById(R.id.receiveView);

            allCaseTextView = (TextView) containerView.findViewById(R.id.allCaseTextView);
            commitTextView = (TextView) containerView.findViewById(R.id.commitTextView);
            receiveTextView = (TextView) containerView.findViewById(R.id.receiveTextView);

            allImageView = (ImageView) containerView.findViewById(R.id.allImageView);
            commitImageView = (ImageView) containerView.findViewById(R.id.commitImageView);
            receiveImageView = (ImageView) containerView.findViewById(R.id.receiveImageView);

            setItems();

            allView.setOnClickListener(this);
            commitView.setOnClickListener(this);
            receiveView.setOnClickListener(this);

            // Tapping the outer view closes the popup; getWindow returns the existing window here
            // because it is already built.
            containerView.findViewById(R.id.parentView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWindow().dismiss();
                }
            });
        }
        return window;
    }

    public void show(View view) {
        if (getWindow().isShowing()) {
            return;
        }
        // Anchors below the given view with no offset; a call made while the window is showing
        // does nothing.
        getWindow().showAsDropDown(view, 0, 0);
    }


    /**
     * Before the window is built the views are null, so only the string is stored, and getWindow
     * applies it when it calls setItems.
     */
    public void setSelectedString(String s) {
        this.selectedString = s;
        if(allCaseTextView!=null){
        	setItems();
        }
    }


    /**
     * Resets every row to black text and hides every mark, so callers start with no mark shown.
     */
    private void setDefalt() {
        allCaseTextView.setTextColor(parentAc.getResources().getColor(R.color.black));
        commitTextView.setTextColor(parentAc.getResources().getColor(R.color.black));
        receiveTextView.setTextColor(parentAc.getResources().getColor(R.color.black));


        allImageView.setVisibility(View.GONE);
        commitImageView.setVisibility(View.GONE);
        receiveImageView.setVisibility(View.GONE);

    }

    private void setItems() {
        setDefalt();
        
        // The three checks are independent, so a string holding more than one marker marks more
        // than one row, and a string with none leaves every mark hidden.
        if (selectedString.contains("全部")) {
            allImageView.setVisibility(View.VISIBLE);
        } 
        if (selectedString.contains("我接收")) {
            receiveImageView.setVisibility(View.VISIBLE);
        }
       
        if (selectedString.contains("我提交")) {
            commitImageView.setVisibility(View.VISIBLE);
        } 
    }

    @Override
    public void onClick(View view) {
        // Clearing first leaves exactly one mark after the switch, and dismissing before the
        // callback means the listener runs with the window already closed. selectedString is not
        // changed here, so a later setSelectedString call decides the marks again.
        setDefalt();
        this.getWindow().dismiss();
        switch (view.getId()) {

            case R.id.allCaseView:

                allImageView.setVisibility(View.VISIBLE);
                
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(allCaseTextView.getText().toString(),true,false);
                }
                break;

            case R.id.commitView:
 
            	commitImageView.setVisibility(View.VISIBLE);

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(commitTextView.getText().toString(),false,false);
                }
                break;
            case R.id.receiveView:
         
            	receiveImageView.setVisibility(View.VISIBLE);

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(receiveTextView.getText().toString(),false,true);
                }
                break;
        }
    }
}
