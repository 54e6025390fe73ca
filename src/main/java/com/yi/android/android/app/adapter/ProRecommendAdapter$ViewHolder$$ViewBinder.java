/*
 * Binds the six views of a ProRecommendAdapter row holder and releases them again. Each field is
 * found in source by id as a required view, so binding fails if the inflated row layout lacks any
 * of them. Each view is then cast to the field's declared type.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProRecommendAdapter$ViewHolder$$ViewBinder<T extends ProRecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each line passes the same id and field description twice: once for the lookup and once for
    // the cast's error message.
    target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
    target.priceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'"), R.id.priceTv, "field 'priceTv'");
    target.fromTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fromTv, "field 'fromTv'"), R.id.fromTv, "field 'fromTv'");
    target.contentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
    target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.selectTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.selectTv, "field 'selectTv'"), R.id.selectTv, "field 'selectTv'");
  }

  @Override public void unbind(T target)
  {
    // Nulls every field set in bind, so the holder stops referencing the row's views after
    // unbinding.
    target.nameTv = null;
    target.priceTv = null;
    target.fromTv = null;
    target.contentTv = null;
    target.image = null;
    target.selectTv = null;
  }
}
