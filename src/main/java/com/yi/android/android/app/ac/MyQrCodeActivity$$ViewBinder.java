/*
 * Copies views from a MyQrCodeActivity layout into the activity's fields and clears them again.
 * bind looks up each view by resource id through ButterKnife's Finder, which fails when a required
 * view is absent, then casts it to the field's declared type. unbind sets the same seven fields
 * back to null so the activity stops holding the views.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class MyQrCodeActivity$$ViewBinder<T extends MyQrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrImage, "field 'qrImage'");
    target.qrImage = finder.castView(view, R.id.qrImage, "field 'qrImage'");
    // The layout id img feeds the avatar field, hospitalTitle feeds skillTv and hospital feeds
    // hNameTv, so field names and ids differ here.
    view = finder.findRequiredView(source, R.id.img, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.img, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.hospitalTitle, "field 'skillTv'");
    target.skillTv = finder.castView(view, R.id.hospitalTitle, "field 'skillTv'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'hNameTv'");
    target.hNameTv = finder.castView(view, R.id.hospital, "field 'hNameTv'");
    view = finder.findRequiredView(source, R.id.toastTv, "field 'toastTv'");
    target.toastTv = finder.castView(view, R.id.toastTv, "field 'toastTv'");
    view = finder.findRequiredView(source, R.id.sharebt, "field 'sharebt'");
    // No cast is needed because sharebt is declared as a plain View.
    target.sharebt = view;
  }

  @Override public void unbind(T target) {
    target.qrImage = null;
    target.avatar = null;
    target.nameTv = null;
    target.skillTv = null;
    target.hNameTv = null;
    target.toastTv = null;
    target.sharebt = null;
  }
}
