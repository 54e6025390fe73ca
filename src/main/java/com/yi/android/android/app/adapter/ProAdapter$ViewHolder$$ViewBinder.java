/*
 * Binds the five views of a ProAdapter.ViewHolder, four text views and one image, by looking each
 * id up as a required view in source and casting it into the holder field; unbind clears all five
 * fields. A layout lacking any of these ids makes bind fail, with the quoted field name in the
 * message.
 */
package com.yi.android.android.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProAdapter$ViewHolder$$ViewBinder<T extends ProAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.priceTv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.fromTv, "field 'fromTv'");
    target.fromTv = finder.castView(view, R.id.fromTv, "field 'fromTv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.priceTv = null;
    target.fromTv = null;
    target.contentTv = null;
    target.image = null;
  }
}
