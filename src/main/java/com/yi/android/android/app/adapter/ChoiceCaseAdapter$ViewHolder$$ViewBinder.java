/*
 * Binds the seven TextView fields of a ChoiceCaseAdapter.ViewHolder to views found by id inside a
 * source view, and clears them again. ButterKnife.bind(holder, view), called from the ViewHolder
 * constructor, finds this class by its name and runs bind. unbind drops the holder's references to
 * those views.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

@SuppressWarnings({"unchecked","RedundantCast"})
public class ChoiceCaseAdapter$ViewHolder$$ViewBinder<T extends ChoiceCaseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  // Each view is found with findRequiredView, which throws an error naming the field if the id is
  // not in the layout. It is then cast to the field's type. The quoted field string is used only
  // in that error message.
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.serviceHospital = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceHospital, "field 'serviceHospital'"), R.id.serviceHospital, "field 'serviceHospital'");
    target.serviceOperation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceOperation, "field 'serviceOperation'"), R.id.serviceOperation, "field 'serviceOperation'");
    target.serviceTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceTime, "field 'serviceTime'"), R.id.serviceTime, "field 'serviceTime'");
    target.serviceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'"), R.id.serviceName, "field 'serviceName'");
    target.serviceSex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceSex, "field 'serviceSex'"), R.id.serviceSex, "field 'serviceSex'");
    target.serviceAge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceAge, "field 'serviceAge'"), R.id.serviceAge, "field 'serviceAge'");
    target.serviceDoctor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceDoctor, "field 'serviceDoctor'"), R.id.serviceDoctor, "field 'serviceDoctor'");
  }

  // Sets every bound field back to null. The holder must be bound again before its fields are
  // used.
  @Override public void unbind(T target) {
    target.serviceHospital = null;
    target.serviceOperation = null;
    target.serviceTime = null;
    target.serviceName = null;
    target.serviceSex = null;
    target.serviceAge = null;
    target.serviceDoctor = null;
  }
}
