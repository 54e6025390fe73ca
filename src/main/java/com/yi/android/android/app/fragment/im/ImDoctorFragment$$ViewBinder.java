/*
 * Attaches an ImDoctorFragment's three annotated fields to views found in an inflated tree, and
 * clears them again. findRequiredView is used for each id, so a layout without lv, mobileLayout or
 * hintSideBar fails during bind.
 */
package com.yi.android.android.app.fragment.im;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImDoctorFragment$$ViewBinder<T extends com.yi.android.android.app.fragment.im.ImDoctorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    // castView gives lv and hintSideBar their declared field types. mobileLayout is stored as a
    // plain View with no cast.
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.mobileLayout, "field 'mobileLayout'");
    target.mobileLayout = view;
    view = finder.findRequiredView(source, R.id.hintSideBar, "field 'hintSideBar'");
    target.hintSideBar = finder.castView(view, R.id.hintSideBar, "field 'hintSideBar'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.mobileLayout = null;
    target.hintSideBar = null;
  }
}
