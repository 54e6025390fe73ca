/*
 * Connects EditGroupNameActivity's four view fields to views found by id in the given source, and
 * clears them again on unbind. bind must run before the activity touches those fields, and after
 * unbind they are null.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class EditGroupNameActivity$$ViewBinder<T extends EditGroupNameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If an id is missing, findRequiredView fails with the quoted field description; castView then
   * converts the found view to the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.leftTv, "field 'leftTv'");
    target.leftTv = finder.castView(view, R.id.leftTv, "field 'leftTv'");
    view = finder.findRequiredView(source, R.id.editName, "field 'editName'");
    target.editName = finder.castView(view, R.id.editName, "field 'editName'");
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.commonTitle = null;
    target.leftTv = null;
    target.editName = null;
    target.submitBtn = null;
  }
}
