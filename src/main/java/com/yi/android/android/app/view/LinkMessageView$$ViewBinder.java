/*
 * Fills LinkMessageView's view fields for ButterKnife. bind looks up each id in the inflated
 * source and casts it to the field's type, and unbind clears the same four fields.
 * findRequiredView fails with the quoted field name when an id is absent, so the layout must
 * contain title, content, image and sender.
 */
package com.yi.android.android.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class LinkMessageView$$ViewBinder<T extends LinkMessageView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.sender, "field 'sendertv'");
        target.sendertv = finder.castView(view, R.id.sender, "field 'sendertv'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.content = null;
        target.image = null;
        target.sendertv = null;
    }
}
