/*
 * Binds the eleven views that DiagPayActivity declares with @Bind, covering the case block, the
 * amount, the pay button and the from/to people with time. bind finds each view in the source by
 * id, casts it to the field type and stores it on the activity. unbind sets every one of those
 * fields back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class DiagPayActivity$$ViewBinder<T extends DiagPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes a missing id fail at bind time with the quoted field name. castView
   * does the same for a view whose type does not match the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.fromImage, "field 'fromImage'");
    target.fromImage = finder.castView(view, R.id.fromImage, "field 'fromImage'");
    view = finder.findRequiredView(source, R.id.fromName, "field 'fromName'");
    target.fromName = finder.castView(view, R.id.fromName, "field 'fromName'");
    view = finder.findRequiredView(source, R.id.toName, "field 'toName'");
    target.toName = finder.castView(view, R.id.toName, "field 'toName'");
    view = finder.findRequiredView(source, R.id.toImage, "field 'toImage'");
    target.toImage = finder.castView(view, R.id.toImage, "field 'toImage'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  /**
   * Resets exactly the fields that bind assigned, so the activity drops these view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.caseView = null;
    target.personTitleTv = null;
    target.caseDesTv = null;
    target.caseHospitalTv = null;
    target.allValueTv = null;
    target.sumbBtn = null;
    target.fromImage = null;
    target.fromName = null;
    target.toName = null;
    target.toImage = null;
    target.time = null;
  }
}
