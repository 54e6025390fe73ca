/*
 * Binds ImDoctorActivity's single doctorView field from the layout id doctorView, failing if that
 * view is missing, and sets the field back to null on unbind.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.ImDorotrView;

public class ImDoctorActivity$$ViewBinder<T extends ImDoctorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctorView, "field 'doctorView'");
    target.doctorView = finder.castView(view, R.id.doctorView, "field 'doctorView'");
  }

  @Override public void unbind(T target) {
    target.doctorView = null;
  }
}
