/*
 * Binds the card-list screen's title view, add-card row and list view to WalletCardListActivity's
 * fields, and nulls the same three on unbind. findRequiredView fails if any id is missing, and
 * addLayout is kept as a plain View without a cast.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class WalletCardListActivity$$ViewBinder<T extends com.yi.android.android.app.ac.wallet.WalletCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.addLayout, "field 'addLayout'");
    target.addLayout = view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.commonTitle = null;
    target.addLayout = null;
    target.lv = null;
  }
}
