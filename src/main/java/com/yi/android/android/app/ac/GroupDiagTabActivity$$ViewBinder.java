/*
 * Fills the six view fields of GroupDiagTabActivity from the layout, and clears them again. bind
 * finds each id in source and casts it to the field's type (TabLayout, ViewPager, CommonTitleView,
 * ImageView, two TextViews) before storing it on the target. unbind nulls the same six fields.
 * Every view is required, so a missing id or a wrong type makes ButterKnife raise an error naming
 * the quoted field.
 */
package com.yi.android.android.app.ac;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class GroupDiagTabActivity$$ViewBinder<T extends GroupDiagTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.caseTabLayout, "field 'caseTabLayout'");
    target.caseTabLayout = finder.castView(view, R.id.caseTabLayout, "field 'caseTabLayout'");
    view = finder.findRequiredView(source, R.id.casePager, "field 'casePager'");
    target.casePager = finder.castView(view, R.id.casePager, "field 'casePager'");
    view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.rightIv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.rightIv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
  }

  /**
   * After this call the activity holds no references to these six views.
   */
  @Override public void unbind(T target) {
    target.caseTabLayout = null;
    target.casePager = null;
    target.commonTitle = null;
    target.rightIv = null;
    target.textView2 = null;
    target.textView3 = null;
  }
}
