/*
 * Copies the three views ProFragment needs from the inflated layout into its list, empty-state and
 * refresh fields, and clears them on unbind. findRequiredView throws when an id is absent, so the
 * layout must keep all three ids.
 */
package com.yi.android.android.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;

public class ProFragment$$ViewBinder<T extends ProFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.caseItemLv = finder.castView((View) finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'"), R.id.caseItemLv, "field 'caseItemLv'");
    target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'"), R.id.emptyLayout, "field 'emptyLayout'");
    target.swiperefresh = finder.castView((View) finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'"), R.id.swiperefresh, "field 'swiperefresh'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView; afterwards swiperefresh is null, which the
   * fragment's network callbacks test for before touching any view.
   */
  @Override public void unbind(T target) {
    target.caseItemLv = null;
    target.emptyLayout = null;
    target.swiperefresh = null;
  }
}
