/*
 * Binds the group-row holder's title, arrow image, count label and child container from a row
 * view, and nulls them in unbind so the holder stops referencing those views.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImPatientNewAdapter$GroupHolder$$ViewBinder<T extends ImPatientNewAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The group title field is filled from the nameTv id, the same id the friend row uses for its
    // name.
    view = finder.findRequiredView(source, R.id.nameTv, "field 'tv_group'");
    target.tv_group = finder.castView(view, R.id.nameTv, "field 'tv_group'");
    view = finder.findRequiredView(source, R.id.chooseTag, "field 'chooseTag'");
    target.chooseTag = finder.castView(view, R.id.chooseTag, "field 'chooseTag'");
    view = finder.findRequiredView(source, R.id.countTv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.countTv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Each field set in bind is cleared here; a field added to one method needs the matching line in
   * the other.
   */
  @Override public void unbind(T target) {
    target.tv_group = null;
    target.chooseTag = null;
    target.countTv = null;
    target.container = null;
  }
}
