/*
 * A title tab made of a label and an underline view. SELECT shows the underline and sets one text
 * colour; UNSELECT hides it and sets another.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;

public class PTitleView extends LinearLayout {
    public enum Select{
        SELECT, UNSELECT;
    }

    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.bView)
    View bView;
    int index;
    String id;

    /**
     * A String overload beside View.setId(int). The value is kept separately and read back through
     * getPId.
     */
    public void setId(String id){
        this.id=id;
    }
    public String getPId(){
        return id;
    }

    /**
     * Used when building tabs in code: stores the index and starts unselected. The attrs
     * constructor sets neither, so index stays 0 and the underline keeps its layout state.
     */
    public PTitleView(Context context, int index, String title) {
        super(context);
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_p_title, this));
        this.index = index;
        tv.setText(title);
        setSelectStatue(Select.UNSELECT);
    }

    public PTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_p_title, this));
    }

    public void setSelectStatue(Select select) {
        switch (select) {
            case SELECT:
                bView.setVisibility(VISIBLE);
                tv.setTextColor(Color.parseColor("#31acff"));
                break;
            case UNSELECT:
                bView.setVisibility(GONE);
                tv.setTextColor(Color.parseColor("#919191"));
                break;
        }
    }
}
