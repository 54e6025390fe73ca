/*
 * Binds the five views of the password-change screen by id into ChangePswActivity's fields,
 * casting each to its declared type, and clears them on unbind.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ChangePswActivity$$ViewBinder<T extends ChangePswActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the field description if an id is missing from the source.
   * castView then narrows the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldPswEt, "field 'oldPswEt'");
    target.oldPswEt = finder.castView(view, R.id.oldPswEt, "field 'oldPswEt'");
    view = finder.findRequiredView(source, R.id.newPswEt, "field 'newPswEt'");
    target.newPswEt = finder.castView(view, R.id.newPswEt, "field 'newPswEt'");
    view = finder.findRequiredView(source, R.id.confirmEt, "field 'confirmEt'");
    target.confirmEt = finder.castView(view, R.id.confirmEt, "field 'confirmEt'");
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
  }

  /**
   * Nulls each field so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.oldPswEt = null;
    target.newPswEt = null;
    target.confirmEt = null;
    target.submitBtn = null;
    target.cancelBtn = null;
  }
}
