/*
 * Binds DepItemView's title text and tag flow layout from the source view, and clears both on
 * unbind.
 */
package com.yi.android.android.app.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.yi.android.R;

public class DepItemView$$ViewBinder<T extends com.yi.android.android.app.view.DepItemView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The layout id is id_flowlayout while the field is flowLayout; renaming either side breaks
    // this lookup.
    view = finder.findRequiredView(source, R.id.id_flowlayout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.id_flowlayout, "field 'flowLayout'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.flowLayout = null;
  }
}
