package com.yi.android.android.app.adapter;

import android.content.Context;

import com.yi.android.model.CityModel;

/**
 * City column of the area picker; the selected city is highlighted.
 */
public class CityAdapter extends TextRowAdapter<CityModel> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    protected String textOf(CityModel item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(CityModel item) {
        return item.isSelected();
    }
}
