/*
 * Binds the web view, title text and back layout of ProRecommendDetailActivity by resource id, and
 * clears those fields again on unbind.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProRecommendDetailActivity$$ViewBinder<T extends ProRecommendDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent; backLayout
        // skips castView because its field is a plain View.
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.backLayout, "field 'backLayout'");
        target.backLayout = view;
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.titleTv = null;
        target.backLayout = null;
    }
}
