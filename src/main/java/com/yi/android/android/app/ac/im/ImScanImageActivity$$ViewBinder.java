/*
 * Binds ImScanImageActivity's indexTv and imagePager fields to their views by id through
 * ButterKnife, and nulls both fields again on unbind.
 */
package com.yi.android.android.app.ac.im;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImScanImageActivity$$ViewBinder<T extends ImScanImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time if the id is absent from the layout, and castView
        // casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.indexTv, "field 'indexTv'");
        target.indexTv = finder.castView(view, R.id.indexTv, "field 'indexTv'");
        view = finder.findRequiredView(source, R.id.imagePager, "field 'imagePager'");
        target.imagePager = finder.castView(view, R.id.imagePager, "field 'imagePager'");
    }

    @Override
    public void unbind(T target) {
        target.indexTv = null;
        target.imagePager = null;
    }
}
