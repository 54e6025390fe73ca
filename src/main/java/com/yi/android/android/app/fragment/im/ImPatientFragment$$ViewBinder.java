/*
 * Binds an ImPatientFragment's listView field to the view with id lv, failing if that view is
 * missing. unbind clears the field again.
 */
package com.yi.android.android.app.fragment.im;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImPatientFragment$$ViewBinder<T extends com.yi.android.android.app.fragment.im.ImPatientFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
