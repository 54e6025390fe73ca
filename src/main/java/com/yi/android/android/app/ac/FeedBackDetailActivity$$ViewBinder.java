/*
 * Puts the seven views that FeedBackDetailActivity reads into its fields, and clears them again.
 * bind looks up each id in source, casts the view to the field's declared type and stores it on
 * the target. unbind sets the same seven fields back to null. The quoted field names are the text
 * ButterKnife puts in the error it raises when a required view is missing or has the wrong type.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.NoScrollGridView;

public class FeedBackDetailActivity$$ViewBinder<T extends FeedBackDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * askLayout and answerLayout are plain View fields, so they are stored without castView. The
   * other five go through castView to match NoScrollGridView and TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.askLayout, "field 'askLayout'");
    target.askLayout = view;
    view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
    target.answerLayout = view;
    view = finder.findRequiredView(source, R.id.imagGrid, "field 'imagGrid'");
    target.imagGrid = finder.castView(view, R.id.imagGrid, "field 'imagGrid'");
    view = finder.findRequiredView(source, R.id.askContentTv, "field 'askContentTv'");
    target.askContentTv = finder.castView(view, R.id.askContentTv, "field 'askContentTv'");
    view = finder.findRequiredView(source, R.id.askTimeTv, "field 'askTimeTv'");
    target.askTimeTv = finder.castView(view, R.id.askTimeTv, "field 'askTimeTv'");
    view = finder.findRequiredView(source, R.id.answerContent, "field 'answerContent'");
    target.answerContent = finder.castView(view, R.id.answerContent, "field 'answerContent'");
    view = finder.findRequiredView(source, R.id.answerTime, "field 'answerTime'");
    target.answerTime = finder.castView(view, R.id.answerTime, "field 'answerTime'");
  }

  @Override public void unbind(T target) {
    target.askLayout = null;
    target.answerLayout = null;
    target.imagGrid = null;
    target.askContentTv = null;
    target.askTimeTv = null;
    target.answerContent = null;
    target.answerTime = null;
  }
}
