/*
 * Fills the avatar, name and description fields of a SelectContactAdapter row holder from the row
 * view, and unbind sets those three fields back to null.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class SelectContactAdapter$ViewHolder$$ViewBinder<T extends com.yi.android.android.app.adapter.im.SelectContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and then cast to the field's type; the quoted field name
    // is what appears in the error when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.description = null;
  }
}
