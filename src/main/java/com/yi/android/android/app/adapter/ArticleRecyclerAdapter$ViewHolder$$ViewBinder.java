/*
 * Binds the six views of an article-list row to the holder's fields and nulls them again on
 * unbind. findRequiredView requires each id to exist in the row layout, and castView converts each
 * view to its field's declared type.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ArticleRecyclerAdapter$ViewHolder$$ViewBinder<T extends ArticleRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.descriptionTv, "field 'descriptionTv'");
    target.descriptionTv = finder.castView(view, R.id.descriptionTv, "field 'descriptionTv'");
    view = finder.findRequiredView(source, R.id.readCountTV, "field 'readCountTV'");
    target.readCountTV = finder.castView(view, R.id.readCountTV, "field 'readCountTV'");
    view = finder.findRequiredView(source, R.id.updateTv, "field 'updateTv'");
    // updateTv is declared as a plain View, so it is stored without a cast.
    target.updateTv = view;
    view = finder.findRequiredView(source, R.id.coverImg, "field 'coverImg'");
    target.coverImg = finder.castView(view, R.id.coverImg, "field 'coverImg'");
    view = finder.findRequiredView(source, R.id.mediaFlagIv, "field 'mediaFlagIv'");
    target.mediaFlagIv = finder.castView(view, R.id.mediaFlagIv, "field 'mediaFlagIv'");
  }

  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.descriptionTv = null;
    target.readCountTV = null;
    target.updateTv = null;
    target.coverImg = null;
    target.mediaFlagIv = null;
  }
}
