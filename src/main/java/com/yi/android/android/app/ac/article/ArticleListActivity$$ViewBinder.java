/*
 * Connects ArticleListActivity's view fields to its layout. bind looks up each view by resource id
 * in source through the ButterKnife finder and stores it in the matching field of target. unbind
 * sets every one of those fields back to null. The activity's fields hold nothing until bind has
 * run, and they hold nothing again after unbind.
 */
package com.yi.android.android.app.ac.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The type parameter lets the same binder fill subclasses of ArticleListActivity, because target
 * is only reached through the fields declared there.
 */
public class ArticleListActivity$$ViewBinder<T extends ArticleListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source rather than handing back null, and
   * the quoted field text is what its error message names. castView then converts the found view
   * to the field's declared type, such as TagFlowLayout for id_flowlayout or ListView for itemLv,
   * while plain View fields skip that cast. Note that allSelectView is read from R.id.allSelect,
   * so the field and the id differ in name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.commonTitle = finder.castView((View) finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'"), R.id.commonTitle, "field 'commonTitle'");
    target.driverLeftView = (View) finder.findRequiredView(source, R.id.driverLeftView, "field 'driverLeftView'");
    target.driverMiddleView = (View) finder.findRequiredView(source, R.id.driverMiddleView, "field 'driverMiddleView'");
    target.driverRightView = (View) finder.findRequiredView(source, R.id.driverRightView, "field 'driverRightView'");
    target.menuLayout = (View) finder.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
    target.id_flowlayout = finder.castView((View) finder.findRequiredView(source, R.id.id_flowlayout, "field 'id_flowlayout'"), R.id.id_flowlayout, "field 'id_flowlayout'");
    target.leftMenuTv = finder.castView((View) finder.findRequiredView(source, R.id.leftMenuTv, "field 'leftMenuTv'"), R.id.leftMenuTv, "field 'leftMenuTv'");
    target.middleMenuTv = finder.castView((View) finder.findRequiredView(source, R.id.middleMenuTv, "field 'middleMenuTv'"), R.id.middleMenuTv, "field 'middleMenuTv'");
    target.RightMenuTv = finder.castView((View) finder.findRequiredView(source, R.id.RightMenuTv, "field 'RightMenuTv'"), R.id.RightMenuTv, "field 'RightMenuTv'");
    target.menuRight = (View) finder.findRequiredView(source, R.id.menuRight, "field 'menuRight'");
    target.menuLeft = (View) finder.findRequiredView(source, R.id.menuLeft, "field 'menuLeft'");
    target.menuMiddle = (View) finder.findRequiredView(source, R.id.menuMiddle, "field 'menuMiddle'");
    target.LeftContainer = (View) finder.findRequiredView(source, R.id.LeftContainer, "field 'LeftContainer'");
    target.allSelctClick = finder.castView((View) finder.findRequiredView(source, R.id.allSelctClick, "field 'allSelctClick'"), R.id.allSelctClick, "field 'allSelctClick'");
    target.MRContainer = (View) finder.findRequiredView(source, R.id.MRContainer, "field 'MRContainer'");
    target.LeftContainerNew = finder.castView((View) finder.findRequiredView(source, R.id.LeftContainerNew, "field 'LeftContainerNew'"), R.id.LeftContainerNew, "field 'LeftContainerNew'");
    target.allSelectView = finder.castView((View) finder.findRequiredView(source, R.id.allSelect, "field 'allSelectView'"), R.id.allSelect, "field 'allSelectView'");
    target.itemLv = finder.castView((View) finder.findRequiredView(source, R.id.itemLv, "field 'itemLv'"), R.id.itemLv, "field 'itemLv'");
  }

  /**
   * Clears the same eighteen fields that bind set, so the activity no longer holds its views. Any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.commonTitle = null;
    target.driverLeftView = null;
    target.driverMiddleView = null;
    target.driverRightView = null;
    target.menuLayout = null;
    target.id_flowlayout = null;
    target.leftMenuTv = null;
    target.middleMenuTv = null;
    target.RightMenuTv = null;
    target.menuRight = null;
    target.menuLeft = null;
    target.menuMiddle = null;
    target.LeftContainer = null;
    target.allSelctClick = null;
    target.MRContainer = null;
    target.LeftContainerNew = null;
    target.allSelectView = null;
    target.itemLv = null;
  }
}
