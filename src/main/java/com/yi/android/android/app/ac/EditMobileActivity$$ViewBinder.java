/*
 * Binds the four views of the mobile-edit screen into the target activity's fields and clears them
 * again on unbind. Each lookup goes through findRequiredView, so a layout that lacks one of these
 * ids fails during bind instead of leaving a null field. castView then converts the found view to
 * the field's declared type.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class EditMobileActivity$$ViewBinder<T extends EditMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobileEt, "field 'mobileEt'");
    target.mobileEt = finder.castView(view, R.id.mobileEt, "field 'mobileEt'");
    view = finder.findRequiredView(source, R.id.verificationCode, "field 'verificationCode'");
    target.verificationCode = finder.castView(view, R.id.verificationCode, "field 'verificationCode'");
    view = finder.findRequiredView(source, R.id.codeEt, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.codeEt, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.commitTv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.commitTv, "field 'commitTv'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mobileEt = null;
    target.verificationCode = null;
    target.codeEt = null;
    target.commitTv = null;
  }
}
