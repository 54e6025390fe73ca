/*
 * Copies the payment-detail layout's list, summary text, amount text and return button into
 * WalletBalancePaymentActivity's fields, casting each to its declared type except retrunBt, which
 * stays a plain View. unbind nulls the same four fields, so both methods must list the same ones.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletBalancePaymentActivity$$ViewBinder<T extends WalletBalancePaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.summaryTv, "field 'summaryTv'");
    target.summaryTv = (TextView) finder.castView(view, R.id.summaryTv, "field 'summaryTv'");
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
    target.moneyTv = (TextView) finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.retrunBt, "field 'retrunBt'");
    target.retrunBt = view;
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.summaryTv = null;
    target.moneyTv = null;
    target.retrunBt = null;
  }
}
