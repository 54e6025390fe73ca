/*
 * Binds the selectable contact-row holder's avatar, name, letter header, index label, container
 * and check image from a row view, and nulls each one in unbind.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class LetterSelectContactAdapter$ViewHolder$$ViewBinder<T extends LetterSelectContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description; castView casts
    // to each field's type, while container is kept as a plain View.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.letterTv, "field 'letterTv'");
    target.letterTv = finder.castView(view, R.id.letterTv, "field 'letterTv'");
    view = finder.findRequiredView(source, R.id.find_nameitem_index, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.find_nameitem_index, "field 'indexView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    // The check image id cb must exist in the row layout, or binding fails.
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.letterTv = null;
    target.indexView = null;
    target.container = null;
    target.cb = null;
  }
}
