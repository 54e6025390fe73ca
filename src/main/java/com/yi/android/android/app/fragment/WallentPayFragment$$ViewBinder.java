/*
 * Copies the four views WallentPayFragment uses (list, empty text, empty layout and refresh
 * layout) from the inflated layout into its fields, and nulls them on unbind. findRequiredView
 * throws when any of these ids is missing, so a layout change must keep all four.
 */
package com.yi.android.android.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;

public class WallentPayFragment$$ViewBinder<T extends WallentPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.caseItemLv = finder.castView((View) finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'"), R.id.caseItemLv, "field 'caseItemLv'");
    target.emptyText = finder.castView((View) finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'"), R.id.emptyText, "field 'emptyText'");
    target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'"), R.id.emptyLayout, "field 'emptyLayout'");
    target.swiperefresh = finder.castView((View) finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'"), R.id.swiperefresh, "field 'swiperefresh'");
  }

  /**
   * Run by ButterKnife.unbind from onDestroyView; the fragment's callbacks then see swiperefresh
   * as null and return early.
   */
  @Override public void unbind(T target) {
    target.caseItemLv = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.swiperefresh = null;
  }
}
