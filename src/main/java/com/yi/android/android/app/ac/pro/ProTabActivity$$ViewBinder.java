/*
 * Binds the tab layout, view pager and right-hand icon of ProTabActivity by resource id, and
 * clears those fields on unbind.
 */
package com.yi.android.android.app.ac.pro;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ProTabActivity$$ViewBinder<T extends ProTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.caseTabLayout, "field 'caseTabLayout'");
    target.caseTabLayout = finder.castView(view, R.id.caseTabLayout, "field 'caseTabLayout'");
    view = finder.findRequiredView(source, R.id.casePager, "field 'casePager'");
    target.casePager = finder.castView(view, R.id.casePager, "field 'casePager'");
    // rightIv is a plain View field, so the found view is stored without castView; a missing id
    // still fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.rightIv, "field 'rightIv'");
    target.rightIv = view;
  }

  @Override
  public void unbind(T target) {
    target.caseTabLayout = null;
    target.casePager = null;
    target.rightIv = null;
  }
}
