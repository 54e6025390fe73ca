/*
 * Attaches and clears the six annotated views of an ImDoctorNewFragment: the list, the
 * phone-contacts row, two badge views, the add-friend row and the group row. Every id goes through
 * findRequiredView, so a layout missing any of them fails during bind.
 */
package com.yi.android.android.app.fragment.im;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImDoctorNewFragment$$ViewBinder<T extends com.yi.android.android.app.fragment.im.ImDoctorNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    // Only lv is cast to its field type. The other five fields are plain Views, assigned as found.
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.mobileLayout, "field 'mobileLayout'");
    target.mobileLayout = view;
    view = finder.findRequiredView(source, R.id.unreadTv, "field 'unreadTv'");
    target.unreadTv = view;
    view = finder.findRequiredView(source, R.id.unreadContactTv, "field 'unreadContactTv'");
    target.unreadContactTv = view;
    view = finder.findRequiredView(source, R.id.addLayout, "field 'addLayout'");
    target.addLayout = view;
    view = finder.findRequiredView(source, R.id.groupLayout, "field 'groupLayout'");
    target.groupLayout = view;
  }

  @Override public void unbind(T target) {
    // Every field that bind sets is nulled here, so view access after unbind meets null fields.
    target.lv = null;
    target.mobileLayout = null;
    target.unreadTv = null;
    target.unreadContactTv = null;
    target.addLayout = null;
    target.groupLayout = null;
  }
}
