/*
 * Copies ten views from a layout into the matching fields of a WalletBalanceTXActivity, and later
 * clears them. bind looks up each id in the source through the finder and casts it to the field's
 * type. unbind sets the same ten fields back to null, so the target no longer holds the views.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletBalanceTXActivity$$ViewBinder<T extends WalletBalanceTXActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pTv0 = finder.castView((View) finder.findRequiredView(source, R.id.pTv0, "field 'pTv0'"), R.id.pTv0, "field 'pTv0'");
        target.pTv1 = finder.castView((View) finder.findRequiredView(source, R.id.pTv1, "field 'pTv1'"), R.id.pTv1, "field 'pTv1'");
        target.pTv2 = finder.castView((View) finder.findRequiredView(source, R.id.pTv2, "field 'pTv2'"), R.id.pTv2, "field 'pTv2'");
        target.pTv3 = finder.castView((View) finder.findRequiredView(source, R.id.pTv3, "field 'pTv3'"), R.id.pTv3, "field 'pTv3'");
        target.pTv4 = finder.castView((View) finder.findRequiredView(source, R.id.pTv4, "field 'pTv4'"), R.id.pTv4, "field 'pTv4'");
        target.pTv5 = finder.castView((View) finder.findRequiredView(source, R.id.pTv5, "field 'pTv5'"), R.id.pTv5, "field 'pTv5'");
        target.nameTv = finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        target.bankTv = finder.castView((View) finder.findRequiredView(source, R.id.bankTv, "field 'bankTv'"), R.id.bankTv, "field 'bankTv'");
        target.valueTv = finder.castView((View) finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'"), R.id.valueTv, "field 'valueTv'");
        target.forgetTv = finder.castView((View) finder.findRequiredView(source, R.id.forgetTv, "field 'forgetTv'"), R.id.forgetTv, "field 'forgetTv'");
    }

    @Override
    public void unbind(T target) {
        target.pTv0 = null;
        target.pTv1 = null;
        target.pTv2 = null;
        target.pTv3 = null;
        target.pTv4 = null;
        target.pTv5 = null;
        target.nameTv = null;
        target.bankTv = null;
        target.valueTv = null;
        target.forgetTv = null;
    }
}
