/*
 * Binds the list view, empty-state layout and refresh layout of ProServiceRecommendActivity by
 * resource id, casting each to its field type, and nulls the fields on unbind.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;

public class ProServiceRecommendActivity$$ViewBinder<T extends ProServiceRecommendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup fails, naming the quoted field, if the id is missing from source or the
        // found view's type doesn't match the field.
        view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
        target.caseItemLv = finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
        target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
    }

    @Override
    public void unbind(T target) {
        target.caseItemLv = null;
        target.emptyLayout = null;
        target.swiperefresh = null;
    }
}
