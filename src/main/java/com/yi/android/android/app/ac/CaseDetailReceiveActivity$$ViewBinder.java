/*
 * Copies views from the case detail layout into the matching fields of a
 * CaseDetailReceiveActivity, and clears them again. bind looks up each id in the given source
 * through the ButterKnife finder and stores the result on the target. unbind sets the same
 * forty-one fields back to null. The two methods must cover the same field set, so a field added
 * to the activity with @Bind needs a lookup in bind and a matching null assignment in unbind. bind
 * has to run before any activity code reads these fields.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class CaseDetailReceiveActivity$$ViewBinder<T extends com.yi.android.android.app.ac.CaseDetailReceiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Only the field assignment that follows each lookup
    // matters afterwards.
    View view;
    // findRequiredView throws if the id is not in the inflated layout, and the error names the
    // field given in the third argument. A view removed or renamed in the layout therefore fails
    // here at screen start, not later as a null field.
    view = finder.findRequiredView(source, R.id.serviceTime, "field 'serviceTime'");
    // castView casts the found view to the declared field type, here TextView. A layout view of
    // another class fails at this point, again naming the field.
    target.serviceTime = finder.castView(view, R.id.serviceTime, "field 'serviceTime'");
    view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
    target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.patientPhone, "field 'patientPhone'");
    target.patientPhone = finder.castView(view, R.id.patientPhone, "field 'patientPhone'");
    view = finder.findRequiredView(source, R.id.serviceSex, "field 'serviceSex'");
    target.serviceSex = finder.castView(view, R.id.serviceSex, "field 'serviceSex'");
    view = finder.findRequiredView(source, R.id.serviceAge, "field 'serviceAge'");
    target.serviceAge = finder.castView(view, R.id.serviceAge, "field 'serviceAge'");
    view = finder.findRequiredView(source, R.id.diseaseName, "field 'diseaseName'");
    target.diseaseName = finder.castView(view, R.id.diseaseName, "field 'diseaseName'");
    view = finder.findRequiredView(source, R.id.keyInfo, "field 'keyInfo'");
    target.keyInfo = finder.castView(view, R.id.keyInfo, "field 'keyInfo'");
    view = finder.findRequiredView(source, R.id.operationName, "field 'operationName'");
    target.operationName = finder.castView(view, R.id.operationName, "field 'operationName'");
    // The cast target is inferred from the field it is assigned to, so the view in the layout must
    // match the field's type, here NoScrollGridView.
    view = finder.findRequiredView(source, R.id.imagGrid, "field 'imagGrid'");
    target.imagGrid = finder.castView(view, R.id.imagGrid, "field 'imagGrid'");
    view = finder.findRequiredView(source, R.id.caseNum, "field 'caseNum'");
    target.caseNum = finder.castView(view, R.id.caseNum, "field 'caseNum'");
    view = finder.findRequiredView(source, R.id.dicomCode, "field 'dicomCode'");
    target.dicomCode = finder.castView(view, R.id.dicomCode, "field 'dicomCode'");
    view = finder.findRequiredView(source, R.id.addRecordTv, "field 'addRecordTv'");
    target.addRecordTv = finder.castView(view, R.id.addRecordTv, "field 'addRecordTv'");
    view = finder.findRequiredView(source, R.id.dicomGrid, "field 'dicomGrid'");
    target.dicomGrid = finder.castView(view, R.id.dicomGrid, "field 'dicomGrid'");
    view = finder.findRequiredView(source, R.id.finishServiceTime, "field 'finishServiceTime'");
    target.finishServiceTime = finder.castView(view, R.id.finishServiceTime, "field 'finishServiceTime'");
    view = finder.findRequiredView(source, R.id.operationSummary, "field 'operationSummary'");
    target.operationSummary = finder.castView(view, R.id.operationSummary, "field 'operationSummary'");
    view = finder.findRequiredView(source, R.id.operationSummaryGrid, "field 'operationSummaryGrid'");
    target.operationSummaryGrid = finder.castView(view, R.id.operationSummaryGrid, "field 'operationSummaryGrid'");
    view = finder.findRequiredView(source, R.id.serviceRecordLayout, "field 'serviceRecordLayout'");
    target.serviceRecordLayout = finder.castView(view, R.id.serviceRecordLayout, "field 'serviceRecordLayout'");
    view = finder.findRequiredView(source, R.id.leftBtn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.leftBtn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.rightBtn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    // rootLayout is the anchor the activity passes when it shows the full-screen text window.
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.backImage, "field 'backImage'");
    target.backImage = finder.castView(view, R.id.backImage, "field 'backImage'");
    view = finder.findRequiredView(source, R.id.moreImage, "field 'moreImage'");
    target.moreImage = finder.castView(view, R.id.moreImage, "field 'moreImage'");
    view = finder.findRequiredView(source, R.id.traceListView, "field 'traceListView'");
    target.traceListView = finder.castView(view, R.id.traceListView, "field 'traceListView'");
    view = finder.findRequiredView(source, R.id.visitListView, "field 'visitListView'");
    target.visitListView = finder.castView(view, R.id.visitListView, "field 'visitListView'");
    view = finder.findRequiredView(source, R.id.traceRecordLayout, "field 'traceRecordLayout'");
    target.traceRecordLayout = finder.castView(view, R.id.traceRecordLayout, "field 'traceRecordLayout'");
    view = finder.findRequiredView(source, R.id.collectImage, "field 'collectImage'");
    target.collectImage = finder.castView(view, R.id.collectImage, "field 'collectImage'");
    view = finder.findRequiredView(source, R.id.editCaseIv, "field 'editCaseIv'");
    target.editCaseIv = finder.castView(view, R.id.editCaseIv, "field 'editCaseIv'");
    view = finder.findRequiredView(source, R.id.buttonLayout, "field 'buttonLayout'");
    target.buttonLayout = finder.castView(view, R.id.buttonLayout, "field 'buttonLayout'");
    view = finder.findRequiredView(source, R.id.collectTv, "field 'collectTv'");
    target.collectTv = finder.castView(view, R.id.collectTv, "field 'collectTv'");
    view = finder.findRequiredView(source, R.id.doctorAvatar, "field 'doctorAvatar'");
    target.doctorAvatar = finder.castView(view, R.id.doctorAvatar, "field 'doctorAvatar'");
    view = finder.findRequiredView(source, R.id.collectLayout, "field 'collectLayout'");
    target.collectLayout = finder.castView(view, R.id.collectLayout, "field 'collectLayout'");
    view = finder.findRequiredView(source, R.id.addRecordLayout, "field 'addRecordLayout'");
    target.addRecordLayout = finder.castView(view, R.id.addRecordLayout, "field 'addRecordLayout'");
    // pationView, docmLayout, chatBt, imageLayout and visitLayout are declared as plain View, so
    // the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.pationView, "field 'pationView'");
    target.pationView = view;
    view = finder.findRequiredView(source, R.id.docmLayout, "field 'docmLayout'");
    target.docmLayout = view;
    // chatBt is also fetched again with findViewById in initView, where its click listener is
    // attached.
    view = finder.findRequiredView(source, R.id.chatBt, "field 'chatBt'");
    target.chatBt = view;
    view = finder.findRequiredView(source, R.id.doctorName, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctorName, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.doctorHospital, "field 'doctorHospital'");
    target.doctorHospital = finder.castView(view, R.id.doctorHospital, "field 'doctorHospital'");
    view = finder.findRequiredView(source, R.id.imageLayout, "field 'imageLayout'");
    target.imageLayout = view;
    view = finder.findRequiredView(source, R.id.visitLayout, "field 'visitLayout'");
    target.visitLayout = view;
    view = finder.findRequiredView(source, R.id.visitBtn, "field 'visitBtn'");
    target.visitBtn = finder.castView(view, R.id.visitBtn, "field 'visitBtn'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity no longer holds references
   * to the views. Any field read after this is null.
   */
  @Override
  public void unbind(T target) {
    target.serviceTime = null;
    target.serviceName = null;
    target.patientPhone = null;
    target.serviceSex = null;
    target.serviceAge = null;
    target.diseaseName = null;
    target.keyInfo = null;
    target.operationName = null;
    target.imagGrid = null;
    target.caseNum = null;
    target.dicomCode = null;
    target.addRecordTv = null;
    target.dicomGrid = null;
    target.finishServiceTime = null;
    target.operationSummary = null;
    target.operationSummaryGrid = null;
    target.serviceRecordLayout = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.contentLayout = null;
    target.rootLayout = null;
    target.backImage = null;
    target.moreImage = null;
    target.traceListView = null;
    target.visitListView = null;
    target.traceRecordLayout = null;
    target.collectImage = null;
    target.editCaseIv = null;
    target.buttonLayout = null;
    target.collectTv = null;
    target.doctorAvatar = null;
    target.collectLayout = null;
    target.addRecordLayout = null;
    target.pationView = null;
    target.docmLayout = null;
    target.chatBt = null;
    target.doctorName = null;
    target.doctorHospital = null;
    target.imageLayout = null;
    target.visitLayout = null;
    target.visitBtn = null;
  }
}
