/*
 * Copies views from a PreviewMoreActivity layout into that activity's widget fields, and clears
 * them again. bind finds eight required ids in source and casts each view to its field's type.
 * unbind sets those same eight fields to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class PreviewMoreActivity$$ViewBinder<T extends com.yi.android.android.app.ac.PreviewMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If any id is missing from the layout, binding stops there with an error naming the field; the
   * fields before it stay assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backTv, "field 'backTv'");
    target.backTv = finder.castView(view, R.id.backTv, "field 'backTv'");
    view = finder.findRequiredView(source, R.id.doBt, "field 'doBt'");
    target.doBt = finder.castView(view, R.id.doBt, "field 'doBt'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.editTv, "field 'editTv'");
    target.editTv = finder.castView(view, R.id.editTv, "field 'editTv'");
    view = finder.findRequiredView(source, R.id.ocb, "field 'ocb'");
    target.ocb = finder.castView(view, R.id.ocb, "field 'ocb'");
    view = finder.findRequiredView(source, R.id.scb, "field 'scb'");
    target.scb = finder.castView(view, R.id.scb, "field 'scb'");
    // These two layout fields are plain Views, so no cast is applied.
    view = finder.findRequiredView(source, R.id.oLayout, "field 'oLayout'");
    target.oLayout = view;
    view = finder.findRequiredView(source, R.id.sLayout, "field 'sLayout'");
    target.sLayout = view;
  }

  /**
   * The bound widgets read as null after this until bind is called again.
   */
  @Override public void unbind(T target) {
    target.backTv = null;
    target.doBt = null;
    target.viewPager = null;
    target.editTv = null;
    target.ocb = null;
    target.scb = null;
    target.oLayout = null;
    target.sLayout = null;
  }
}
