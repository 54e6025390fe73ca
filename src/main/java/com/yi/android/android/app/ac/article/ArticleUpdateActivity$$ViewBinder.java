/*
 * Looks up the activity's container, scroll view and bottom menu by id from the given source,
 * assigns them to its fields, and clears those fields again on unbind.
 */
package com.yi.android.android.app.ac.article;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ArticleUpdateActivity$$ViewBinder<T extends ArticleUpdateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails when the id is missing, and is then cast
   * to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.bottomMenuLayout, "field 'bottomMenuLayout'");
    target.bottomMenuLayout = view;
  }

  /**
   * Setting the fields to null means the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.sv = null;
    target.bottomMenuLayout = null;
  }
}
