/*
 * Binds the two views of one image grid tile, the picture and its delete control, to a
 * GrideHolder, and nulls both on unbind. GrideHolder's constructor runs this bind once for each
 * inflated tile.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class PublicDiscoverActivity$GrideHolder$$ViewBinder<T extends PublicDiscoverActivity.GrideHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_grida_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_grida_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_grid_image_del, "field 'delImage'");
    target.delImage = view;
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.delImage = null;
  }
}
