/*
 * Fills ArticleTypeView's package-visible view fields from its inflated layout and clears them
 * again. bind looks up each id in source with findRequiredView, which fails when the id is absent.
 * castView then checks that the found view matches a narrower field type, and the quoted field
 * name is used in any error. unbind sets the same nine fields back to null so the target drops its
 * view references.
 */
package com.yi.android.android.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ArticleTypeView$$ViewBinder<T extends com.yi.android.android.app.view.ArticleTypeView> implements ButterKnife.ViewBinder<T> {
  /**
   * ArticleTypeView.initView passes itself as source after inflating view_article_type, so every
   * id below must exist in that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.menuLeft = (View) finder.findRequiredView(source, R.id.menuLeft, "field 'menuLeft'");
    target.menuRight = (View) finder.findRequiredView(source, R.id.menuRight, "field 'menuRight'");
    target.driverLeftView = (View) finder.findRequiredView(source, R.id.driverLeftView, "field 'driverLeftView'");
    target.driverRightView = (View) finder.findRequiredView(source, R.id.driverRightView, "field 'driverRightView'");
    target.topMenuLayout = (View) finder.findRequiredView(source, R.id.topMenuLayout, "field 'topMenuLayout'");
    target.RightMenuTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.RightMenuTv, "field 'RightMenuTv'"), R.id.RightMenuTv, "field 'RightMenuTv'");
    target.leftMenuTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.leftMenuTv, "field 'leftMenuTv'"), R.id.leftMenuTv, "field 'leftMenuTv'");
    target.arrowIvLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrowIvLeft, "field 'arrowIvLeft'"), R.id.arrowIvLeft, "field 'arrowIvLeft'");
    target.arrowIvRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrowIvRight, "field 'arrowIvRight'"), R.id.arrowIvRight, "field 'arrowIvRight'");
  }

  /**
   * Must clear exactly the fields that bind fills; a field added to one method needs the other as
   * well.
   */
  @Override public void unbind(T target) {
    target.menuLeft = null;
    target.menuRight = null;
    target.driverLeftView = null;
    target.driverRightView = null;
    target.topMenuLayout = null;
    target.RightMenuTv = null;
    target.leftMenuTv = null;
    target.arrowIvLeft = null;
    target.arrowIvRight = null;
  }
}
