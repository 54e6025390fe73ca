/*
 * Finds the views with ids container and sv in the source, casts them to the field types and
 * assigns them to the target activity's container and sv fields; unbind sets both back to null. A
 * missing view fails binding.
 */
package com.yi.android.android.app.ac.article;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ArticleCreateActivity$$ViewBinder<T extends ArticleCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.sv = null;
  }
}
