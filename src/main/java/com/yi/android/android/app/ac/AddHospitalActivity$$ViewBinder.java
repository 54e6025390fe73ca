/*
 * Assigns AddHospitalActivity's four view fields from the inflated layout and clears them again.
 * bind must run before the activity reads any of these fields, and unbind sets each one back to
 * null. Field names do not always match their ids: pEt is bound to hospitalEt and cityTv to
 * departmentTv.
 */
package com.yi.android.android.app.ac;

import butterknife.ButterKnife;

import com.yi.android.R;

public class AddHospitalActivity$$ViewBinder<T extends com.yi.android.android.app.ac.AddHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted field description if the id is missing from the
    // source, and castView then casts the found view to the field's declared type.
    target.editName = finder.castView(finder.findRequiredView(source, R.id.editName, "field 'editName'"), R.id.editName, "field 'editName'");
    target.pEt = finder.castView(finder.findRequiredView(source, R.id.hospitalEt, "field 'pEt'"), R.id.hospitalEt, "field 'pEt'");
    target.cityTv = finder.castView(finder.findRequiredView(source, R.id.departmentTv, "field 'cityTv'"), R.id.departmentTv, "field 'cityTv'");
    target.step2_main_bt = finder.castView(finder.findRequiredView(source, R.id.step2_main_bt, "field 'step2_main_bt'"), R.id.step2_main_bt, "field 'step2_main_bt'");
  }

  @Override
  public void unbind(T target) {
    target.editName = null;
    target.pEt = null;
    target.cityTv = null;
    target.step2_main_bt = null;
  }
}
