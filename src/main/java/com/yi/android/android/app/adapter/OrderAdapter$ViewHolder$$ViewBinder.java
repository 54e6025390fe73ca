/*
 * Wires an OrderAdapter.ViewHolder to its row layout for ButterKnife: bind finds each of the eight
 * required views by id in source and casts it into the matching holder field, and unbind clears
 * those same fields. The quoted field names are only descriptions used in the error ButterKnife
 * raises when a required view is absent from the layout.
 */
package com.yi.android.android.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout missing any of these ids fails at bind time
   * instead of leaving a null field; castView then converts the view to the field's declared type,
   * TextView or ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
    target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.servicetel, "field 'servicetel'");
    target.servicetel = finder.castView(view, R.id.servicetel, "field 'servicetel'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.pInforTv, "field 'pInforTv'");
    target.pInforTv = finder.castView(view, R.id.pInforTv, "field 'pInforTv'");
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.countTv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.countTv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.orderStates, "field 'orderStates'");
    target.orderStates = finder.castView(view, R.id.orderStates, "field 'orderStates'");
  }

  @Override public void unbind(T target) {
    target.time = null;
    target.serviceName = null;
    target.servicetel = null;
    target.image = null;
    target.pInforTv = null;
    target.valueTv = null;
    target.countTv = null;
    target.orderStates = null;
  }
}
