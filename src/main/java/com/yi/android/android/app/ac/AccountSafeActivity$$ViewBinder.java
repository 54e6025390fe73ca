/*
 * Binds the activity's list and title fields to views looked up by ID in the source, failing when
 * either view is missing. Unbinding sets both fields back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class AccountSafeActivity$$ViewBinder<T extends AccountSafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message names the field in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = (CommonTitleView) finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.commonTitle = null;
  }
}
