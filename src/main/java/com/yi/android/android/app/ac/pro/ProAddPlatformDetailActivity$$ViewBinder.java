/*
 * Connects the detail screen's view fields to its layout. bind looks up each of the eleven
 * required views by id in the source and stores it on the target, cast to the field's declared
 * type. unbind sets the same fields back to null. A missing id makes the finder fail with the
 * quoted field description, so the layout must contain every listed id.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProAddPlatformDetailActivity$$ViewBinder<T extends com.yi.android.android.app.ac.pro.ProAddPlatformDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast uses the same id, so the view stored is the one found on the line
    // before.
    view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
    target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.pationCostTv, "field 'pationCostTv'");
    target.pationCostTv = finder.castView(view, R.id.pationCostTv, "field 'pationCostTv'");
    view = finder.findRequiredView(source, R.id.serviceType, "field 'serviceType'");
    target.serviceType = finder.castView(view, R.id.serviceType, "field 'serviceType'");
    view = finder.findRequiredView(source, R.id.servicePrice, "field 'servicePrice'");
    target.servicePrice = finder.castView(view, R.id.servicePrice, "field 'servicePrice'");
    view = finder.findRequiredView(source, R.id.imagGrid, "field 'imagGrid'");
    target.imagGrid = finder.castView(view, R.id.imagGrid, "field 'imagGrid'");
    view = finder.findRequiredView(source, R.id.serviceDesTv, "field 'serviceDesTv'");
    target.serviceDesTv = finder.castView(view, R.id.serviceDesTv, "field 'serviceDesTv'");
    view = finder.findRequiredView(source, R.id.moneyEt, "field 'moneyEt'");
    target.moneyEt = finder.castView(view, R.id.moneyEt, "field 'moneyEt'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    // expertLayout is declared as a plain View, so the found view is assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.expertLayout, "field 'expertLayout'");
    target.expertLayout = view;
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.sumBt, "field 'sumBt'");
    target.sumBt = finder.castView(view, R.id.sumBt, "field 'sumBt'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds its views; any field access
   * after this sees null.
   */
  @Override public void unbind(T target) {
    target.serviceName = null;
    target.pationCostTv = null;
    target.serviceType = null;
    target.servicePrice = null;
    target.imagGrid = null;
    target.serviceDesTv = null;
    target.moneyEt = null;
    target.lv = null;
    target.expertLayout = null;
    target.commonTitle = null;
    target.sumBt = null;
  }
}
