/*
 * ButterKnife binder for PTitleView: tv is looked up and cast to TextView, while bView is assigned
 * as a plain View with no cast. unbind nulls both fields.
 */
package com.yi.android.android.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class PTitleView$$ViewBinder<T extends PTitleView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
        view = finder.findRequiredView(source, R.id.bView, "field 'bView'");
        target.bView = view;
    }

    @Override
    public void unbind(T target) {
        target.tv = null;
        target.bView = null;
    }
}
