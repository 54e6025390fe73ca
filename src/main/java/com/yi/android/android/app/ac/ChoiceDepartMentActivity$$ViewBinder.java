/*
 * Binds the department chooser's left list, right list and title view to the activity's fields by
 * resource id, failing with the named field if a view is missing from the layout. unbind sets all
 * three back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ChoiceDepartMentActivity$$ViewBinder<T extends com.yi.android.android.app.ac.ChoiceDepartMentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.provinceList, "field 'provinceList'");
    target.provinceList = finder.castView(view, R.id.provinceList, "field 'provinceList'");
    view = finder.findRequiredView(source, R.id.cityList, "field 'cityList'");
    target.cityList = finder.castView(view, R.id.cityList, "field 'cityList'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    target.provinceList = null;
    target.cityList = null;
    target.titleView = null;
  }
}
