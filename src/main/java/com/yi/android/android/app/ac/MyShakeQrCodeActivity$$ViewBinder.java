/*
 * Copies views from a MyShakeQrCodeActivity layout into the activity's fields and clears them
 * again. bind finds each required view by resource id through ButterKnife's Finder and casts it to
 * the field type, and unbind nulls the same six fields. Unlike the binder for MyQrCodeActivity,
 * there is no toastTv.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class MyShakeQrCodeActivity$$ViewBinder<T extends MyShakeQrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrImage, "field 'qrImage'");
    target.qrImage = finder.castView(view, R.id.qrImage, "field 'qrImage'");
    view = finder.findRequiredView(source, R.id.img, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.img, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.hospitalTitle, "field 'skillTv'");
    target.skillTv = finder.castView(view, R.id.hospitalTitle, "field 'skillTv'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'hNameTv'");
    target.hNameTv = finder.castView(view, R.id.hospital, "field 'hNameTv'");
    view = finder.findRequiredView(source, R.id.sharebt, "field 'sharebt'");
    // sharebt is a plain View field, so the found view is stored without a cast.
    target.sharebt = view;
  }

  @Override public void unbind(T target) {
    target.qrImage = null;
    target.avatar = null;
    target.nameTv = null;
    target.skillTv = null;
    target.hNameTv = null;
    target.sharebt = null;
  }
}
