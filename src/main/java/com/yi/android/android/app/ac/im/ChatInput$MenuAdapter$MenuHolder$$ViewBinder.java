/*
 * Fills a MenuHolder's icon and title fields from its item view by resource id, with
 * findRequiredView failing if either view is missing. unbind clears both fields again, dropping
 * the holder's references to those views.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ChatInput$MenuAdapter$MenuHolder$$ViewBinder<T extends ChatInput.MenuAdapter.MenuHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.icon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the item's views once the holder is unbound.
        target.icon = null;
        target.title = null;
    }
}
