/*
 * Fills CaseMessageView's package-visible view fields from its inflated layout and clears them
 * again. bind looks up each id in source with findRequiredView, which fails if the id is missing.
 * castView then checks the found view against the field's type. The quoted field name appears in
 * any error. unbind sets all eleven fields back to null so the view no longer holds those
 * references.
 */
package com.yi.android.android.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class CaseMessageView$$ViewBinder<T extends com.yi.android.android.app.view.CaseMessageView> implements ButterKnife.ViewBinder<T> {
  /**
   * CaseMessageView.initView passes itself as source after inflating view_case_message, so every
   * id below must be present in that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.caseHospital = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.caseHospital, "field 'caseHospital'"), R.id.caseHospital, "field 'caseHospital'");
    target.casenameImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.casenameImage, "field 'casenameImage'"), R.id.casenameImage, "field 'casenameImage'");
    target.serviceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'"), R.id.serviceName, "field 'serviceName'");
    target.serviceSex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceSex, "field 'serviceSex'"), R.id.serviceSex, "field 'serviceSex'");
    target.serviceAge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceAge, "field 'serviceAge'"), R.id.serviceAge, "field 'serviceAge'");
    target.surmynameImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.surmynameImage, "field 'surmynameImage'"), R.id.surmynameImage, "field 'surmynameImage'");
    target.caseDiseaseName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.caseDiseaseName, "field 'caseDiseaseName'"), R.id.caseDiseaseName, "field 'caseDiseaseName'");
    target.content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    // Field and id differ here: senderTv is filled from R.id.sender, and error text names the
    // field, not the id.
    target.senderTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sender, "field 'senderTv'"), R.id.sender, "field 'senderTv'");
    target.rootLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'"), R.id.rootLayout, "field 'rootLayout'");
  }

  /**
   * Must clear exactly the fields that bind fills; a field added to one method needs the other
   * too.
   */
  @Override public void unbind(T target) {
    target.caseHospital = null;
    target.casenameImage = null;
    target.serviceName = null;
    target.serviceSex = null;
    target.serviceAge = null;
    target.surmynameImage = null;
    target.caseDiseaseName = null;
    target.content = null;
    target.image = null;
    target.senderTv = null;
    target.rootLayout = null;
  }
}
