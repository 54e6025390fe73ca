/*
 * Fills the view fields of a HistoryCaseActivity from its layout by resource id, and clears them
 * again. bind looks up each of the eight ids in source through the Finder, casts each view to its
 * field's declared type and stores it on target. unbind sets the same eight fields back to null,
 * so any code that runs after unbinding must check them for null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;

public class HistoryCaseActivity$$ViewBinder<T extends HistoryCaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception that names the description string when an id is
   * absent, so every one of these views must exist in the layout. castView uses the same
   * description if a view's type does not match its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.textBackTv, "field 'textBackTv'");
    target.textBackTv = finder.castView(view, R.id.textBackTv, "field 'textBackTv'");
    view = finder.findRequiredView(source, R.id.caseTitle, "field 'caseTitle'");
    target.caseTitle = finder.castView(view, R.id.caseTitle, "field 'caseTitle'");
    view = finder.findRequiredView(source, R.id.mainToolbar, "field 'mainToolbar'");
    target.mainToolbar = finder.castView(view, R.id.mainToolbar, "field 'mainToolbar'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.emptyText, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
    target.caseItemLv = finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
  }

  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.textBackTv = null;
    target.caseTitle = null;
    target.mainToolbar = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.caseItemLv = null;
    target.swiperefresh = null;
  }
}
