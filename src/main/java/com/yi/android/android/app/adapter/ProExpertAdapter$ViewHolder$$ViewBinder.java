/*
 * Binds a ProExpertAdapter.ViewHolder by looking each view up as required in source and casting it
 * into the holder: R.id.name goes to nameTv, R.id.hospitalTv to hospital, R.id.selectTv to
 * selectTv and R.id.avatar to image. unbind clears all four fields.
 */
package com.yi.android.android.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProExpertAdapter$ViewHolder$$ViewBinder<T extends ProExpertAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.hospitalTv, "field 'hospital'");
    target.hospital = finder.castView(view, R.id.hospitalTv, "field 'hospital'");
    view = finder.findRequiredView(source, R.id.selectTv, "field 'selectTv'");
    target.selectTv = finder.castView(view, R.id.selectTv, "field 'selectTv'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'image'");
    target.image = finder.castView(view, R.id.avatar, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.hospital = null;
    target.selectTv = null;
    target.image = null;
  }
}
