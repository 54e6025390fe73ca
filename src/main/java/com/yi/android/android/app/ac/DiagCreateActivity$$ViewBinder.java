/*
 * Binds fourteen view fields of a DiagCreateActivity to the views under their layout ids, and
 * clears them again. bind looks up each id in the given source through the Finder, casts the view
 * to the field's declared type and assigns it. unbind sets the same fields back to null. The field
 * set in the two methods must stay identical, or a view reference either stays unset or outlives
 * unbinding.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class DiagCreateActivity$$ViewBinder<T extends DiagCreateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails the whole bind instead of
   * leaving a null field. In ButterKnife, the description string such as "field 'exNameTv'" only
   * labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expertEmptyView, "field 'expertEmptyView'");
    target.expertEmptyView = finder.castView(view, R.id.expertEmptyView, "field 'expertEmptyView'");
    // commonTitle is declared as a plain View in the activity, so it is assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = view;
    view = finder.findRequiredView(source, R.id.expertView, "field 'expertView'");
    target.expertView = finder.castView(view, R.id.expertView, "field 'expertView'");
    view = finder.findRequiredView(source, R.id.caseEmptyView, "field 'caseEmptyView'");
    target.caseEmptyView = finder.castView(view, R.id.caseEmptyView, "field 'caseEmptyView'");
    view = finder.findRequiredView(source, R.id.priceLayout, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.priceLayout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.exNameTv, "field 'exNameTv'");
    target.exNameTv = finder.castView(view, R.id.exNameTv, "field 'exNameTv'");
    view = finder.findRequiredView(source, R.id.exDesTv, "field 'exDesTv'");
    target.exDesTv = finder.castView(view, R.id.exDesTv, "field 'exDesTv'");
    view = finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.iconIv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.caseView, "field 'caseView'");
    target.caseView = finder.castView(view, R.id.caseView, "field 'caseView'");
    view = finder.findRequiredView(source, R.id.personTitleTv, "field 'personTitleTv'");
    target.personTitleTv = finder.castView(view, R.id.personTitleTv, "field 'personTitleTv'");
    view = finder.findRequiredView(source, R.id.caseDesTv, "field 'caseDesTv'");
    target.caseDesTv = finder.castView(view, R.id.caseDesTv, "field 'caseDesTv'");
    view = finder.findRequiredView(source, R.id.caseHospitalTv, "field 'caseHospitalTv'");
    target.caseHospitalTv = finder.castView(view, R.id.caseHospitalTv, "field 'caseHospitalTv'");
    view = finder.findRequiredView(source, R.id.allValueTv, "field 'allValueTv'");
    target.allValueTv = finder.castView(view, R.id.allValueTv, "field 'allValueTv'");
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
  }

  /**
   * Clears every reference set in bind, in the same order. A field added to bind needs a matching
   * null assignment here.
   */
  @Override public void unbind(T target) {
    target.expertEmptyView = null;
    target.commonTitle = null;
    target.expertView = null;
    target.caseEmptyView = null;
    target.priceLayout = null;
    target.exNameTv = null;
    target.exDesTv = null;
    target.iconIv = null;
    target.caseView = null;
    target.personTitleTv = null;
    target.caseDesTv = null;
    target.caseHospitalTv = null;
    target.allValueTv = null;
    target.sumbBtn = null;
  }
}
