/*
 * Fills an expert-list row holder with its checkbox, image, name and price views, plus the
 * clickable layout around the checkbox, and nulls all five on unbind. Every id must be present in
 * the row view, because each lookup uses findRequiredView.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class AddPlatformExpertAdapter$ViewHolder$$ViewBinder<T extends AddPlatformExpertAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manCheckbox, "field 'manCheckbox'");
    target.manCheckbox = finder.castView(view, R.id.manCheckbox, "field 'manCheckbox'");
    view = finder.findRequiredView(source, R.id.serviceImage, "field 'serviceImage'");
    target.serviceImage = finder.castView(view, R.id.serviceImage, "field 'serviceImage'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.priceTv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.manCheckboxLayout, "field 'manCheckboxLayout'");
    // manCheckboxLayout is declared as a plain View, so it is assigned directly without castView.
    target.manCheckboxLayout = view;
  }

  @Override
  public void unbind(T target) {
    target.manCheckbox = null;
    target.serviceImage = null;
    target.nameTv = null;
    target.priceTv = null;
    target.manCheckboxLayout = null;
  }
}
