/*
 * Binds the contact-row holder's avatar, name, description, letter header, index label and
 * clickable container from a row view, and clears all six in unbind.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class LetterContactAdapter$ViewHolder$$ViewBinder<T extends LetterContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, and castView casts to the field's declared type; container stays a plain View.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.letterTv, "field 'letterTv'");
    target.letterTv = finder.castView(view, R.id.letterTv, "field 'letterTv'");
    view = finder.findRequiredView(source, R.id.find_nameitem_index, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.find_nameitem_index, "field 'indexView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
  }

  /**
   * Every field assigned in bind is nulled here, so the holder no longer references the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.description = null;
    target.letterTv = null;
    target.indexView = null;
    target.container = null;
  }
}
