/*
 * Connects ProMessageView's five fields (name, price, source, image and sender) to views in its
 * inflated layout. bind finds each id in source, failing if one is absent, and casts it to the
 * field's type: four TextViews and one ImageView. unbind sets all five fields back to null so the
 * target no longer refers to those views.
 */
package com.yi.android.android.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProMessageView$$ViewBinder<T extends ProMessageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'");
    target.priceTv = (TextView) finder.castView(view, R.id.priceTv, "field 'priceTv'");
    view = (View) finder.findRequiredView(source, R.id.fromTv, "field 'fromTv'");
    target.fromTv = (TextView) finder.castView(view, R.id.fromTv, "field 'fromTv'");
    view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.sender, "field 'sender'");
    target.sender = (TextView) finder.castView(view, R.id.sender, "field 'sender'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.priceTv = null;
    target.fromTv = null;
    target.image = null;
    target.sender = null;
  }
}
