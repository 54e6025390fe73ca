/*
 * Binds DisPushToActivity's confirm button and list fields to their views in the given source on
 * bind. On unbind it sets both fields back to null, so the activity stops holding those views.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class DisPushToActivity$$ViewBinder<T extends DisPushToActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.disPlayBt, "field 'disPlayBt'");
    target.disPlayBt = (View) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.disPlayBt = null;
    target.lv = null;
  }
}
