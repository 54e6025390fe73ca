/*
 * Finds the wallet password screen's three views in the given source and stores them on the target
 * activity's fields, and sets those fields back to null on unbind. findRequiredView fails if an id
 * is absent, and castView converts each view to its field's declared type.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletSetPassActivity$$ViewBinder<T extends WalletSetPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The password input with id step1PswEt goes into the field named mobileIv.
    view = finder.findRequiredView(source, R.id.step1PswEt, "field 'mobileIv'");
    target.mobileIv = finder.castView(view, R.id.step1PswEt, "field 'mobileIv'");
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
    view = finder.findRequiredView(source, R.id.pswShowIv, "field 'pswShowIv'");
    target.pswShowIv = finder.castView(view, R.id.pswShowIv, "field 'pswShowIv'");
  }

  @Override
  public void unbind(T target) {
    target.mobileIv = null;
    target.sumbBtn = null;
    target.pswShowIv = null;
  }
}
