/*
 * Finds the webView, commonTitle and sumbBtn views in the source, casts them and assigns them to
 * the detail activity's fields; unbind sets all three back to null. A missing view fails binding,
 * and the message quotes the field name.
 */
package com.yi.android.android.app.ac.article;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class ArticleDetailActivity$$ViewBinder<T extends ArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    // The id commonTitle fills the field named caseDetailTitle.
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'caseDetailTitle'");
    target.caseDetailTitle = finder.castView(view, R.id.commonTitle, "field 'caseDetailTitle'");
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.caseDetailTitle = null;
    target.sumbBtn = null;
  }
}
