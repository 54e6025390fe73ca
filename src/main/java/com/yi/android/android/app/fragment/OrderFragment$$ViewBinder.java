/*
 * Binds the list, title, empty layout and refresh views of an OrderFragment from the source, each
 * required by the finder and cast to its field type. unbind clears all four.
 */
package com.yi.android.android.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.RefreshLayout;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
    target.caseItemLv = (ListView) finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = (CommonTitleView) finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = (RefreshLayout) finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
  }

  /**
   * Clearing the fields lets OrderFragment's null check on swiperefresh detect that the views are
   * gone.
   */
  @Override public void unbind(T target) {
    target.caseItemLv = null;
    target.commonTitle = null;
    target.emptyLayout = null;
    target.swiperefresh = null;
  }
}
