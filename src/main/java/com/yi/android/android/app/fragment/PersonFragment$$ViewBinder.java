/*
 * Connects PersonFragment to its inflated layout: bind looks up each of eleven views by resource
 * id and stores it in the fragment field of the same name, and unbind sets those same fields back
 * to null. ButterKnife calls bind when the fragment binds its view and unbind when it unbinds.
 */
package com.yi.android.android.app.fragment;

import android.view.View;

import com.yi.android.R;

public class PersonFragment$$ViewBinder<T extends com.yi.android.android.app.fragment.PersonFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source view; the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.helpTv, "field 'helpTv'");
    target.helpTv = finder.castView(view, R.id.helpTv, "field 'helpTv'");
    view = finder.findRequiredView(source, R.id.contactTv, "field 'contactTv'");
    target.contactTv = finder.castView(view, R.id.contactTv, "field 'contactTv'");
    view = finder.findRequiredView(source, R.id.feedbackTv, "field 'feedbackTv'");
    target.feedbackTv = finder.castView(view, R.id.feedbackTv, "field 'feedbackTv'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.unReadCountTv, "field 'unReadCountTv'");
    // The unReadCountTv field is declared as a plain View, so no cast is needed.
    target.unReadCountTv = view;
    view = finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.iconIv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.typeTv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.hospitalTv, "field 'hospitalTv'");
    target.hospitalTv = finder.castView(view, R.id.hospitalTv, "field 'hospitalTv'");
    view = finder.findRequiredView(source, R.id.toastTv, "field 'toastTv'");
    target.toastTv = finder.castView(view, R.id.toastTv, "field 'toastTv'");
  }

  /**
   * After this runs, every bound field is null until the next bind.
   */
  @Override public void unbind(T target) {
    target.helpTv = null;
    target.contactTv = null;
    target.feedbackTv = null;
    target.lv = null;
    target.unReadCountTv = null;
    target.iconIv = null;
    target.nameTv = null;
    target.typeTv = null;
    target.titleTv = null;
    target.hospitalTv = null;
    target.toastTv = null;
  }
}
