/*
 * Connects RpListActivity's four view fields to the views in its layout, then clears them again.
 * bind looks up each id in the given source, requires it to be present and casts it to the field's
 * type. unbind sets every field back to null, and the activity's network callbacks check for that
 * null after onDestroy.
 */
package com.yi.android.android.app.ac;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * ButterKnife finds this binder by taking the target class name and appending $$ViewBinder, so the
 * name must stay in step with RpListActivity.
 */
public class RpListActivity$$ViewBinder<T extends com.yi.android.android.app.ac.RpListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
        target.caseItemLv = finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
        view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.emptyText, "field 'emptyText'");
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
        target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
    }

    @Override
    public void unbind(T target) {
        target.caseItemLv = null;
        target.emptyText = null;
        target.emptyLayout = null;
        target.swiperefresh = null;
    }
}
