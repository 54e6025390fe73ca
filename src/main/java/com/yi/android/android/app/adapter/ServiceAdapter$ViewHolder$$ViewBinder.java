/*
 * Binds the fourteen views of a service list row into a ServiceAdapter.ViewHolder and clears them
 * again. ButterKnife finds this class by its name when the holder's constructor calls
 * ButterKnife.bind(this, view). bind looks up each view id in the row and casts it to the field's
 * type. unbind sets the same fields back to null.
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

/**
 * The type bound keeps this binder to ServiceAdapter.ViewHolder or a subclass, because it writes
 * that holder's package-private fields directly.
 */
public class ServiceAdapter$ViewHolder$$ViewBinder<T extends ServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is a required one, so ButterKnife fails the bind with the quoted field
     * description when an id is missing from the inflated layout. castView then gives each view
     * the declared type of its field, for example SwipeLayout for swipeLayout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for each id, because each lookup is consumed by the cast
        // just after it.
        view = finder.findRequiredView(source, R.id.serviceHospital, "field 'serviceHospital'");
        target.serviceHospital = finder.castView(view, R.id.serviceHospital, "field 'serviceHospital'");
        view = finder.findRequiredView(source, R.id.serviceOperation, "field 'serviceOperation'");
        target.serviceOperation = finder.castView(view, R.id.serviceOperation, "field 'serviceOperation'");
        view = finder.findRequiredView(source, R.id.serviceTime, "field 'serviceTime'");
        target.serviceTime = finder.castView(view, R.id.serviceTime, "field 'serviceTime'");
        view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
        target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
        view = finder.findRequiredView(source, R.id.serviceSex, "field 'serviceSex'");
        target.serviceSex = finder.castView(view, R.id.serviceSex, "field 'serviceSex'");
        view = finder.findRequiredView(source, R.id.serviceAge, "field 'serviceAge'");
        target.serviceAge = finder.castView(view, R.id.serviceAge, "field 'serviceAge'");
        view = finder.findRequiredView(source, R.id.serviceDoctor, "field 'serviceDoctor'");
        target.serviceDoctor = finder.castView(view, R.id.serviceDoctor, "field 'serviceDoctor'");
        view = finder.findRequiredView(source, R.id.collectLayout, "field 'collectLayout'");
        target.collectLayout = finder.castView(view, R.id.collectLayout, "field 'collectLayout'");
        view = finder.findRequiredView(source, R.id.deleteLayout, "field 'deleteLayout'");
        target.deleteLayout = finder.castView(view, R.id.deleteLayout, "field 'deleteLayout'");
        view = finder.findRequiredView(source, R.id.collectImage, "field 'collectImage'");
        target.collectImage = finder.castView(view, R.id.collectImage, "field 'collectImage'");
        view = finder.findRequiredView(source, R.id.favoriteImage, "field 'favoriteImage'");
        target.favoriteImage = finder.castView(view, R.id.favoriteImage, "field 'favoriteImage'");
        view = finder.findRequiredView(source, R.id.collectTv, "field 'collectTv'");
        target.collectTv = finder.castView(view, R.id.collectTv, "field 'collectTv'");
        view = finder.findRequiredView(source, R.id.item_left, "field 'item_left'");
        target.item_left = finder.castView(view, R.id.item_left, "field 'item_left'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    }

    /**
     * Nulls exactly the fields that bind sets, so the holder no longer holds the row's views.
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
