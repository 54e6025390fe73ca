/*
 * Connects the activity's eight annotated view fields to their views in the activity's layout and
 * clears them again. bind looks up each id on the source and casts it to the field's type, and
 * unbind sets every field back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;

public class InformationActivity$$ViewBinder<T extends InformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so a layout
    // without any of these eight ids cannot be bound.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (ProgressWebView) finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (CommonTitleView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.titleShareIv, "field 'titleShareIv'");
    // titleShareIv, preView and preView1 are plain View fields, so no cast is needed.
    target.titleShareIv = view;
    view = finder.findRequiredView(source, R.id.preView, "field 'preView'");
    target.preView = view;
    view = finder.findRequiredView(source, R.id.preView1, "field 'preView1'");
    target.preView1 = view;
    view = finder.findRequiredView(source, R.id.moneytv, "field 'moneytv'");
    target.moneytv = (TextView) finder.castView(view, R.id.moneytv, "field 'moneytv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (TextView) finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.ivQr, "field 'ivQr'");
    target.ivQr = (ImageView) finder.castView(view, R.id.ivQr, "field 'ivQr'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the activity drop its view references after unbind.
    target.webView = null;
    target.title = null;
    target.titleShareIv = null;
    target.preView = null;
    target.preView1 = null;
    target.moneytv = null;
    target.contentTv = null;
    target.ivQr = null;
  }
}
