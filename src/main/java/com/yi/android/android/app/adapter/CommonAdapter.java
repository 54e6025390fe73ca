package com.yi.android.android.app.adapter;

import android.content.Context;

/**
 * Rows of plain texts to pick one from.
 */
public class CommonAdapter extends TextRowAdapter<String> {

    public CommonAdapter(Context context) {
        super(context);
    }

    @Override
    protected String textOf(String item) {
        return item;
    }
}
