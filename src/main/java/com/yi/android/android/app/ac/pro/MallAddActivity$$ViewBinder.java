/*
 * Connects twenty widget fields of a MallAddActivity to views found in a layout source by resource
 * id, and releases them again. bind must run before the activity touches any of these fields,
 * since they stay null until then. unbind sets every one back to null, so the activity no longer
 * holds the view tree after it is unbound.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.NoScrollGridView;

/**
 * The type parameter lets the same binder serve MallAddActivity or any subclass, writing into the
 * package-visible fields declared there.
 */
public class MallAddActivity$$ViewBinder<T extends MallAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source. A layout missing any of these ids therefore stops binding at the first missing one
    // rather than leaving a null field.
    target.specLayout = (View) finder.findRequiredView(source, R.id.specLayout, "field 'specLayout'");
    target.supplierTelLayout = (View) finder.findRequiredView(source, R.id.supplierTelLayout, "field 'supplierTelLayout'");
    target.severLenLayout = (View) finder.findRequiredView(source, R.id.severLenLayout, "field 'severLenLayout'");
    // Typed fields go through castView, which checks the found view against the field type and
    // reports the same quoted field name if it is, for example, not a CheckBox. Plain View fields
    // need no cast.
    target.serviceCB = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.serviceCB, "field 'serviceCB'"), R.id.serviceCB, "field 'serviceCB'");
    target.diagCB = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.diagCB, "field 'diagCB'"), R.id.diagCB, "field 'diagCB'");
    target.mallCB = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.mallCB, "field 'mallCB'"), R.id.mallCB, "field 'mallCB'");
    target.sumaryTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sumaryTv, "field 'sumaryTv'"), R.id.sumaryTv, "field 'sumaryTv'");
    target.introduceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.introduceTv, "field 'introduceTv'"), R.id.introduceTv, "field 'introduceTv'");
    target.serviceNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceNameTv, "field 'serviceNameTv'"), R.id.serviceNameTv, "field 'serviceNameTv'");
    target.servicepriceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.servicepriceTv, "field 'servicepriceTv'"), R.id.servicepriceTv, "field 'servicepriceTv'");
    target.supplierTelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.supplierTelTv, "field 'supplierTelTv'"), R.id.supplierTelTv, "field 'supplierTelTv'");
    target.monthTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.monthTv, "field 'monthTv'"), R.id.monthTv, "field 'monthTv'");
    target.specTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.specTv, "field 'specTv'"), R.id.specTv, "field 'specTv'");
    target.countTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.countTv, "field 'countTv'"), R.id.countTv, "field 'countTv'");
    target.commonTitle = (CommonTitleView) finder.castView((View) finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'"), R.id.commonTitle, "field 'commonTitle'");
    target.gridView = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    target.sumbBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'"), R.id.sumbBtn, "field 'sumbBtn'");
    target.serviceCheckoutLayout = (View) finder.findRequiredView(source, R.id.serviceCheckoutLayout, "field 'serviceCheckoutLayout'");
    target.diagCheckoutLayout = (View) finder.findRequiredView(source, R.id.diagCheckoutLayout, "field 'diagCheckoutLayout'");
    target.proCheckoutLayout = (View) finder.findRequiredView(source, R.id.proCheckoutLayout, "field 'proCheckoutLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the twenty fields that bind set, in the same order. A field added to bind
    // must be added here too, or it keeps its view after unbinding.
    target.specLayout = null;
    target.supplierTelLayout = null;
    target.severLenLayout = null;
    target.serviceCB = null;
    target.diagCB = null;
    target.mallCB = null;
    target.sumaryTv = null;
    target.introduceTv = null;
    target.serviceNameTv = null;
    target.servicepriceTv = null;
    target.supplierTelTv = null;
    target.monthTv = null;
    target.specTv = null;
    target.countTv = null;
    target.commonTitle = null;
    target.gridView = null;
    target.sumbBtn = null;
    target.serviceCheckoutLayout = null;
    target.diagCheckoutLayout = null;
    target.proCheckoutLayout = null;
  }
}
