/*
 * Fills the ten @Bind fields of ContactTitleView from views looked up in the source, and unbind
 * sets each one back to null. ContactTitleView's setters dereference these fields, so bind must
 * come first.
 */
package com.yi.android.android.app.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.yi.android.R;

public class ContactTitleView$$ViewBinder<T extends com.yi.android.android.app.view.ContactTitleView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Layout, divider and badge fields are plain View and are assigned directly; only the three
    // TextView fields go through castView.
    view = finder.findRequiredView(source, R.id.leftLayout, "field 'leftLayout'");
    target.leftLayout = view;
    view = finder.findRequiredView(source, R.id.rightLayout, "field 'rightLayout'");
    target.rightLayout = view;
    view = finder.findRequiredView(source, R.id.chatLayout, "field 'chatLayout'");
    target.chatLayout = view;
    view = finder.findRequiredView(source, R.id.leftTv, "field 'leftTv'");
    target.leftTv = finder.castView(view, R.id.leftTv, "field 'leftTv'");
    view = finder.findRequiredView(source, R.id.rightTv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.rightTv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.chatTv, "field 'chatTv'");
    target.chatTv = finder.castView(view, R.id.chatTv, "field 'chatTv'");
    view = finder.findRequiredView(source, R.id.leftDriver, "field 'leftDriver'");
    target.leftDriver = view;
    view = finder.findRequiredView(source, R.id.rightDriver, "field 'rightDriver'");
    target.rightDriver = view;
    view = finder.findRequiredView(source, R.id.rightChatDriver, "field 'rightChatDriver'");
    target.rightChatDriver = view;
    // findRequiredView fails, naming the field, if any of these ids is absent from the layout, so
    // the layout must keep all ten.
    view = finder.findRequiredView(source, R.id.UnreadTv, "field 'UnreadTv'");
    target.UnreadTv = view;
  }

  /**
   * Clearing the references drops the binder's hold on the views; the target must not call its
   * setters after this.
   */
  @Override public void unbind(T target) {
    target.leftLayout = null;
    target.rightLayout = null;
    target.chatLayout = null;
    target.leftTv = null;
    target.rightTv = null;
    target.chatTv = null;
    target.leftDriver = null;
    target.rightDriver = null;
    target.rightChatDriver = null;
    target.UnreadTv = null;
  }
}
