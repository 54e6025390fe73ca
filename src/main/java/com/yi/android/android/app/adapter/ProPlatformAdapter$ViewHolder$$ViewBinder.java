/*
 * Binds the three views of a ProPlatformAdapter row holder by id and releases them again. bind
 * finds each id in source as a required view and casts it to the field's type, using the field
 * name in any error; unbind nulls the same three fields.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProPlatformAdapter$ViewHolder$$ViewBinder<T extends ProPlatformAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        target.priceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'"), R.id.priceTv, "field 'priceTv'");
        target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    }

    @Override
    public void unbind(T target) {
        target.nameTv = null;
        target.priceTv = null;
        target.image = null;
    }
}
