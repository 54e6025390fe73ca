/*
 * Wires the views of the add-group-member screen into the activity's annotated fields, and clears
 * those fields again on unbind.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImAddGroupMemberActivity$$ViewBinder<T extends com.yi.android.android.app.ac.im.ImAddGroupMemberActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id with findRequiredView, which throws if the layout lacks that id.
   * The quoted field name is only used in that error message. txtMore is declared as a plain View,
   * so it is assigned without castView; the other eight fields are cast to their declared types.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_more, "field 'txtMore'");
    target.txtMore = view;
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.groupNameEt, "field 'groupNameEt'");
    target.groupNameEt = finder.castView(view, R.id.groupNameEt, "field 'groupNameEt'");
    view = finder.findRequiredView(source, R.id.groupList, "field 'groupList'");
    target.groupList = finder.castView(view, R.id.groupList, "field 'groupList'");
    view = finder.findRequiredView(source, R.id.hintSideBar, "field 'hintSideBar'");
    target.hintSideBar = finder.castView(view, R.id.hintSideBar, "field 'hintSideBar'");
    view = finder.findRequiredView(source, R.id.patientLayout, "field 'patientLayout'");
    target.patientLayout = finder.castView(view, R.id.patientLayout, "field 'patientLayout'");
    view = finder.findRequiredView(source, R.id.avatarScroll, "field 'avatarScroll'");
    target.avatarScroll = finder.castView(view, R.id.avatarScroll, "field 'avatarScroll'");
    view = finder.findRequiredView(source, R.id.selectAvatarLayout, "field 'selectAvatarLayout'");
    target.selectAvatarLayout = finder.castView(view, R.id.selectAvatarLayout, "field 'selectAvatarLayout'");
  }

  /**
   * Nulls the same nine fields that bind sets. The activity calls this through ButterKnife.unbind
   * in onDestroy, so it stops holding the views after destruction.
   */
  @Override
  public void unbind(T target) {
    target.txtMore = null;
    target.commonTitle = null;
    target.searchEt = null;
    target.groupNameEt = null;
    target.groupList = null;
    target.hintSideBar = null;
    target.patientLayout = null;
    target.avatarScroll = null;
    target.selectAvatarLayout = null;
  }
}
