/*
 * Copies the views of the withdrawal screen's layout into the matching fields of
 * WalletBalanceConfireActivity and clears them again. bind looks each view up by resource id
 * through the finder, passing a field description for its error message, then casts it to the
 * field's declared type. unbind sets the same nine fields to null.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletBalanceConfireActivity$$ViewBinder<T extends WalletBalanceConfireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.value1Tv, "field 'value1Tv'");
    target.value1Tv = (TextView) finder.castView(view, R.id.value1Tv, "field 'value1Tv'");
    view = finder.findRequiredView(source, R.id.moneyEt, "field 'moneyEt'");
    target.moneyEt = (EditText) finder.castView(view, R.id.moneyEt, "field 'moneyEt'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.bankTv, "field 'bankTv'");
    target.bankTv = (TextView) finder.castView(view, R.id.bankTv, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = (TextView) finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
    view = finder.findRequiredView(source, R.id.allPay, "field 'allPay'");
    target.allPay = (TextView) finder.castView(view, R.id.allPay, "field 'allPay'");
    view = finder.findRequiredView(source, R.id.cerTv, "field 'cerTv'");
    target.cerTv = (TextView) finder.castView(view, R.id.cerTv, "field 'cerTv'");
    view = finder.findRequiredView(source, R.id.idNumLayout, "field 'idNumLayout'");
    // idNumLayout is declared as a plain View, so the found view is stored without a cast.
    target.idNumLayout = view;
    view = finder.findRequiredView(source, R.id.IDNUMTv, "field 'IDNUMTv'");
    target.IDNUMTv = (EditText) finder.castView(view, R.id.IDNUMTv, "field 'IDNUMTv'");
  }

  /**
   * Has to null exactly the fields bind assigns; a field added to bind but left out here keeps its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.value1Tv = null;
    target.moneyEt = null;
    target.nameTv = null;
    target.bankTv = null;
    target.sumbBtn = null;
    target.allPay = null;
    target.cerTv = null;
    target.idNumLayout = null;
    target.IDNUMTv = null;
  }
}
