/*
 * Binds the title, content and marker views of a SelectIconAdapter row holder, failing when any of
 * the three ids is missing from source. unbind sets all three back to null.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class SelectIconAdapter$ViewHolder$$ViewBinder<T extends SelectIconAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
    target.contentTv = finder.castView((View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
    // The field is a plain View, so the found view is assigned without a cast.
    target.typeIv = (View) finder.findRequiredView(source, R.id.typeIv, "field 'typeIv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.contentTv = null;
    target.typeIv = null;
  }
}
