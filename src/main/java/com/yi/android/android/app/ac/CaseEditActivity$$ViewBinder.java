/*
 * Connects CaseEditActivity's annotated view fields to the views of its layout, and clears them
 * again. bind looks up each id through the Finder and casts the view to the field's declared type.
 * unbind sets the same twenty-two fields back to null. bind must run before the activity reads any
 * of these fields, and after unbind every one of them reads as null.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * Generic over T so that the binder also accepts subclasses of CaseEditActivity. It assigns the
 * fields directly, so those fields must not be private in the activity.
 */
public class CaseEditActivity$$ViewBinder<T extends com.yi.android.android.app.ac.CaseEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so the first missing or mismatched id stops binding and leaves
    // every later field unassigned.
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.manCheckbox, "field 'manCheckbox'");
    target.manCheckbox = finder.castView(view, R.id.manCheckbox, "field 'manCheckbox'");
    view = finder.findRequiredView(source, R.id.womenCheckbox, "field 'womenCheckbox'");
    target.womenCheckbox = finder.castView(view, R.id.womenCheckbox, "field 'womenCheckbox'");
    view = finder.findRequiredView(source, R.id.ageEt, "field 'ageEt'");
    target.ageEt = finder.castView(view, R.id.ageEt, "field 'ageEt'");
    view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.operationEt, "field 'operationEt'");
    target.operationEt = finder.castView(view, R.id.operationEt, "field 'operationEt'");
    view = finder.findRequiredView(source, R.id.diagnosisEt, "field 'diagnosisEt'");
    target.diagnosisEt = finder.castView(view, R.id.diagnosisEt, "field 'diagnosisEt'");
    view = finder.findRequiredView(source, R.id.informationEt, "field 'informationEt'");
    target.informationEt = finder.castView(view, R.id.informationEt, "field 'informationEt'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.noDicomCheckbox, "field 'noDicomCheckbox'");
    target.noDicomCheckbox = finder.castView(view, R.id.noDicomCheckbox, "field 'noDicomCheckbox'");
    view = finder.findRequiredView(source, R.id.noDicomLayout, "field 'noDicomLayout'");
    target.noDicomLayout = finder.castView(view, R.id.noDicomLayout, "field 'noDicomLayout'");
    view = finder.findRequiredView(source, R.id.hasDicomCheckbox, "field 'hasDicomCheckbox'");
    target.hasDicomCheckbox = finder.castView(view, R.id.hasDicomCheckbox, "field 'hasDicomCheckbox'");
    view = finder.findRequiredView(source, R.id.hasDicomLayout, "field 'hasDicomLayout'");
    target.hasDicomLayout = finder.castView(view, R.id.hasDicomLayout, "field 'hasDicomLayout'");
    view = finder.findRequiredView(source, R.id.dicomTv, "field 'dicomTv'");
    target.dicomTv = finder.castView(view, R.id.dicomTv, "field 'dicomTv'");
    view = finder.findRequiredView(source, R.id.priceCheckbox, "field 'priceCheckbox'");
    target.priceCheckbox = finder.castView(view, R.id.priceCheckbox, "field 'priceCheckbox'");
    view = finder.findRequiredView(source, R.id.originPriceTv, "field 'originPriceTv'");
    target.originPriceTv = finder.castView(view, R.id.originPriceTv, "field 'originPriceTv'");
    view = finder.findRequiredView(source, R.id.mdtLayout, "field 'mdtLayout'");
    target.mdtLayout = finder.castView(view, R.id.mdtLayout, "field 'mdtLayout'");
    view = finder.findRequiredView(source, R.id.diagnosisEt1, "field 'diagnosisEt1'");
    target.diagnosisEt1 = finder.castView(view, R.id.diagnosisEt1, "field 'diagnosisEt1'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.rightBtn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.btnLayout, "field 'btnLayout'");
    target.btnLayout = finder.castView(view, R.id.btnLayout, "field 'btnLayout'");
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.nameEt = null;
    target.manCheckbox = null;
    target.womenCheckbox = null;
    target.ageEt = null;
    target.phoneEt = null;
    target.operationEt = null;
    target.diagnosisEt = null;
    target.informationEt = null;
    target.gridView = null;
    target.noDicomCheckbox = null;
    target.noDicomLayout = null;
    target.hasDicomCheckbox = null;
    target.hasDicomLayout = null;
    target.dicomTv = null;
    target.priceCheckbox = null;
    target.originPriceTv = null;
    target.mdtLayout = null;
    target.diagnosisEt1 = null;
    target.nextBtn = null;
    target.rightBtn = null;
    target.btnLayout = null;
  }
}
