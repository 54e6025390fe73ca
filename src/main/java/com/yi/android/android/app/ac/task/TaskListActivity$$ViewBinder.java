/*
 * Connects the two views of a TaskListActivity layout to that activity's fields when ButterKnife
 * binds, and clears them when it unbinds. bind finds each required view by id and casts it to the
 * field's type.
 */
package com.yi.android.android.app.ac.task;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class TaskListActivity$$ViewBinder<T extends TaskListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.newTaskItemLv, "field 'newTaskItemLv'");
    target.newTaskItemLv = (ListView) finder.castView(view, R.id.newTaskItemLv, "field 'newTaskItemLv'");
    view = (View) finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = (CommonTitleView) finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
  }

  /**
   * Leaves both fields null, so any code that reads them after unbind sees null rather than the
   * old views.
   */
  @Override public void unbind(T target) {
    target.newTaskItemLv = null;
    target.commonTitle = null;
  }
}
