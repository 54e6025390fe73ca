/*
 * Connects each view field of DiagDetailActivity to its view in the layout, and later releases
 * those references. bind looks up every id in source through the ButterKnife Finder. It stores
 * plain View fields directly and passes typed fields (text views, image views, grids) through
 * castView to their declared type. unbind sets the same fields back to null. bind has to run
 * before the activity touches any of these fields, and the lookups run in the activity's field
 * declaration order.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * The binder is generic over T, so it serves DiagDetailActivity or any subclass. It assigns the
 * activity's fields directly from this class, so those fields cannot be made private without
 * breaking compilation.
 */
public class DiagDetailActivity$$ViewBinder<T extends DiagDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is absent from source, so the layout must contain
   * every id listed here. The quoted text names the field in that error message, which makes a
   * missing view easy to locate.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.serviceTitleLayout, "field 'serviceTitleLayout'");
    target.serviceTitleLayout = view;
    view = finder.findRequiredView(source, R.id.driver1, "field 'driver1'");
    target.driver1 = view;
    view = finder.findRequiredView(source, R.id.serviceValueLayout, "field 'serviceValueLayout'");
    target.serviceValueLayout = view;
    view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
    // castView converts the found View to the field's declared type, here a TextView. If the
    // layout holds a view of an incompatible type, the error surfaces during binding with the
    // field description, rather than later where the field is used.
    target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.serviceSex, "field 'serviceSex'");
    target.serviceSex = finder.castView(view, R.id.serviceSex, "field 'serviceSex'");
    view = finder.findRequiredView(source, R.id.serviceAge, "field 'serviceAge'");
    target.serviceAge = finder.castView(view, R.id.serviceAge, "field 'serviceAge'");
    view = finder.findRequiredView(source, R.id.jibingName, "field 'jibingName'");
    target.jibingName = finder.castView(view, R.id.jibingName, "field 'jibingName'");
    view = finder.findRequiredView(source, R.id.shoushuName, "field 'shoushuName'");
    target.shoushuName = finder.castView(view, R.id.shoushuName, "field 'shoushuName'");
    view = finder.findRequiredView(source, R.id.linchuangName, "field 'linchuangName'");
    target.linchuangName = finder.castView(view, R.id.linchuangName, "field 'linchuangName'");
    view = finder.findRequiredView(source, R.id.keylinchuangName, "field 'keylinchuangName'");
    target.keylinchuangName = finder.castView(view, R.id.keylinchuangName, "field 'keylinchuangName'");
    view = finder.findRequiredView(source, R.id.countTv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.countTv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.driver2, "field 'driver2'");
    target.driver2 = view;
    view = finder.findRequiredView(source, R.id.iamgeTitleLayout, "field 'iamgeTitleLayout'");
    target.iamgeTitleLayout = view;
    view = finder.findRequiredView(source, R.id.driver3, "field 'driver3'");
    target.driver3 = view;
    view = finder.findRequiredView(source, R.id.iamgeValueLayout, "field 'iamgeValueLayout'");
    target.iamgeValueLayout = view;
    // The three grids (imagGrid, dicomGrid, reportImageGrid) are cast to NoScrollGridView, so the
    // layout must declare those ids with that view class.
    view = finder.findRequiredView(source, R.id.imagGrid, "field 'imagGrid'");
    target.imagGrid = finder.castView(view, R.id.imagGrid, "field 'imagGrid'");
    view = finder.findRequiredView(source, R.id.driver4, "field 'driver4'");
    target.driver4 = view;
    view = finder.findRequiredView(source, R.id.driver5, "field 'driver5'");
    target.driver5 = view;
    view = finder.findRequiredView(source, R.id.DICOMTitleLayout, "field 'DICOMTitleLayout'");
    target.DICOMTitleLayout = view;
    view = finder.findRequiredView(source, R.id.DICOMValueLayout, "field 'DICOMValueLayout'");
    target.DICOMValueLayout = view;
    view = finder.findRequiredView(source, R.id.dicomGrid, "field 'dicomGrid'");
    target.dicomGrid = finder.castView(view, R.id.dicomGrid, "field 'dicomGrid'");
    view = finder.findRequiredView(source, R.id.driver6, "field 'driver6'");
    target.driver6 = view;
    view = finder.findRequiredView(source, R.id.driver7, "field 'driver7'");
    target.driver7 = view;
    view = finder.findRequiredView(source, R.id.reoprtTitleLayout, "field 'reoprtTitleLayout'");
    target.reoprtTitleLayout = view;
    view = finder.findRequiredView(source, R.id.reoprtValueLayout, "field 'reoprtValueLayout'");
    target.reoprtValueLayout = view;
    view = finder.findRequiredView(source, R.id.diagnosisTv, "field 'diagnosisTv'");
    target.diagnosisTv = finder.castView(view, R.id.diagnosisTv, "field 'diagnosisTv'");
    view = finder.findRequiredView(source, R.id.suggestionTv, "field 'suggestionTv'");
    target.suggestionTv = finder.castView(view, R.id.suggestionTv, "field 'suggestionTv'");
    view = finder.findRequiredView(source, R.id.fromImage, "field 'fromImage'");
    target.fromImage = finder.castView(view, R.id.fromImage, "field 'fromImage'");
    view = finder.findRequiredView(source, R.id.fromName, "field 'fromName'");
    target.fromName = finder.castView(view, R.id.fromName, "field 'fromName'");
    view = finder.findRequiredView(source, R.id.toImage, "field 'toImage'");
    target.toImage = finder.castView(view, R.id.toImage, "field 'toImage'");
    // The layout id flag binds to the field diagFrlag. Because the id and the field name differ,
    // renaming either one means updating both this pair of lines and the @Bind annotation on the
    // field.
    view = finder.findRequiredView(source, R.id.flag, "field 'diagFrlag'");
    target.diagFrlag = finder.castView(view, R.id.flag, "field 'diagFrlag'");
    view = finder.findRequiredView(source, R.id.toName, "field 'toName'");
    target.toName = finder.castView(view, R.id.toName, "field 'toName'");
    view = finder.findRequiredView(source, R.id.orderStates, "field 'orderStates'");
    target.orderStates = finder.castView(view, R.id.orderStates, "field 'orderStates'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.reportImageGrid, "field 'reportImageGrid'");
    target.reportImageGrid = finder.castView(view, R.id.reportImageGrid, "field 'reportImageGrid'");
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.waitPayMenuLayout, "field 'waitPayMenuLayout'");
    target.waitPayMenuLayout = view;
    view = finder.findRequiredView(source, R.id.valueLayot, "field 'valueLayot'");
    target.valueLayot = view;
    view = finder.findRequiredView(source, R.id.diagMenuLayout, "field 'diagMenuLayout'");
    target.diagMenuLayout = view;
    view = finder.findRequiredView(source, R.id.personPayBt, "field 'personPayBt'");
    target.personPayBt = finder.castView(view, R.id.personPayBt, "field 'personPayBt'");
    view = finder.findRequiredView(source, R.id.payBt, "field 'payBt'");
    target.payBt = finder.castView(view, R.id.payBt, "field 'payBt'");
    view = finder.findRequiredView(source, R.id.writeBt, "field 'writeBt'");
    target.writeBt = finder.castView(view, R.id.writeBt, "field 'writeBt'");
    view = finder.findRequiredView(source, R.id.ext_showMoneyTile, "field 'ext_showMoneyTile'");
    target.ext_showMoneyTile = finder.castView(view, R.id.ext_showMoneyTile, "field 'ext_showMoneyTile'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity stops holding on to the
   * view hierarchy. Any code that reads these fields after unbinding sees null. A field added to
   * bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.serviceTitleLayout = null;
    target.driver1 = null;
    target.serviceValueLayout = null;
    target.serviceName = null;
    target.serviceSex = null;
    target.serviceAge = null;
    target.jibingName = null;
    target.shoushuName = null;
    target.linchuangName = null;
    target.keylinchuangName = null;
    target.countTv = null;
    target.driver2 = null;
    target.iamgeTitleLayout = null;
    target.driver3 = null;
    target.iamgeValueLayout = null;
    target.imagGrid = null;
    target.driver4 = null;
    target.driver5 = null;
    target.DICOMTitleLayout = null;
    target.DICOMValueLayout = null;
    target.dicomGrid = null;
    target.driver6 = null;
    target.driver7 = null;
    target.reoprtTitleLayout = null;
    target.reoprtValueLayout = null;
    target.diagnosisTv = null;
    target.suggestionTv = null;
    target.fromImage = null;
    target.fromName = null;
    target.toImage = null;
    target.diagFrlag = null;
    target.toName = null;
    target.orderStates = null;
    target.time = null;
    target.reportImageGrid = null;
    target.valueTv = null;
    target.waitPayMenuLayout = null;
    target.valueLayot = null;
    target.diagMenuLayout = null;
    target.personPayBt = null;
    target.payBt = null;
    target.writeBt = null;
    target.ext_showMoneyTile = null;
  }
}
