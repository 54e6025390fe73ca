/*
 * Copies each view of a chat message row into the matching field of a MegHolder, and clears those
 * fields again. bind looks up every view by its resource id through the Finder, which treats each
 * one as required. Where the field is narrower than View, it casts the view to the field's type.
 * unbind sets all fourteen fields back to null.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ChatNewAdapter$MegHolder$$ViewBinder<T extends ChatNewAdapter.MegHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description passed to findRequiredView and castView lets a missing id or a wrong
    // view type be reported by field name.
    view = finder.findRequiredView(source, R.id.leftMessage, "field 'leftMessage'");
    target.leftMessage = finder.castView(view, R.id.leftMessage, "field 'leftMessage'");
    view = finder.findRequiredView(source, R.id.rightMessage, "field 'rightMessage'");
    target.rightMessage = finder.castView(view, R.id.rightMessage, "field 'rightMessage'");
    view = finder.findRequiredView(source, R.id.leftPannel, "field 'leftPannel'");
    // leftPannel, rightPannel, upload and leftUnreadView are declared as plain View, so they are
    // assigned without a cast.
    target.leftPannel = view;
    view = finder.findRequiredView(source, R.id.rightPannel, "field 'rightPannel'");
    target.rightPannel = view;
    view = finder.findRequiredView(source, R.id.sender, "field 'sender'");
    target.sender = finder.castView(view, R.id.sender, "field 'sender'");
    view = finder.findRequiredView(source, R.id.systemMessage, "field 'systemMessage'");
    target.systemMessage = finder.castView(view, R.id.systemMessage, "field 'systemMessage'");
    view = finder.findRequiredView(source, R.id.lenghLeft, "field 'lenghLeft'");
    target.lenghLeft = finder.castView(view, R.id.lenghLeft, "field 'lenghLeft'");
    view = finder.findRequiredView(source, R.id.lenghRight, "field 'lenghRight'");
    target.lenghRight = finder.castView(view, R.id.lenghRight, "field 'lenghRight'");
    view = finder.findRequiredView(source, R.id.upload, "field 'upload'");
    target.upload = view;
    view = finder.findRequiredView(source, R.id.leftUnreadView, "field 'leftUnreadView'");
    target.leftUnreadView = view;
    view = finder.findRequiredView(source, R.id.newsLayout, "field 'newsLayout'");
    target.newsLayout = finder.castView(view, R.id.newsLayout, "field 'newsLayout'");
    view = finder.findRequiredView(source, R.id.leftAvatar, "field 'leftAvatar'");
    target.leftAvatar = finder.castView(view, R.id.leftAvatar, "field 'leftAvatar'");
    view = finder.findRequiredView(source, R.id.rightAvatar, "field 'rightAvatar'");
    target.rightAvatar = finder.castView(view, R.id.rightAvatar, "field 'rightAvatar'");
    view = finder.findRequiredView(source, R.id.fallSendIv, "field 'fallSendIv'");
    target.fallSendIv = finder.castView(view, R.id.fallSendIv, "field 'fallSendIv'");
  }

  @Override
  public void unbind(T target) {
    // Once unbind runs, every field of the target reads as null, so the holder no longer refers to
    // its row's views.
    target.leftMessage = null;
    target.rightMessage = null;
    target.leftPannel = null;
    target.rightPannel = null;
    target.sender = null;
    target.systemMessage = null;
    target.lenghLeft = null;
    target.lenghRight = null;
    target.upload = null;
    target.leftUnreadView = null;
    target.newsLayout = null;
    target.leftAvatar = null;
    target.rightAvatar = null;
    target.fallSendIv = null;
  }
}
