/*
 * Binds the view fields of a SearchServiceAdapter row holder and clears them again. For each of
 * the fourteen fields, bind looks up the required view with the matching id under source and casts
 * it to the field's type. unbind sets the same fourteen fields back to null.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.SwipeLayout;

public class SearchServiceAdapter$ViewHolder$$ViewBinder<T extends SearchServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and castView fails when the found
   * view is not of the field's type. The quoted field name passed to each call is the text those
   * failures report, so a layout missing any of these ids breaks binding for the whole row.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.serviceHospital = finder.castView((View) finder.findRequiredView(source, R.id.serviceHospital, "field 'serviceHospital'"), R.id.serviceHospital, "field 'serviceHospital'");
    target.serviceOperation = finder.castView((View) finder.findRequiredView(source, R.id.serviceOperation, "field 'serviceOperation'"), R.id.serviceOperation, "field 'serviceOperation'");
    target.serviceTime = finder.castView((View) finder.findRequiredView(source, R.id.serviceTime, "field 'serviceTime'"), R.id.serviceTime, "field 'serviceTime'");
    target.serviceName = finder.castView((View) finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'"), R.id.serviceName, "field 'serviceName'");
    target.serviceSex = finder.castView((View) finder.findRequiredView(source, R.id.serviceSex, "field 'serviceSex'"), R.id.serviceSex, "field 'serviceSex'");
    target.serviceAge = finder.castView((View) finder.findRequiredView(source, R.id.serviceAge, "field 'serviceAge'"), R.id.serviceAge, "field 'serviceAge'");
    target.serviceDoctor = finder.castView((View) finder.findRequiredView(source, R.id.serviceDoctor, "field 'serviceDoctor'"), R.id.serviceDoctor, "field 'serviceDoctor'");
    target.collectLayout = finder.castView((View) finder.findRequiredView(source, R.id.collectLayout, "field 'collectLayout'"), R.id.collectLayout, "field 'collectLayout'");
    target.deleteLayout = finder.castView((View) finder.findRequiredView(source, R.id.deleteLayout, "field 'deleteLayout'"), R.id.deleteLayout, "field 'deleteLayout'");
    target.collectImage = finder.castView((View) finder.findRequiredView(source, R.id.collectImage, "field 'collectImage'"), R.id.collectImage, "field 'collectImage'");
    target.favoriteImage = finder.castView((View) finder.findRequiredView(source, R.id.favoriteImage, "field 'favoriteImage'"), R.id.favoriteImage, "field 'favoriteImage'");
    target.collectTv = finder.castView((View) finder.findRequiredView(source, R.id.collectTv, "field 'collectTv'"), R.id.collectTv, "field 'collectTv'");
    // item_left is the tappable body of the row, which the adapter wires to return the chosen case
    // to the caller.
    target.item_left = finder.castView((View) finder.findRequiredView(source, R.id.item_left, "field 'item_left'"), R.id.item_left, "field 'item_left'");
    // This is the same id the adapter reports from getSwipeLayoutResourceId, so the holder and the
    // swipe base class refer to one view.
    target.swipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout, "field 'swipeLayout'");
  }

  /**
   * Nulling every field drops the holder's references to the row's views. Each bind must be
   * matched to this, and any field read after unbind is null.
   */
  @Override public void unbind(T target) {
    target.serviceHospital = null;
    target.serviceOperation = null;
    target.serviceTime = null;
    target.serviceName = null;
    target.serviceSex = null;
    target.serviceAge = null;
    target.serviceDoctor = null;
    target.collectLayout = null;
    target.deleteLayout = null;
    target.collectImage = null;
    target.favoriteImage = null;
    target.collectTv = null;
    target.item_left = null;
    target.swipeLayout = null;
  }
}
