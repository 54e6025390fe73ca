/*
 * Binds ScanImage1Activity's imagePager field to the required view with that id, cast to the
 * field's PhotoView type, and sets the field back to null when unbound.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.photoview.PhotoView;

public class ScanImage1Activity$$ViewBinder<T extends com.yi.android.android.app.ac.ScanImage1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imagePager, "field 'imagePager'");
        target.imagePager = finder.castView(view, R.id.imagePager, "field 'imagePager'");
    }

    @Override
    public void unbind(T target) {
        target.imagePager = null;
    }
}
