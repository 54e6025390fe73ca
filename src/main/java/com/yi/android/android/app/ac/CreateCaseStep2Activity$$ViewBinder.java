/*
 * Connects the nine views of the step-two layout to the matching fields of CreateCaseStep2Activity
 * when ButterKnife.bind runs on it, and clears those fields again on unbind.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.EditTextMultiLine;

public class CreateCaseStep2Activity$$ViewBinder<T extends com.yi.android.android.app.ac.CreateCaseStep2Activity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is looked up by id in source through finder. findRequiredView fails with an
   * exception naming the field if the layout lacks that id, so all nine ids must exist. castView
   * then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    // 保存到目标对象字段
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");

    view = finder.findRequiredView(source, R.id.manCheckbox, "field 'manCheckbox'");
    // 保存到目标对象字段
    target.manCheckbox = finder.castView(view, R.id.manCheckbox, "field 'manCheckbox'");

    view = finder.findRequiredView(source, R.id.womenCheckbox, "field 'womenCheckbox'");
    // 保存到目标对象字段
    target.womenCheckbox = finder.castView(view, R.id.womenCheckbox, "field 'womenCheckbox'");

    view = finder.findRequiredView(source, R.id.ageEt, "field 'ageEt'");
    // 保存到目标对象字段
    target.ageEt = finder.castView(view, R.id.ageEt, "field 'ageEt'");

    view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
    // 保存到目标对象字段
    target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");

    view = finder.findRequiredView(source, R.id.operationEt, "field 'operationEt'");
    // 保存到目标对象字段
    target.operationEt = finder.castView(view, R.id.operationEt, "field 'operationEt'");

    // diagnosisEt and informationEt are EditTextMultiLine fields, so the views with these ids must
    // be of that type or the cast fails.
    view = finder.findRequiredView(source, R.id.diagnosisEt, "field 'diagnosisEt'");
    // 保存到目标对象字段
    target.diagnosisEt = finder.castView(view, R.id.diagnosisEt, "field 'diagnosisEt'");

    view = finder.findRequiredView(source, R.id.informationEt, "field 'informationEt'");
    // 保存到目标对象字段
    target.informationEt = finder.castView(view, R.id.informationEt, "field 'informationEt'");

    // nextBtn is declared as TextView, so any TextView subclass in the layout fits.
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    // 保存到目标对象字段
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
  }

  /**
   * Sets every field that bind filled back to null, so the target no longer holds references to
   * the views.
   */
  @Override public void unbind(final T target) {

    // 空引用目标对象字段 "nameEt" .
    target.nameEt = null;
    // 空引用目标对象字段 "manCheckbox" .
    target.manCheckbox = null;
    // 空引用目标对象字段 "womenCheckbox" .
    target.womenCheckbox = null;
    // 空引用目标对象字段 "ageEt" .
    target.ageEt = null;
    // 空引用目标对象字段 "phoneEt" .
    target.phoneEt = null;
    // 空引用目标对象字段 "operationEt" .
    target.operationEt = null;
    // 空引用目标对象字段 "diagnosisEt" .
    target.diagnosisEt = null;
    // 空引用目标对象字段 "informationEt" .
    target.informationEt = null;
    // 空引用目标对象字段 "nextBtn" .
    target.nextBtn = null;

  }
}
