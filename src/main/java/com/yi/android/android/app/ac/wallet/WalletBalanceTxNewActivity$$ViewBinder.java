/*
 * Binds the withdrawal screen's views to the matching fields of WalletBalanceTxNewActivity and
 * clears them again. bind looks up each id in source through the ButterKnife finder and casts it
 * to the field's type. unbind nulls the same eleven fields, so the activity holds no view
 * references after unbinding.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CardInputEditText;

public class WalletBalanceTxNewActivity$$ViewBinder<T extends com.yi.android.android.app.ac.wallet.WalletBalanceTxNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so every one of
   * these views must exist in the layout the activity inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verificationCode, "field 'verificationCode'");
    target.verificationCode = finder.castView(view, R.id.verificationCode, "field 'verificationCode'");
    view = finder.findRequiredView(source, R.id.step1CodeEt, "field 'step1CodeEt'");
    target.step1CodeEt = finder.castView(view, R.id.step1CodeEt, "field 'step1CodeEt'");
    view = finder.findRequiredView(source, R.id.value1Tv, "field 'value1Tv'");
    target.value1Tv = finder.castView(view, R.id.value1Tv, "field 'value1Tv'");
    view = finder.findRequiredView(source, R.id.moneyEt, "field 'moneyEt'");
    target.moneyEt = finder.castView(view, R.id.moneyEt, "field 'moneyEt'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.bankTv, "field 'bankTv'");
    target.bankTv = finder.castView(view, R.id.bankTv, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
    view = finder.findRequiredView(source, R.id.allPay, "field 'allPay'");
    target.allPay = finder.castView(view, R.id.allPay, "field 'allPay'");
    view = finder.findRequiredView(source, R.id.cardEt, "field 'cardEt'");
    target.cardEt = finder.castView(view, R.id.cardEt, "field 'cardEt'");
    // idNumLayout is stored as a plain View with no cast, since the activity only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.idNumLayout, "field 'idNumLayout'");
    target.idNumLayout = view;
    view = finder.findRequiredView(source, R.id.IDNUMTv, "field 'IDNUMTv'");
    target.IDNUMTv = finder.castView(view, R.id.IDNUMTv, "field 'IDNUMTv'");
  }

  /**
   * Must clear exactly the fields bind sets; a field added to bind but not here would still point
   * at its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.verificationCode = null;
    target.step1CodeEt = null;
    target.value1Tv = null;
    target.moneyEt = null;
    target.nameTv = null;
    target.bankTv = null;
    target.sumbBtn = null;
    target.allPay = null;
    target.cardEt = null;
    target.idNumLayout = null;
    target.IDNUMTv = null;
  }
}
