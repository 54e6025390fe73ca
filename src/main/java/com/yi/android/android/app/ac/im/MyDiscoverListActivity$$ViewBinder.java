/*
 * Looks up each view the activity needs by its resource id and stores it in the matching field,
 * casting it where the field's type is narrower than View. unbind clears the same five fields.
 */
package com.yi.android.android.app.ac.im;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class MyDiscoverListActivity$$ViewBinder<T extends MyDiscoverListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the layout lacks the id, so each
    // of these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.discoverList, "field 'discoverList'");
    target.discoverList = finder.castView(view, R.id.discoverList, "field 'discoverList'");
    view = finder.findRequiredView(source, R.id.disPlayBt, "field 'disPlayBt'");
    target.disPlayBt = view;
    view = finder.findRequiredView(source, R.id.driver, "field 'driver'");
    target.driver = view;
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * MyDiscoverListActivity reaches this through ButterKnife.unbind in onDestroy, which drops its
   * references to the layout's views.
   */
  @Override public void unbind(T target) {
    target.discoverList = null;
    target.disPlayBt = null;
    target.driver = null;
    target.commonTitle = null;
    target.swipeRefreshLayout = null;
  }
}
