/*
 * Connects the row views of a post list item to a DisHolder's fields and clears them again. bind
 * looks up each id in the source and stores the result on the target. Where the field's declared
 * type is narrower than View, it casts the view first. unbind sets the same 21 fields back to
 * null. ButterKnife.bind on a DisHolder is what reaches this binder, so the holder's fields can be
 * used only after that call returns.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hch.thumbsuplib.ThumbsUpCountView;
import com.liyi.grid.AutoGridView;
import com.yi.android.R;
import com.yi.android.android.app.view.ExpandableTextView;

// Generated code from Butter Knife. Do not modify!
public class DiscoverNewAdapter$DisHolder$$ViewBinder<T extends com.yi.android.android.app.adapter.DiscoverNewAdapter.DisHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup goes through findRequiredView, which throws an exception carrying the quoted field
   * description when the layout lacks that id. Binding then stops at that field, and the fields
   * after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    // castView converts the found View to the declared type of the target field, which is inferred
    // from the assignment.
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.moreIv, "field 'moreIv'");
    // moreIv is declared as a plain View, so it is assigned without a cast; the same holds for
    // footerView, headView, linkLayout and videoLayout.
    target.moreIv = view;
    view = finder.findRequiredView(source, R.id.footerView, "field 'footerView'");
    target.footerView = view;
    view = finder.findRequiredView(source, R.id.headView, "field 'headView'");
    target.headView = view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.linkLayout, "field 'linkLayout'");
    target.linkLayout = view;
    view = finder.findRequiredView(source, R.id.urlIcon, "field 'urlIcon'");
    target.urlIcon = finder.castView(view, R.id.urlIcon, "field 'urlIcon'");
    view = finder.findRequiredView(source, R.id.linkEt, "field 'linkEt'");
    target.linkEt = finder.castView(view, R.id.linkEt, "field 'linkEt'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'hospital'");
    target.hospital = finder.castView(view, R.id.hospital, "field 'hospital'");
    view = finder.findRequiredView(source, R.id.videoLayout, "field 'videoLayout'");
    target.videoLayout = view;
    view = finder.findRequiredView(source, R.id.videoPreView, "field 'videoPreView'");
    target.videoPreView = finder.castView(view, R.id.videoPreView, "field 'videoPreView'");
    view = finder.findRequiredView(source, R.id.imagPreView, "field 'imagPreView'");
    target.imagPreView = finder.castView(view, R.id.imagPreView, "field 'imagPreView'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.likeView, "field 'likeView'");
    target.likeView = finder.castView(view, R.id.likeView, "field 'likeView'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.contentLv, "field 'contentLv'");
    target.contentLv = finder.castView(view, R.id.contentLv, "field 'contentLv'");
    view = finder.findRequiredView(source, R.id.unReadIv, "field 'unReadIv'");
    target.unReadIv = finder.castView(view, R.id.unReadIv, "field 'unReadIv'");
    view = finder.findRequiredView(source, R.id.unReadTv, "field 'unReadTv'");
    target.unReadTv = finder.castView(view, R.id.unReadTv, "field 'unReadTv'");
  }

  /**
   * Nulls all 21 references so the holder no longer points at any row view; listeners already set
   * on those views are left in place.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.moreIv = null;
    target.footerView = null;
    target.headView = null;
    target.name = null;
    target.content = null;
    target.time = null;
    target.delete = null;
    target.linkLayout = null;
    target.urlIcon = null;
    target.linkEt = null;
    target.hospital = null;
    target.videoLayout = null;
    target.videoPreView = null;
    target.imagPreView = null;
    target.gridView = null;
    target.likeView = null;
    target.contentView = null;
    target.contentLv = null;
    target.unReadIv = null;
    target.unReadTv = null;
  }

}
