/*
 * Binds DisReadActivity's discoverList field to the RecyclerView with that id in the given source
 * on bind. On unbind it clears the field so the activity no longer holds the view.
 */
package com.yi.android.android.app.ac;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class DisReadActivity$$ViewBinder<T extends DisReadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discoverList, "field 'discoverList'");
    target.discoverList = (RecyclerView) finder.castView(view, R.id.discoverList, "field 'discoverList'");
  }

  @Override public void unbind(T target) {
    target.discoverList = null;
  }
}
