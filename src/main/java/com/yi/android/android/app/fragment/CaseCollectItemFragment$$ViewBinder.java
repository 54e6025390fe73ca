/*
 * Connects the four @Bind fields of CaseCollectItemFragment to views in its layout when
 * ButterKnife.bind runs, and clears them when ButterKnife.unbind runs. Each view is looked up by
 * id as required, so a missing id makes the bind fail with a message naming the field, and then it
 * is cast to the field's type.
 */
package com.yi.android.android.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;

public class CaseCollectItemFragment$$ViewBinder<T extends CaseCollectItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
    target.caseItemLv = (ListView) finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
    target.emptyText = (TextView) finder.castView(view, R.id.emptyText, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = (RefreshLayout) finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
  }

  /**
   * Nulling the fields lets the fragment's network callbacks detect a destroyed view by checking
   * swiperefresh for null.
   */
  @Override public void unbind(T target) {
    target.caseItemLv = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.swiperefresh = null;
  }
}
