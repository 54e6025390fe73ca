/*
 * Binds the eight view fields of CreateCaseStep3Activity to views found in a layout source and
 * releases them again. bind looks up each id through the finder, casts the view to the field's
 * declared type and stores it on the target. unbind nulls the same fields so the target drops its
 * view references.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.NoScrollGridView;

public class CreateCaseStep3Activity$$ViewBinder<T extends com.yi.android.android.app.ac.CreateCaseStep3Activity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (NoScrollGridView) finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.noDicomCheckbox, "field 'noDicomCheckbox'");
    target.noDicomCheckbox = (CheckBox) finder.castView(view, R.id.noDicomCheckbox, "field 'noDicomCheckbox'");
    view = finder.findRequiredView(source, R.id.hasDicomCheckbox, "field 'hasDicomCheckbox'");
    target.hasDicomCheckbox = (CheckBox) finder.castView(view, R.id.hasDicomCheckbox, "field 'hasDicomCheckbox'");
    view = finder.findRequiredView(source, R.id.diagnosisEt, "field 'diagnosisEt'");
    target.diagnosisEt = (EditTextMultiLine) finder.castView(view, R.id.diagnosisEt, "field 'diagnosisEt'");
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.saveBtn = (TextView) finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
    view = finder.findRequiredView(source, R.id.originPriceTv, "field 'originPriceTv'");
    target.originPriceTv = (TextView) finder.castView(view, R.id.originPriceTv, "field 'originPriceTv'");
    view = finder.findRequiredView(source, R.id.mdtLayout, "field 'mdtLayout'");
    // mdtLayout is declared as a plain View, so it is stored without a cast.
    target.mdtLayout = view;
    view = finder.findRequiredView(source, R.id.priceCheckbox, "field 'priceCheckbox'");
    target.priceCheckbox = (CheckBox) finder.castView(view, R.id.priceCheckbox, "field 'priceCheckbox'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind sets is cleared here, so a field added to one method must also be
    // added to the other.
    target.gridView = null;
    target.noDicomCheckbox = null;
    target.hasDicomCheckbox = null;
    target.diagnosisEt = null;
    target.saveBtn = null;
    target.originPriceTv = null;
    target.mdtLayout = null;
    target.priceCheckbox = null;
  }
}
