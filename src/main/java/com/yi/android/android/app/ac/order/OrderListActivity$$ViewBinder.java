/*
 * Looks up the three views OrderListActivity binds by id, casts them to the field types and stores
 * them in the target's fields, then sets the same fields back to null on unbind.
 * OrderListActivity's network callbacks check the refresh layout for null, and that check depends
 * on unbind having run.
 */
package com.yi.android.android.app.ac.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;

// Generated code from Butter Knife. Do not modify!
public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the given field description when an id is absent, so the
   * activity's layout must hold all three ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
    target.caseItemLv = finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
  }

  @Override public void unbind(T target) {
    target.caseItemLv = null;
    target.emptyLayout = null;
    target.swiperefresh = null;
  }
}
