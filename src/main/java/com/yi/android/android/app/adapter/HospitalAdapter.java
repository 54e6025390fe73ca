/*
 * Lists hospitals by name as text rows built by TextRowAdapter; since isChosen is not overridden,
 * no row is ever shown as chosen.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;

import com.yi.android.model.HospitalModel;

/**
 * Rows of hospitals to pick one from.
 */
public class HospitalAdapter extends TextRowAdapter<HospitalModel> {

    public HospitalAdapter(Context context) {
        super(context);
    }

    @Override
    protected String textOf(HospitalModel item) {
        return item.getName();
    }
}
