/*
 * Binds the friend-row holder's four view fields from a row view and clears them on unbind;
 * findRequiredView fails with the quoted field description when a view id is absent, and castView
 * casts to the field's declared type, so rpFlag and head, held as plain View, are assigned without
 * a cast.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImPatientNewAdapter$FsHolder$$ViewBinder<T extends ImPatientNewAdapter.FsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.rpFlag, "field 'rpFlag'");
    target.rpFlag = view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = view;
    view = finder.findRequiredView(source, R.id.iconIv, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iconIv, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.rpFlag = null;
    target.head = null;
    target.avatar = null;
  }
}
