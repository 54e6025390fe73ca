/*
 * Binds the test screen's web view, title view and two buttons to the views found under their
 * resource ids, and nulls them again on unbind. bind must run before the screen reads these
 * fields. findRequiredView throws when the layout lacks one of the ids.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;

public class MMTest$$ViewBinder<T extends MMTest> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.openBt, "field 'openBt'");
        // openBt and closeBt are plain View fields, so no castView is needed.
        target.openBt = view;
        view = finder.findRequiredView(source, R.id.closeBt, "field 'closeBt'");
        target.closeBt = view;
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.title = null;
        target.openBt = null;
        target.closeBt = null;
    }
}
