/*
 * Generated ButterKnife binder for AuthenticationActivity. bind looks up each view by resource id
 * in the source and writes it straight into the activity's package-visible field. unbind sets
 * those same fields back to null so the activity holds no view references afterwards. Fields
 * declared as plain View take the found view as is; fields declared as ImageView, TextView or
 * LinearLayout go through castView.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class AuthenticationActivity$$ViewBinder<T extends AuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The view is looked up and assigned in declaration order. findRequiredView fails with the
   * quoted field description if the id is missing from the layout. castView fails the same way if
   * the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.workCardView, "field 'workCardView'");
    target.workCardView = finder.castView(view, R.id.workCardView, "field 'workCardView'");
    view = finder.findRequiredView(source, R.id.yszgzLayout, "field 'yszgzLayout'");
    target.yszgzLayout = finder.castView(view, R.id.yszgzLayout, "field 'yszgzLayout'");
    target.styleNoneCheckView = finder.findRequiredView(source, R.id.styleNoneCheckView, "field 'styleNoneCheckView'");
    target.styleCheckView = finder.findRequiredView(source, R.id.styleCheckView, "field 'styleCheckView'");
    view = finder.findRequiredView(source, R.id.checkText, "field 'checkText'");
    target.checkText = finder.castView(view, R.id.checkText, "field 'checkText'");
    target.bageDeteleIv = finder.findRequiredView(source, R.id.bageDeteleIv, "field 'bageDeteleIv'");
    target.pplDelteIv = finder.findRequiredView(source, R.id.pplDelteIv, "field 'pplDelteIv'");
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.toastBadgTv, "field 'toastBadgTv'");
    target.toastBadgTv = finder.castView(view, R.id.toastBadgTv, "field 'toastBadgTv'");
    view = finder.findRequiredView(source, R.id.toastpplTv, "field 'toastpplTv'");
    target.toastpplTv = finder.castView(view, R.id.toastpplTv, "field 'toastpplTv'");
    target.closeIv = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    // The layout id rootView fills the field containerLayout, so the description names the field
    // rather than the id.
    view = finder.findRequiredView(source, R.id.rootView, "field 'containerLayout'");
    target.containerLayout = finder.castView(view, R.id.rootView, "field 'containerLayout'");
  }

  /**
   * Clears every field that bind set, matching bind's list one for one.
   */
  @Override public void unbind(T target) {
    target.workCardView = null;
    target.yszgzLayout = null;
    target.styleNoneCheckView = null;
    target.styleCheckView = null;
    target.checkText = null;
    target.bageDeteleIv = null;
    target.pplDelteIv = null;
    target.sumbBtn = null;
    target.tv1 = null;
    target.tv2 = null;
    target.toastBadgTv = null;
    target.toastpplTv = null;
    target.closeIv = null;
    target.containerLayout = null;
  }
}
