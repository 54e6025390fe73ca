package com.yi.android.android.app.adapter;

import android.content.Context;

import com.yi.android.model.DepartmentModel;

/**
 * Rows of departments (or titles) to pick one from; the selected one is highlighted.
 */
public class SimpleTextAdapter extends TextRowAdapter<DepartmentModel> {

    public SimpleTextAdapter(Context context) {
        super(context);
    }

    @Override
    protected String textOf(DepartmentModel item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(DepartmentModel item) {
        return item.isSelect();
    }
}
