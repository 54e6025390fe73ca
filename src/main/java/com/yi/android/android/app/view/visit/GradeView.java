/*
 * Draws a rating scale of eleven fixed cells, tv1 to tv11, plus a row of text labels in
 * containerLayout. initData inflates the layout and maps positions 0 to 10 to the cells in param.
 * bindData highlights the cell whose position arrives as a string, then adds one label per value.
 */
package com.yi.android.android.app.view.visit;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.utils.java.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GradeView extends LinearLayout {
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv8;
    TextView tv9;
    TextView tv10;
    TextView tv11;
    Context context;
    LinearLayout containerLayout;

    public GradeView(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    void initData() {
        View parent = LayoutInflater.from(context).inflate(R.layout.view_qa_grade, this);
        tv1 = (TextView) parent.findViewById(R.id.tv1);
        tv2 = (TextView) parent.findViewById(R.id.tv2);
        tv3 = (TextView) parent.findViewById(R.id.tv3);
        tv4 = (TextView) parent.findViewById(R.id.tv4);
        tv5 = (TextView) parent.findViewById(R.id.tv5);
        tv6 = (TextView) parent.findViewById(R.id.tv6);
        tv7 = (TextView) parent.findViewById(R.id.tv7);
        tv8 = (TextView) parent.findViewById(R.id.tv8);
        tv9 = (TextView) parent.findViewById(R.id.tv9);
        tv10 = (TextView) parent.findViewById(R.id.tv10);
        tv11 = (TextView) parent.findViewById(R.id.tv11);

        containerLayout = (LinearLayout) parent.findViewById(R.id.containerLayout);

        param.put(0, tv1);
        param.put(1, tv2);
        param.put(2, tv3);
        param.put(3, tv4);
        param.put(4, tv5);
        param.put(5, tv6);
        param.put(6, tv7);
        param.put(7, tv8);
        param.put(8, tv9);
        param.put(9, tv10);
        param.put(10, tv11);
    }

    public GradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    public GradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
    }

    /**
     * Filled by initData; the field initializer runs before any constructor body, so the map is
     * ready there.
     */
    HashMap<Integer, View> param = new HashMap<>();

    /**
     * A null or empty values list returns before anything changes, including the highlight.
     */
    public void bindData(List<String> values, String item) {
        if (ListUtil.isNullOrEmpty(values)) {
            return;
        }
        int position = -1;
        // A null or non-numeric item leaves position at -1, so no cell is highlighted.
        try {
            position = Integer.parseInt(item);
        } catch (Exception e) {
        }
        if (position != -1) {
            // Item "3" gives tv4 the bg_oral_color background and white text; a number outside 0
            // to 10 finds no cell, and the resulting exception is caught so nothing is
            // highlighted.
            try {
                param.get(position).setBackgroundResource(R.drawable.bg_oral_color);
                ((TextView) param.get(position)).setTextColor(Color.parseColor("#ffffff"));
            } catch (Exception e) {
            }
        }

        List<String> array = new ArrayList<>();
        for(String v:values){
            array.add(v);
        }
        // Each label gets width 0 and weight 1 so all share the row equally; the first is
        // left-aligned, the last right-aligned and the rest centred, so three labels read left,
        // centre, right, and a single label is left-aligned.
        for(int i=0;i<array.size();i++){
            TextView tv = new TextView(context);
            tv.setText(array.get(i));
            if(i ==0){
                tv.setGravity(Gravity.LEFT);
            }else if(i ==array.size()-1){
                tv.setGravity(Gravity.RIGHT);
            }else{
                tv.setGravity(Gravity.CENTER);
            }
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            // Labels are appended, so each call adds another set after any earlier ones.
            containerLayout.addView(tv,lp);
        }
    }
}
