/*
 * Shows a VAS answer by wrapping a GradeView: the question's VAS descriptions become the scale
 * labels and its answer selects the highlighted cell.
 */
package com.yi.android.android.app.view.visit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yi.android.R;
import com.yi.android.model.VisitQaModel;

/**
 * 视觉评分可视化视图
 */
public class QuestVasView extends LinearLayout {
    Context context;
    GradeView gradeView;

    public QuestVasView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public QuestVasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public QuestVasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View parent = mInflater.inflate(R.layout.view_qa_vas_item, this);
        gradeView = (GradeView) parent.findViewById(R.id.gradeView);
    }

    /**
     * getAnswer carries the cell position as a string, so an answer of "5" highlights the sixth
     * cell.
     */
    public void bindData(VisitQaModel item, boolean isPreview) {
        gradeView.bindData(item.getVasDesc(), item.getAnswer());
    }
}
