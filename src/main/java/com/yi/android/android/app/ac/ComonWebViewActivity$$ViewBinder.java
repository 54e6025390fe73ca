/*
 * ButterKnife binder for ComonWebViewActivity: bind finds the required webView, title and cutImag
 * views in the source, casts each to its field type and stores it on the target, and unbind sets
 * all three fields back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class ComonWebViewActivity$$ViewBinder<T extends ComonWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    // The view with id title is stored in the titleView field.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.cutImag, "field 'cutImag'");
    target.cutImag = finder.castView(view, R.id.cutImag, "field 'cutImag'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.titleView = null;
    target.cutImag = null;
  }
}
