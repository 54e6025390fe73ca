package com.yi.android.android.app.adapter;

import android.content.Context;

/**
 * Province column of the area picker; rows as in CityAdapter, the selected province highlighted.
 */
public class ProvinceAdapter extends CityAdapter {

    public ProvinceAdapter(Context context) {
        super(context);
    }
}
