/*
 * Binds EditHospitalActivity's hospital, department, title and submit text views by their ids on
 * bind, and sets all four fields back to null on unbind. Each lookup uses findRequiredView, which
 * passes the field name in its description. A layout that lacks one of these ids therefore makes
 * binding fail for that named field.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class EditHospitalActivity$$ViewBinder<T extends EditHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hospitalEt, "field 'hospitalEt'");
    target.hospitalEt = (TextView) finder.castView(view, R.id.hospitalEt, "field 'hospitalEt'");
    view = finder.findRequiredView(source, R.id.departmentTv, "field 'departmentTv'");
    target.departmentTv = (TextView) finder.castView(view, R.id.departmentTv, "field 'departmentTv'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.step2_main_bt, "field 'step2MainBt'");
    target.step2MainBt = (TextView) finder.castView(view, R.id.step2_main_bt, "field 'step2MainBt'");
  }

  @Override public void unbind(T target) {
    target.hospitalEt = null;
    target.departmentTv = null;
    target.titleTv = null;
    target.step2MainBt = null;
  }
}
