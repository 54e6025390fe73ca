/*
 * Attaches fourteen views from the activity's layout to ProAddProduceActivity's fields by resource
 * id, and detaches them again. bind finds each required view in the given source through the
 * Finder and casts it to the field's declared type. unbind sets the same fields back to null, so
 * it belongs after bind, and the fields cannot be used once it has run.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * Generic over the target type, so the same binder also fits subclasses of the activity.
 */
public class ProAddProduceActivity$$ViewBinder<T extends com.yi.android.android.app.ac.pro.ProAddProduceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws instead of returning null when an id is missing from the
   * layout, and the text argument names the field in that error. castView converts to each field's
   * type, e.g. NoScrollGridView for gridView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.serviceNameTv, "field 'serviceNameTv'");
    target.serviceNameTv = finder.castView(view, R.id.serviceNameTv, "field 'serviceNameTv'");
    view = finder.findRequiredView(source, R.id.servicepriceTv, "field 'servicepriceTv'");
    target.servicepriceTv = finder.castView(view, R.id.servicepriceTv, "field 'servicepriceTv'");
    view = finder.findRequiredView(source, R.id.sumaryTv, "field 'sumaryTv'");
    target.sumaryTv = finder.castView(view, R.id.sumaryTv, "field 'sumaryTv'");
    view = finder.findRequiredView(source, R.id.countTv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.countTv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.priceTileTv, "field 'priceTileTv'");
    target.priceTileTv = finder.castView(view, R.id.priceTileTv, "field 'priceTileTv'");
    view = finder.findRequiredView(source, R.id.imageTitleTv, "field 'imageTitleTv'");
    target.imageTitleTv = finder.castView(view, R.id.imageTitleTv, "field 'imageTitleTv'");
    view = finder.findRequiredView(source, R.id.decTitleTv, "field 'decTitleTv'");
    target.decTitleTv = finder.castView(view, R.id.decTitleTv, "field 'decTitleTv'");
    view = finder.findRequiredView(source, R.id.introduceTv, "field 'introduceTv'");
    target.introduceTv = finder.castView(view, R.id.introduceTv, "field 'introduceTv'");
    view = finder.findRequiredView(source, R.id.monthTv, "field 'monthTv'");
    target.monthTv = finder.castView(view, R.id.monthTv, "field 'monthTv'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.severLenLayout, "field 'severLenLayout'");
    // severLenLayout is declared as a plain View, so the found view is stored without a cast.
    target.severLenLayout = view;
  }

  /**
   * Drops every reference that bind set, one field per bound view; the order does not matter.
   */
  @Override public void unbind(T target) {
    target.sumbBtn = null;
    target.commonTitle = null;
    target.serviceNameTv = null;
    target.servicepriceTv = null;
    target.sumaryTv = null;
    target.countTv = null;
    target.nameTv = null;
    target.priceTileTv = null;
    target.imageTitleTv = null;
    target.decTitleTv = null;
    target.introduceTv = null;
    target.monthTv = null;
    target.gridView = null;
    target.severLenLayout = null;
  }
}
