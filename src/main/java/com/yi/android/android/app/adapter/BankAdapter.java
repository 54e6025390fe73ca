package com.yi.android.android.app.adapter;

import android.content.Context;

import com.yi.android.model.BankModel;

/**
 * Rows of banks to pick the card's bank from.
 */
public class BankAdapter extends TextRowAdapter<BankModel> {

    public BankAdapter(Context context) {
        super(context);
    }

    @Override
    protected String textOf(BankModel item) {
        return item.getName();
    }
}
