/*
 * Binds the five @Bind fields of CommonTitleView to views found in the given source, and clears
 * them again on unbind. bind must run before any of those fields is read.
 */
package com.yi.android.android.app.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.yi.android.R;

public class CommonTitleView$$ViewBinder<T extends com.yi.android.android.app.view.CommonTitleView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when an id is absent, so every id must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.backImage, "field 'backImage'");
    target.backImage = finder.castView(view, R.id.backImage, "field 'backImage'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.moreImage, "field 'moreImage'");
    target.moreImage = finder.castView(view, R.id.moreImage, "field 'moreImage'");
    view = finder.findRequiredView(source, R.id.mainToolbar, "field 'mainToolbar'");
    target.mainToolbar = finder.castView(view, R.id.mainToolbar, "field 'mainToolbar'");
    view = finder.findRequiredView(source, R.id.textBackTv, "field 'textBackTv'");
    // textBackTv is declared as a plain View, so it is assigned without castView.
    target.textBackTv = view;
  }

  @Override public void unbind(T target) {
    target.backImage = null;
    target.titleText = null;
    target.moreImage = null;
    target.mainToolbar = null;
    target.textBackTv = null;
  }
}
