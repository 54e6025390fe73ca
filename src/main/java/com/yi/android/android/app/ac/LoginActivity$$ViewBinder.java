/*
 * Ten widgets from the login layout are tied to the matching fields of a LoginActivity, and those
 * fields are released again. bind resolves each view id from the given source and stores the view
 * on the target. unbind sets the same ten fields back to null. Any field used before bind runs, or
 * after unbind runs, reads null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * Typed on T so the same binder serves LoginActivity and its subclasses, which assign the same
 * package-visible fields.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's required-view finder, which fails with the quoted field
   * description when the id is absent from source, so a layout without any of these ids aborts
   * binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userNmaeEt, "field 'userNmaeEt'");
    target.userNmaeEt = (EditText) finder.castView(view, R.id.userNmaeEt, "field 'userNmaeEt'");
    view = finder.findRequiredView(source, R.id.pasEt, "field 'pasEt'");
    target.pasEt = (EditText) finder.castView(view, R.id.pasEt, "field 'pasEt'");
    view = finder.findRequiredView(source, R.id.loginBt, "field 'loginBt'");
    target.loginBt = (TextView) finder.castView(view, R.id.loginBt, "field 'loginBt'");
    view = finder.findRequiredView(source, R.id.registTv, "field 'registTv'");
    target.registTv = (TextView) finder.castView(view, R.id.registTv, "field 'registTv'");
    view = finder.findRequiredView(source, R.id.passwordTv, "field 'passwordTv'");
    target.passwordTv = (TextView) finder.castView(view, R.id.passwordTv, "field 'passwordTv'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = (ScrollView) finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.sonLayout, "field 'sonLayout'");
    target.sonLayout = (ViewGroup) finder.castView(view, R.id.sonLayout, "field 'sonLayout'");
    view = finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.topLayout = (LinearLayout) finder.castView(view, R.id.topLayout, "field 'topLayout'");
    // No castView step here because the target field is declared as a plain View, so any widget
    // type under this id is accepted.
    view = finder.findRequiredView(source, R.id.noLoginToastTv, "field 'noLoginToastTv'");
    target.noLoginToastTv = view;
    view = finder.findRequiredView(source, R.id.containerLayout, "field 'containerLayout'");
    target.containerLayout = (LinearLayout) finder.castView(view, R.id.containerLayout, "field 'containerLayout'");
  }

  /**
   * Clears exactly the ten fields bind assigned; the views themselves are untouched and only lose
   * these references.
   */
  @Override public void unbind(T target) {
    target.userNmaeEt = null;
    target.pasEt = null;
    target.loginBt = null;
    target.registTv = null;
    target.passwordTv = null;
    target.rootLayout = null;
    target.sonLayout = null;
    target.topLayout = null;
    target.noLoginToastTv = null;
    target.containerLayout = null;
  }
}
