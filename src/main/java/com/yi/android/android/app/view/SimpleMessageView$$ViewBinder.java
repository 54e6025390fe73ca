/*
 * Connects SimpleMessageView's imagIv, contentTv and sender fields to views in its inflated
 * layout. bind finds each id in source, failing if absent, and casts it to the field's type.
 * unbind sets the three fields back to null so the target stops holding those views.
 */
package com.yi.android.android.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class SimpleMessageView$$ViewBinder<T extends SimpleMessageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imagIv, "field 'imagIv'");
    target.imagIv = (ImageView) finder.castView(view, R.id.imagIv, "field 'imagIv'");
    view = (View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (TextView) finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = (View) finder.findRequiredView(source, R.id.sender, "field 'sender'");
    target.sender = (TextView) finder.castView(view, R.id.sender, "field 'sender'");
  }

  @Override public void unbind(T target) {
    target.imagIv = null;
    target.contentTv = null;
    target.sender = null;
  }
}
