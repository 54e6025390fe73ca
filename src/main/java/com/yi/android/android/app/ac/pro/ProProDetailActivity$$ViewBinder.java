/*
 * Connects each view field of the detail screen to its layout view by id, and later clears those
 * fields. bind looks up every id in source through the finder. Where the field is more specific
 * than View, it casts the result to the field's type before assigning it. unbind sets the same
 * fields back to null. bind has to run before the activity reads any of these fields.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * T is bounded by ProProDetailActivity so both methods can assign the activity's package-private
 * fields directly. Both classes share a package, which is what makes that access legal.
 */
public class ProProDetailActivity$$ViewBinder<T extends com.yi.android.android.app.ac.pro.ProProDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local reference is reused for every lookup. Each found view is assigned to its field
    // before the next lookup overwrites it.
    View view;
    // findRequiredView fails when the id is absent from source rather than returning null. The
    // quoted text names the field in that failure, so a missing id points straight at the field
    // that needed it.
    view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
    target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.serviceType, "field 'serviceType'");
    target.serviceType = finder.castView(view, R.id.serviceType, "field 'serviceType'");
    view = finder.findRequiredView(source, R.id.servicePrice, "field 'servicePrice'");
    target.servicePrice = finder.castView(view, R.id.servicePrice, "field 'servicePrice'");
    view = finder.findRequiredView(source, R.id.imagGrid, "field 'imagGrid'");
    target.imagGrid = finder.castView(view, R.id.imagGrid, "field 'imagGrid'");
    view = finder.findRequiredView(source, R.id.serviceDesTv, "field 'serviceDesTv'");
    target.serviceDesTv = finder.castView(view, R.id.serviceDesTv, "field 'serviceDesTv'");
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.serviceNameTitle, "field 'serviceNameTitle'");
    target.serviceNameTitle = finder.castView(view, R.id.serviceNameTitle, "field 'serviceNameTitle'");
    // Container rows are declared as plain View, so the looked-up view is assigned without a cast.
    // The same holds for lhCostLayout, severLenLayout, expertLayout, specLayout and telLayout.
    view = finder.findRequiredView(source, R.id.typeLayout, "field 'typeLayout'");
    target.typeLayout = view;
    view = finder.findRequiredView(source, R.id.servicePriceTitle, "field 'servicePriceTitle'");
    target.servicePriceTitle = finder.castView(view, R.id.servicePriceTitle, "field 'servicePriceTitle'");
    view = finder.findRequiredView(source, R.id.imageTitle, "field 'imageTitle'");
    target.imageTitle = finder.castView(view, R.id.imageTitle, "field 'imageTitle'");
    view = finder.findRequiredView(source, R.id.seriveDesTitle, "field 'seriveDesTitle'");
    target.seriveDesTitle = finder.castView(view, R.id.seriveDesTitle, "field 'seriveDesTitle'");
    view = finder.findRequiredView(source, R.id.lhCostLayout, "field 'lhCostLayout'");
    target.lhCostLayout = view;
    view = finder.findRequiredView(source, R.id.lhServicePrice, "field 'lhServicePrice'");
    target.lhServicePrice = finder.castView(view, R.id.lhServicePrice, "field 'lhServicePrice'");
    view = finder.findRequiredView(source, R.id.severLenTv, "field 'severLenTv'");
    target.severLenTv = finder.castView(view, R.id.severLenTv, "field 'severLenTv'");
    // personPayBt is bound to R.id.updateBt, the same id that initView gives the edit click
    // listener. The description therefore carries the field name, not the id name.
    view = finder.findRequiredView(source, R.id.updateBt, "field 'personPayBt'");
    target.personPayBt = finder.castView(view, R.id.updateBt, "field 'personPayBt'");
    view = finder.findRequiredView(source, R.id.pationPrice, "field 'pationPrice'");
    target.pationPrice = finder.castView(view, R.id.pationPrice, "field 'pationPrice'");
    view = finder.findRequiredView(source, R.id.severLenLayout, "field 'severLenLayout'");
    target.severLenLayout = view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.expertLayout, "field 'expertLayout'");
    target.expertLayout = view;
    view = finder.findRequiredView(source, R.id.unitTv, "field 'unitTv'");
    target.unitTv = finder.castView(view, R.id.unitTv, "field 'unitTv'");
    view = finder.findRequiredView(source, R.id.specLayout, "field 'specLayout'");
    target.specLayout = view;
    view = finder.findRequiredView(source, R.id.specTv, "field 'specTv'");
    target.specTv = finder.castView(view, R.id.specTv, "field 'specTv'");
    view = finder.findRequiredView(source, R.id.telLayout, "field 'telLayout'");
    target.telLayout = view;
    view = finder.findRequiredView(source, R.id.telTv, "field 'telTv'");
    target.telTv = finder.castView(view, R.id.telTv, "field 'telTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, in the same order. Listeners and adapters that the
    // activity set on these views are not touched here.
    target.serviceName = null;
    target.serviceType = null;
    target.servicePrice = null;
    target.imagGrid = null;
    target.serviceDesTv = null;
    target.commonTitle = null;
    target.serviceNameTitle = null;
    target.typeLayout = null;
    target.servicePriceTitle = null;
    target.imageTitle = null;
    target.seriveDesTitle = null;
    target.lhCostLayout = null;
    target.lhServicePrice = null;
    target.severLenTv = null;
    target.personPayBt = null;
    target.pationPrice = null;
    target.severLenLayout = null;
    target.lv = null;
    target.expertLayout = null;
    target.unitTv = null;
    target.specLayout = null;
    target.specTv = null;
    target.telLayout = null;
    target.telTv = null;
  }
}
