/*
 * Binds ArticleOuterCreateActivity's three annotated fields to views in its layout. bind looks up
 * each id in the source and casts it to the field's type. unbind nulls the same fields so the
 * activity no longer holds those views.
 */
package com.yi.android.android.app.ac.article;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class ArticleOuterCreateActivity$$ViewBinder<T extends ArticleOuterCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so every id bound
    // here must exist in the layout.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.commonTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.titleTv = null;
    target.sv = null;
  }
}
