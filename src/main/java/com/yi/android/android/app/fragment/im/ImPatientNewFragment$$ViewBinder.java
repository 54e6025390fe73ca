/*
 * Looks up the required fsListView view through ButterKnife's Finder, casts it to RecyclerView and
 * stores it on the fragment, and unbind clears that field again.
 */
package com.yi.android.android.app.fragment.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImPatientNewFragment$$ViewBinder<T extends ImPatientNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fsListView, "field 'fsListView'");
    target.fsListView = (RecyclerView) finder.castView(view, R.id.fsListView, "field 'fsListView'");
  }

  @Override public void unbind(T target) {
    target.fsListView = null;
  }
}
