package com.yi.android.android.app.adapter;

import android.content.Context;

import com.yi.android.model.CityModel;

/**
 * Rows of provinces or cities to pick an area from.
 */
public class AreaAdapter extends TextRowAdapter<CityModel> {

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    protected String textOf(CityModel item) {
        return item.getName();
    }
}
