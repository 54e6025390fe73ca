/*
 * Looks up the four views of the case-selection screen by resource id and stores each in the
 * activity's matching field, cast to that field's type. The string given with each lookup names
 * the field in the error ButterKnife raises when a required view is missing from the layout.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ChoiceCaseActivity$$ViewBinder<T extends com.yi.android.android.app.ac.ChoiceCaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.caseListView, "field 'caseListView'");
    target.caseListView = finder.castView(view, R.id.caseListView, "field 'caseListView'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
    view = finder.findRequiredView(source, R.id.rightIv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.rightIv, "field 'rightIv'");
  }

  /**
   * Setting the fields back to null is what the activity's null checks on swiperefresh guard
   * against when a network callback arrives after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.caseListView = null;
    target.swiperefresh = null;
    target.rightIv = null;
  }
}
