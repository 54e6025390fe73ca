/*
 * Binds the share screen's list and its three entry rows to the activity's fields by resource id,
 * and clears them again on unbind.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class OutShareActivity$$ViewBinder<T extends OutShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field if the layout lacks the id. lv is cast to
    // the field's ListView type; the other three stay plain Views.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.pLayout, "field 'pLayout'");
    target.pLayout = view;
    view = finder.findRequiredView(source, R.id.dLayout, "field 'dLayout'");
    target.dLayout = view;
    view = finder.findRequiredView(source, R.id.groupLayout, "field 'groupLayout'");
    target.groupLayout = view;
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.pLayout = null;
    target.dLayout = null;
    target.groupLayout = null;
  }
}
