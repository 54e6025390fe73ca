/*
 * A TextView that reports two touches landing within one second as a double click, passing its
 * current text to the listener.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class DoubleClickTextView extends TextView {
    private OnDoubleClickListener onDoubleClickListener;

    public DoubleClickTextView(Context context) {
        super(context);
    }

    public DoubleClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }
    /**
     * count tracks the touches in the current pair; it returns to 0 after every second touch,
     * whether or not the pair qualified.
     */
    int count =0;
    long secClick =0;
    long firClick =0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){

            count++;

            if(count==1){
                firClick =System.currentTimeMillis();

            }else if (count ==2){
                secClick= System.currentTimeMillis();

                // For example, downs at 0 ms and 600 ms fire the listener; downs at 0 and 1500 do
                // not, and the third down starts a new pair.
                if(( secClick- firClick )<1000&&onDoubleClickListener !=null){
                    onDoubleClickListener.onDoubleClick(getText().toString());
                }
                count =0;
                firClick =0;
                secClick =0;
            }

        }
        // Consumes every event without calling super, so the usual TextView touch handling does
        // not run.
        return true;
    }

    public  interface OnDoubleClickListener{
        void onDoubleClick(String content);
    }
}
