/*
 * Connects the nine view fields of a CaseTrackView to views found in a source by resource id, and
 * clears them again. The finder's quoted field name describes the field if a lookup fails. unbind
 * nulls the same nine fields, so the target holds no view references afterwards.
 */
package com.yi.android.android.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class CaseTrackView$$ViewBinder<T extends com.yi.android.android.app.view.CaseTrackView> implements ButterKnife.ViewBinder<T> {
  /**
   * The first five fields are plain View and take the found view as is. The two TextView and two
   * ImageView fields go through castView, which gives the view the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menuLeft, "field 'menuLeft'");
    target.menuLeft = view;
    view = finder.findRequiredView(source, R.id.menuRight, "field 'menuRight'");
    target.menuRight = view;
    view = finder.findRequiredView(source, R.id.driverLeftView, "field 'driverLeftView'");
    target.driverLeftView = view;
    view = finder.findRequiredView(source, R.id.driverRightView, "field 'driverRightView'");
    target.driverRightView = view;
    view = finder.findRequiredView(source, R.id.topMenuLayout, "field 'topMenuLayout'");
    target.topMenuLayout = view;
    view = finder.findRequiredView(source, R.id.RightMenuTv, "field 'RightMenuTv'");
    target.RightMenuTv = finder.castView(view, R.id.RightMenuTv, "field 'RightMenuTv'");
    view = finder.findRequiredView(source, R.id.leftMenuTv, "field 'leftMenuTv'");
    target.leftMenuTv = finder.castView(view, R.id.leftMenuTv, "field 'leftMenuTv'");
    view = finder.findRequiredView(source, R.id.arrowIvLeft, "field 'arrowIvLeft'");
    target.arrowIvLeft = finder.castView(view, R.id.arrowIvLeft, "field 'arrowIvLeft'");
    view = finder.findRequiredView(source, R.id.arrowIvRight, "field 'arrowIvRight'");
    target.arrowIvRight = finder.castView(view, R.id.arrowIvRight, "field 'arrowIvRight'");
  }

  /**
   * This mirrors bind field for field. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.menuLeft = null;
    target.menuRight = null;
    target.driverLeftView = null;
    target.driverRightView = null;
    target.topMenuLayout = null;
    target.RightMenuTv = null;
    target.leftMenuTv = null;
    target.arrowIvLeft = null;
    target.arrowIvRight = null;
  }
}
