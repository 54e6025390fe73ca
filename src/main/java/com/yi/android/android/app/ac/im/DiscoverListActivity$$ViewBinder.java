/*
 * Attaches DiscoverListActivity's seven view fields to their layout views by id, and detaches them
 * again. bind looks up each id with findRequiredView, which fails when the view is missing from
 * the layout. It uses castView for fields declared with a narrower type than View, and assigns
 * plain View fields directly. unbind sets every field back to null.
 */
package com.yi.android.android.app.ac.im;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class DiscoverListActivity$$ViewBinder<T extends DiscoverListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discoverList, "field 'discoverList'");
    target.discoverList = finder.castView(view, R.id.discoverList, "field 'discoverList'");
    view = finder.findRequiredView(source, R.id.disPlayBt, "field 'disPlayBt'");
    target.disPlayBt = view;
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = view;
    view = finder.findRequiredView(source, R.id.driver, "field 'driver'");
    target.driver = view;
    view = finder.findRequiredView(source, R.id.driver1, "field 'driver1'");
    target.driver1 = view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Runs through ButterKnife.unbind in the activity's onDestroy, so the activity holds no views
   * after that point.
   */
  @Override public void unbind(T target) {
    target.discoverList = null;
    target.disPlayBt = null;
    target.commonTitle = null;
    target.emptyLayout = null;
    target.driver = null;
    target.driver1 = null;
    target.swipeRefreshLayout = null;
  }
}
