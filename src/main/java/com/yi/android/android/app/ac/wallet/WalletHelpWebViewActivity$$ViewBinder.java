/*
 * Binds the help screen's web view and title bar to WalletHelpWebViewActivity's fields through the
 * ButterKnife finder, failing if either id is absent. unbind nulls both fields, so the activity
 * holds no views afterwards.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;

public class WalletHelpWebViewActivity$$ViewBinder<T extends com.yi.android.android.app.ac.wallet.WalletHelpWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.caseDetailTitle, "field 'caseDetailTitle'");
    target.caseDetailTitle = finder.castView(view, R.id.caseDetailTitle, "field 'caseDetailTitle'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.caseDetailTitle = null;
  }
}
