/*
 * Fills the activity's three view fields from its layout and clears them again. bind looks each id
 * up in the source through the finder, which requires the view to exist and casts it to the
 * field's type. unbind sets the same fields back to null.
 */
package com.yi.android.android.app.ac.wallet;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletMainActivity$$ViewBinder<T extends WalletMainActivity> implements ButterKnife.ViewBinder<T>
{
  public WalletMainActivity$$ViewBinder()
  {
  }

  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The quoted field name passed with each id is used to describe the field in the error raised
    // when the view is missing or has the wrong type.
    target.payPager = ((ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.payPager, "field \'payPager\'"), R.id.payPager, "field \'payPager\'"));
    target.caseTabLayout = ((TabLayout)finder.castView((View)finder.findRequiredView(source, R.id.caseTabLayout, "field \'caseTabLayout\'"), R.id.caseTabLayout, "field \'caseTabLayout\'"));
    target.value1Tv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.value1Tv, "field \'value1Tv\'"), R.id.value1Tv, "field \'value1Tv\'"));
  }

  public void unbind(T target)
  {
    target.payPager = null;
    target.caseTabLayout = null;
    target.value1Tv = null;
  }
}
