/*
 * Fills each view field of the diagnosis list row holder from that row's view tree, and clears
 * them again. bind looks up every id through the finder and assigns the result to the matching
 * holder field. unbind sets the same nineteen fields back to null. The quoted string on each
 * lookup names the field in the error ButterKnife raises when a required view is missing from the
 * layout.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * ButterKnife locates this binder by the holder's class name plus "$$ViewBinder" when ViewHolder
 * calls ButterKnife.bind. The type bound lets it bind ViewHolder or any subclass of it.
 */
public class DiagddAdapter$ViewHolder$$ViewBinder<T extends com.yi.android.android.app.adapter.DiagddAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The text and image fields go through castView, which casts the found view to the field's
    // declared type, such as ImageView or TextView.
    view = finder.findRequiredView(source, R.id.fromImage, "field 'fromImage'");
    target.fromImage = finder.castView(view, R.id.fromImage, "field 'fromImage'");
    view = finder.findRequiredView(source, R.id.toImage, "field 'toImage'");
    target.toImage = finder.castView(view, R.id.toImage, "field 'toImage'");
    view = finder.findRequiredView(source, R.id.fromName, "field 'fromName'");
    target.fromName = finder.castView(view, R.id.fromName, "field 'fromName'");
    view = finder.findRequiredView(source, R.id.toName, "field 'toName'");
    target.toName = finder.castView(view, R.id.toName, "field 'toName'");
    view = finder.findRequiredView(source, R.id.orderStates, "field 'orderStates'");
    target.orderStates = finder.castView(view, R.id.orderStates, "field 'orderStates'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.serviceCity, "field 'serviceCity'");
    target.serviceCity = finder.castView(view, R.id.serviceCity, "field 'serviceCity'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'hospital'");
    target.hospital = finder.castView(view, R.id.hospital, "field 'hospital'");
    view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
    target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.serviceSex, "field 'serviceSex'");
    target.serviceSex = finder.castView(view, R.id.serviceSex, "field 'serviceSex'");
    view = finder.findRequiredView(source, R.id.serviceOperation, "field 'serviceOperation'");
    target.serviceOperation = finder.castView(view, R.id.serviceOperation, "field 'serviceOperation'");
    view = finder.findRequiredView(source, R.id.serviceAge, "field 'serviceAge'");
    target.serviceAge = finder.castView(view, R.id.serviceAge, "field 'serviceAge'");
    // From here on the fields are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.waitStatePayLayout, "field 'waitStatePayLayout'");
    target.waitStatePayLayout = view;
    view = finder.findRequiredView(source, R.id.waitStateDiagayout, "field 'waitStateDiagayout'");
    target.waitStateDiagayout = view;
    view = finder.findRequiredView(source, R.id.cacle, "field 'cacle'");
    target.cacle = view;
    view = finder.findRequiredView(source, R.id.pay, "field 'pay'");
    target.pay = view;
    view = finder.findRequiredView(source, R.id.personPay, "field 'personPay'");
    target.personPay = view;
    view = finder.findRequiredView(source, R.id.personDiag, "field 'personDiag'");
    target.personDiag = view;
    view = finder.findRequiredView(source, R.id.d1, "field 'd1'");
    target.d1 = view;
  }

  /**
   * Nulls every field so the holder stops referring to the row's views. Any later use of a field
   * before another bind throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.fromImage = null;
    target.toImage = null;
    target.fromName = null;
    target.toName = null;
    target.orderStates = null;
    target.time = null;
    target.serviceCity = null;
    target.hospital = null;
    target.serviceName = null;
    target.serviceSex = null;
    target.serviceOperation = null;
    target.serviceAge = null;
    target.waitStatePayLayout = null;
    target.waitStateDiagayout = null;
    target.cacle = null;
    target.pay = null;
    target.personPay = null;
    target.personDiag = null;
    target.d1 = null;
  }
}
