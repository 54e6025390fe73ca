/*
 * ButterKnife binder for SingleAdressSelectedActivity: bind fills titleView and listView from
 * R.id.titleView and R.id.listView, and unbind sets both fields back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class SingleAdressSelectedActivity$$ViewBinder<T extends SingleAdressSelectedActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the quoted field name goes into that
    // error message.
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.listView = null;
  }
}
