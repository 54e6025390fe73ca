/*
 * Fills the seven view fields of a bank card row holder by looking up each id in the source and
 * casting it to the field's type. unbind sets the same seven fields back to null, so the holder
 * stops referring to the row's views. Both methods must list the same fields for binding and
 * release to match.
 */
package com.yi.android.android.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class BankCardAdapter$ViewHolder$$ViewBinder<T extends BankCardAdapter.ViewHolder> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_left, "field 'item_left'");
        target.item_left = finder.castView(view, R.id.item_left, "field 'item_left'");
        view = finder.findRequiredView(source, R.id.deleteLayout, "field 'deleteLayout'");
        target.deleteLayout = finder.castView(view, R.id.deleteLayout, "field 'deleteLayout'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'");
        target.iconIv = finder.castView(view, R.id.iconIv, "field 'iconIv'");
        view = finder.findRequiredView(source, R.id.bankNameTv, "field 'bankNameTv'");
        target.bankNameTv = finder.castView(view, R.id.bankNameTv, "field 'bankNameTv'");
        view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
        target.typeTv = finder.castView(view, R.id.typeTv, "field 'typeTv'");
        view = finder.findRequiredView(source, R.id.bankCodeTv, "field 'bankCodeTv'");
        target.bankCodeTv = finder.castView(view, R.id.bankCodeTv, "field 'bankCodeTv'");
    }

    @Override
    public void unbind(T target) {
        target.item_left = null;
        target.deleteLayout = null;
        target.swipeLayout = null;
        target.iconIv = null;
        target.bankNameTv = null;
        target.typeTv = null;
        target.bankCodeTv = null;
    }
}
