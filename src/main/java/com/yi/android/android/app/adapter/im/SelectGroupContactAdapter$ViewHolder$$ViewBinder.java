/*
 * Fills the eight annotated fields of a SelectGroupContactAdapter row holder from the row view:
 * six are cast to their declared widget types, while container and moreTv are stored as plain
 * Views. Every lookup goes through findRequiredView, so a layout missing any of these ids fails at
 * bind time with the field name in the message. unbind nulls all eight fields again.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class SelectGroupContactAdapter$ViewHolder$$ViewBinder<T extends com.yi.android.android.app.adapter.im.SelectGroupContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.letterTv, "field 'letterTv'");
    target.letterTv = finder.castView(view, R.id.letterTv, "field 'letterTv'");
    // The indexView field is bound to the find_nameitem_index id, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.find_nameitem_index, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.find_nameitem_index, "field 'indexView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.moreTv, "field 'moreTv'");
    target.moreTv = view;
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.description = null;
    target.letterTv = null;
    target.indexView = null;
    target.container = null;
    target.moreTv = null;
    target.cb = null;
  }
}
