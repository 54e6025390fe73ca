/*
 * Binds the three views of the collected-cases screen to CollectCaseActivity. The list and the
 * refresh layout are looked up and cast to their field types, while emptyLayout, a plain View, is
 * stored as found. unbind sets all three fields back to null.
 */
package com.yi.android.android.app.ac;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class CollectCaseActivity$$ViewBinder<T extends CollectCaseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A layout missing any of these ids fails in findRequiredView, and the message names the
     * field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.collectList, "field 'collectList'");
        target.collectList = finder.castView(view, R.id.collectList, "field 'collectList'");
        target.emptyLayout = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override public void unbind(T target) {
        target.collectList = null;
        target.emptyLayout = null;
        target.swipeRefreshLayout = null;
    }
}
