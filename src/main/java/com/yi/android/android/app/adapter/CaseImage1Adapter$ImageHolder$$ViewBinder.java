/*
 * Fills the image field of a case image grid holder from the view with the matching id, and sets
 * it back to null on unbind.
 */
package com.yi.android.android.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class CaseImage1Adapter$ImageHolder$$ViewBinder<T extends CaseImage1Adapter.ImageHolder> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
    }
}
