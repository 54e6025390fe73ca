/*
 * Binds the required realtabcontent frame of an IMFragment from the source view through the
 * finder; unbind clears that field again.
 */
package com.yi.android.android.app.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.yi.android.R;

public class IMFragment$$ViewBinder<T extends IMFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.realtabcontent, "field 'realtabcontent'");
    target.realtabcontent = (FrameLayout) finder.castView(view, R.id.realtabcontent, "field 'realtabcontent'");
  }

  @Override public void unbind(T target) {
    target.realtabcontent = null;
  }
}
