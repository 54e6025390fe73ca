/*
 * ButterKnife binder for SettingActivity: bind looks up R.id.lv as a required view and casts it
 * into the lv field, and unbind sets that field back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
  }
}
