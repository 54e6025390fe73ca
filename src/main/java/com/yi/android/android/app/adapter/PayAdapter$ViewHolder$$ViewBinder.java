/*
 * Binds the four text views of a PayAdapter.ViewHolder: bind looks each one up by id in source as
 * a required view and casts it into the holder field, and unbind sets them back to null so the
 * holder no longer keeps the row's views.
 */
package com.yi.android.android.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class PayAdapter$ViewHolder$$ViewBinder<T extends PayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.summaryTv, "field 'summaryTv'");
    target.summaryTv = finder.castView(view, R.id.summaryTv, "field 'summaryTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.statusTv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.statusTv, "field 'statusTv'");
  }

  @Override public void unbind(T target) {
    target.summaryTv = null;
    target.timeTv = null;
    target.valueTv = null;
    target.statusTv = null;
  }
}
