/*
 * Renders one question as its number, its text and a body chosen by type. Check and radio
 * questions get one lettered CheckItemView per option, vas questions a QuestVasView and every
 * other type a QuestInputItemView, all placed in itemsLayout.
 */
package com.yi.android.android.app.view.visit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.configer.enums.QuestionType;
import com.yi.android.model.VisitQaItemModel;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.java.ListUtil;

import java.util.List;

/**
 * 问题表单视图
 */
public class QuestView extends LinearLayout {
    TextView questEt;
    TextView indexTv;
    LinearLayout itemsLayout;
    Context context;

    public QuestView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View parent = mInflater.inflate(R.layout.view_question, this);
        questEt = (TextView) parent.findViewById(R.id.questionEv);
        indexTv = (TextView) parent.findViewById(R.id.index);
        itemsLayout = (LinearLayout) parent.findViewById(R.id.itemsLayout);
    }

    public QuestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * i is zero-based, so 0 shows as "1.".
     */
    public void bindData(VisitQaModel model, int i) {
        questEt.setText(model.getQuestion());
        indexTv.setText((i + 1) + ".");

        // Editable questions count as preview, which is what shows the checkboxes in option rows.
        boolean isPreview = model.isEditable();
        String type = model.getType();
        // Cleared and hidden first so rebinding does not stack old bodies.
        itemsLayout.setVisibility(View.GONE);
        itemsLayout.removeAllViews();
        // type must be non-null since equals is called on it.
        if (type.equals(QuestionType.check.name()) || type.equals(QuestionType.radio.name())) {
            List<VisitQaItemModel> items = model.getQaItemList();
            // A check or radio question without options keeps the body hidden.
            if (!ListUtil.isNullOrEmpty(items)) {
                itemsLayout.setVisibility(View.VISIBLE);
                // index runs 0, 1, 2 so options read A, B, C.
                int index = 0;
                for (VisitQaItemModel item : items) {
                    CheckItemView checkItemView = new CheckItemView(context);
                    itemsLayout.addView(checkItemView);
                    checkItemView.bindData(item, index, model.isEditable());
                    index++;
                }
            }
        } else if (type.equals(QuestionType.vas.name())) {
            itemsLayout.setVisibility(View.VISIBLE);
            QuestVasView questVasView = new QuestVasView(context);
            questVasView.bindData(model, isPreview);
            itemsLayout.addView(questVasView);
        } else {
            itemsLayout.setVisibility(View.VISIBLE);
            QuestInputItemView questInputItemView = new QuestInputItemView(context);
            questInputItemView.bindData(model, isPreview);
            itemsLayout.addView(questInputItemView);
        }
    }
}
