/*
 * Connects the platform list screen's three view fields to its layout by id, each cast to its
 * declared type. A missing id makes the finder fail with the quoted field description.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProAddPlatformListActivity$$ViewBinder<T extends com.yi.android.android.app.ac.pro.ProAddPlatformListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
    target.caseItemLv = finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
  }

  /**
   * Nulls the fields; the activity's callbacks check swiperefresh for null afterwards.
   */
  @Override public void unbind(T target) {
    target.caseItemLv = null;
    target.emptyLayout = null;
    target.swiperefresh = null;
  }
}
