/*
 * Connects PersonInfoActivity's view fields to its inflated layout and later lets them go. bind
 * resolves each of 27 resource ids from the source through the ButterKnife finder, casts each
 * found view to the field's declared type, and stores it on the target. unbind sets the same 27
 * fields back to null. ButterKnife.bind(this) in the activity reaches bind, so the fields hold
 * views only after that call and until unbind runs.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class PersonInfoActivity$$ViewBinder<T extends com.yi.android.android.app.ac.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every pair follows the same find-then-cast pattern. For example, R.id.backImage is looked up
   * in source, cast to ImageView and stored in target.backImage. The single local view is reused
   * for each lookup, and the lookups run in the field order shown, not in layout order.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the message names the field
    // from the description string. A layout missing any of these ids therefore stops binding at
    // that lookup, and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.backImage, "field 'backImage'");
    // castView reports a view whose class does not fit the field type, again naming the field from
    // the description, rather than throwing a bare ClassCastException.
    target.backImage = (ImageView) finder.castView(view, R.id.backImage, "field 'backImage'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.mainToolbar, "field 'mainToolbar'");
    target.mainToolbar = (RelativeLayout) finder.castView(view, R.id.mainToolbar, "field 'mainToolbar'");
    view = finder.findRequiredView(source, R.id.avatarImage, "field 'avatarImage'");
    target.avatarImage = (ImageView) finder.castView(view, R.id.avatarImage, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.avatarLayout, "field 'avatarLayout'");
    target.avatarLayout = (LinearLayout) finder.castView(view, R.id.avatarLayout, "field 'avatarLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (TextView) finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'hospital'");
    target.hospital = (TextView) finder.castView(view, R.id.hospital, "field 'hospital'");
    view = finder.findRequiredView(source, R.id.department, "field 'department'");
    target.department = (TextView) finder.castView(view, R.id.department, "field 'department'");
    view = finder.findRequiredView(source, R.id.accountLayout, "field 'accountLayout'");
    target.accountLayout = (LinearLayout) finder.castView(view, R.id.accountLayout, "field 'accountLayout'");
    view = finder.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn'");
    target.logoutBtn = (TextView) finder.castView(view, R.id.logoutBtn, "field 'logoutBtn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.nameLayout, "field 'nameLayout'");
    target.nameLayout = (LinearLayout) finder.castView(view, R.id.nameLayout, "field 'nameLayout'");
    view = finder.findRequiredView(source, R.id.mobileLayout, "field 'mobileLayout'");
    target.mobileLayout = (LinearLayout) finder.castView(view, R.id.mobileLayout, "field 'mobileLayout'");
    view = finder.findRequiredView(source, R.id.hospitalLayout, "field 'hospitalLayout'");
    target.hospitalLayout = (LinearLayout) finder.castView(view, R.id.hospitalLayout, "field 'hospitalLayout'");
    view = finder.findRequiredView(source, R.id.ewmLayout, "field 'ewmLayout'");
    target.ewmLayout = (LinearLayout) finder.castView(view, R.id.ewmLayout, "field 'ewmLayout'");
    view = finder.findRequiredView(source, R.id.skillsTv, "field 'skillsTv'");
    target.skillsTv = (TextView) finder.castView(view, R.id.skillsTv, "field 'skillsTv'");
    view = finder.findRequiredView(source, R.id.experiencesTv, "field 'experiencesTv'");
    target.experiencesTv = (TextView) finder.castView(view, R.id.experiencesTv, "field 'experiencesTv'");
    view = finder.findRequiredView(source, R.id.honorsTv, "field 'honorsTv'");
    target.honorsTv = (TextView) finder.castView(view, R.id.honorsTv, "field 'honorsTv'");
    // The resource id lefteSkillTv feeds the field leftskillsTv. The description string uses the
    // field name, so a failure here reports leftskillsTv and not the id.
    view = finder.findRequiredView(source, R.id.lefteSkillTv, "field 'leftskillsTv'");
    target.leftskillsTv = (TextView) finder.castView(view, R.id.lefteSkillTv, "field 'leftskillsTv'");
    view = finder.findRequiredView(source, R.id.leftexperiencesTv, "field 'leftexperiencesTv'");
    target.leftexperiencesTv = (TextView) finder.castView(view, R.id.leftexperiencesTv, "field 'leftexperiencesTv'");
    view = finder.findRequiredView(source, R.id.leftexphonorsTv, "field 'leftexphonorsTv'");
    target.leftexphonorsTv = (TextView) finder.castView(view, R.id.leftexphonorsTv, "field 'leftexphonorsTv'");
    // skillsLayout, experiencesLayout and honorsLayout are cast to RelativeLayout, while the other
    // row containers are LinearLayout. The layout must give these three ids a RelativeLayout or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.skillsLayout, "field 'skillsLayout'");
    target.skillsLayout = (RelativeLayout) finder.castView(view, R.id.skillsLayout, "field 'skillsLayout'");
    view = finder.findRequiredView(source, R.id.experiencesLayout, "field 'experiencesLayout'");
    target.experiencesLayout = (RelativeLayout) finder.castView(view, R.id.experiencesLayout, "field 'experiencesLayout'");
    view = finder.findRequiredView(source, R.id.honorsLayout, "field 'honorsLayout'");
    target.honorsLayout = (RelativeLayout) finder.castView(view, R.id.honorsLayout, "field 'honorsLayout'");
    view = finder.findRequiredView(source, R.id.checkLayout, "field 'checkLayout'");
    target.checkLayout = (LinearLayout) finder.castView(view, R.id.checkLayout, "field 'checkLayout'");
    view = finder.findRequiredView(source, R.id.viewLayout, "field 'viewLayout'");
    target.viewLayout = (LinearLayout) finder.castView(view, R.id.viewLayout, "field 'viewLayout'");
  }

  /**
   * Clears every field that bind set, so the target keeps no references into the old view
   * hierarchy. Any activity code that touches these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.backImage = null;
    target.titleText = null;
    target.mainToolbar = null;
    target.avatarImage = null;
    target.avatarLayout = null;
    target.name = null;
    target.phone = null;
    target.hospital = null;
    target.department = null;
    target.accountLayout = null;
    target.logoutBtn = null;
    target.title = null;
    target.nameLayout = null;
    target.mobileLayout = null;
    target.hospitalLayout = null;
    target.ewmLayout = null;
    target.skillsTv = null;
    target.experiencesTv = null;
    target.honorsTv = null;
    target.leftskillsTv = null;
    target.leftexperiencesTv = null;
    target.leftexphonorsTv = null;
    target.skillsLayout = null;
    target.experiencesLayout = null;
    target.honorsLayout = null;
    target.checkLayout = null;
    target.viewLayout = null;
  }
}
