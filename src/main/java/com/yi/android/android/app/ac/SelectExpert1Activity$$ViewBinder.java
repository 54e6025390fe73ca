/*
 * Binds SelectExpert1Activity's list and its three entry layouts to required views in the layout,
 * and sets them to null on unbind. Only lv is cast to a specific type; pLayout, dLayout and
 * groupLayout are stored as plain View, matching how their fields are declared.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class SelectExpert1Activity$$ViewBinder<T extends com.yi.android.android.app.ac.SelectExpert1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.pLayout, "field 'pLayout'");
        target.pLayout = view;
        view = finder.findRequiredView(source, R.id.dLayout, "field 'dLayout'");
        target.dLayout = view;
        view = finder.findRequiredView(source, R.id.groupLayout, "field 'groupLayout'");
        target.groupLayout = view;
    }

    @Override
    public void unbind(T target) {
        target.lv = null;
        target.pLayout = null;
        target.dLayout = null;
        target.groupLayout = null;
    }
}
