/*
 * Shows a full-screen popup holding one text, centered in the window of a given view, and closes
 * it on any touch that reaches its container. One instance is kept per context. setContent stores
 * the text, and getWindow copies it into the view when it builds a new window, so the text must be
 * set before show.
 */
package com.yi.android.android.app.view.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yi.android.R;

public class FullScreenTextWindowManager {

    static FullScreenTextWindowManager instance;
    ViewGroup containerView;
    PopupWindow window;
    String content;

    Context parentAc;

    public static FullScreenTextWindowManager getInstance(Context parentAc) {
        if (instance == null || instance.parentAc != parentAc) {
            instance = new FullScreenTextWindowManager(parentAc);
        }
        return instance;
    }

    
    public FullScreenTextWindowManager(Context parentAc) {
        this.parentAc = parentAc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PopupWindow getWindow() {
        
        // A new window is built on every call, so a content change applies on the next show.
        window = new PopupWindow();
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.view_fullscreen_text, null);
       
        ((TextView)containerView.findViewById(R.id.content)).setText(content);
        containerView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				window.dismiss();
				return false;
			}});
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(containerView);
        window.setOutsideTouchable(true);
        return window;
    }

    public void show(View view) {
        if (window != null && window.isShowing()) {
            return;
        }
        // Gravity.CENTER with zero offsets centers the popup in the window that holds the given
        // view, rather than anchoring it to the view.
        getWindow().showAtLocation(view,Gravity.CENTER,0,0);
    }
    
    public boolean isShown(){
   	 return window != null && window.isShowing(); 
   }

    /**
     * Does nothing before the first show, when no window exists yet.
     */
    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
