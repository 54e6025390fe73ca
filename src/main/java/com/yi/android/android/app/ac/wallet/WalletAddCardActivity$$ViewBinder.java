/*
 * Connects seven views of a WalletAddCardActivity layout to that activity's fields when
 * ButterKnife binds, and clears them when it unbinds. bind finds each required view by id and
 * casts it to the type of its field. Missing or wrongly typed views stop binding with an error
 * that names the field.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CardInputEditText;

public class WalletAddCardActivity$$ViewBinder<T extends WalletAddCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises if this id is missing
    // from the layout.
    view = (View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.cardEt, "field 'cardEt'");
    target.cardEt = (CardInputEditText) finder.castView(view, R.id.cardEt, "field 'cardEt'");
    view = (View) finder.findRequiredView(source, R.id.bankTv, "field 'bankTv'");
    target.bankTv = (TextView) finder.castView(view, R.id.bankTv, "field 'bankTv'");
    view = (View) finder.findRequiredView(source, R.id.shengTv, "field 'shengTv'");
    target.shengTv = (TextView) finder.castView(view, R.id.shengTv, "field 'shengTv'");
    view = (View) finder.findRequiredView(source, R.id.cityEt, "field 'cityEt'");
    target.cityEt = (TextView) finder.castView(view, R.id.cityEt, "field 'cityEt'");
    view = (View) finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = (TextView) finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
    view = (View) finder.findRequiredView(source, R.id.zhiBankEt, "field 'zhiBankEt'");
    target.zhiBankEt = (EditText) finder.castView(view, R.id.zhiBankEt, "field 'zhiBankEt'");
  }

  /**
   * Sets all seven fields to null, so the activity holds no views after unbind.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.cardEt = null;
    target.bankTv = null;
    target.shengTv = null;
    target.cityEt = null;
    target.sumbBtn = null;
    target.zhiBankEt = null;
  }
}
