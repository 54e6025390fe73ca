/*
 * Displays one answer option of a question as a checkbox icon, a letter label and the answer text.
 * The letter comes from param, which initView fills once. In preview mode the checkbox shows a
 * checked or unchecked image, and getData reads back only the text.
 */
package com.yi.android.android.app.view.visit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.model.VisitQaItemModel;
import com.yi.android.utils.java.StringTools;

import java.util.HashMap;

public class CheckItemView extends LinearLayout {
    Context context;
    ImageView cb;
    TextView index;
    TextView itemContentEt;

    public CheckItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    void initView() {
        View parent = LayoutInflater.from(context).inflate(R.layout.view_check_item, this);
        cb = (ImageView) parent.findViewById(R.id.cb);
        index = (TextView) parent.findViewById(R.id.index);
        itemContentEt = (TextView) parent.findViewById(R.id.itemContentEt);

        // Positions 0 to 15 get labels A to P, each followed by a full-width colon; the field
        // initializer of param runs before the constructor body, so the map already exists here.
        param.put(0, "A：");
        param.put(1, "B：");
        param.put(2, "C：");
        param.put(3, "D：");
        param.put(4, "E：");
        param.put(5, "F：");
        param.put(6, "G：");
        param.put(7, "H：");
        param.put(8, "I：");
        param.put(9, "J：");
        param.put(10, "K：");
        param.put(11, "L：");
        param.put(12, "M：");
        param.put(13, "N：");
        param.put(14, "O：");
        param.put(15, "P：");
    }

    public CheckItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Sets only checkbox visibility and answer text; the letter label and checked image stay as
     * they were.
     */
    public void bindData(VisitQaItemModel vm, boolean isPreview) {
        int visible = (isPreview) ? VISIBLE : GONE;
        cb.setVisibility(visible);
        itemContentEt.setText(vm.getAnswer());
    }

    HashMap<Integer, String> param = new HashMap<>();

    public void bindData(VisitQaItemModel vm, int i, boolean isPreview) {
        int visible = (isPreview) ? VISIBLE : GONE;
        cb.setVisibility(visible);
        itemContentEt.setText(vm.getAnswer());
        index.setText(getIndex(i));

        // Preview shows the checkbox, selected when getIsChecked() returns 1 and unselected for
        // any other value; outside preview it is hidden.
        if (isPreview) {
            if (vm.getIsChecked() == 1) {
                this.cb.setVisibility(View.VISIBLE);
                this.cb.setImageResource(R.drawable.ic_svg_checkbox_select);
            } else {
                cb.setImageResource(R.drawable.ic_svg_checkbox_unselect);
                this.cb.setVisibility(View.VISIBLE);
            }
        } else {
            this.cb.setVisibility(View.GONE);
        }
    }

    /**
     * Position 2 yields "C："; negatives, positions past 15 or missing keys fall back to two
     * spaces.
     */
    String getIndex(int i) {
        if (!StringTools.isNullOrEmpty(param.get(i))) {
            return param.get(i);
        }
        return "  ";
    }

    /**
     * Builds a new model holding only the displayed answer text; checked state and other fields
     * keep their defaults.
     */
    public VisitQaItemModel getData() {
        String text = itemContentEt.getText().toString();
        VisitQaItemModel vm = new VisitQaItemModel();
        vm.setAnswer(text);
        return vm;
    }

    public void bindData(VisitQaItemModel vm) {
    }
}
