/*
 * Connects PcaseView's four view fields to the views in its inflated layout. bind looks up each id
 * in source through the finder, which fails when an id is missing. castView then checks the found
 * view against the field's declared type before assigning it. unbind sets the same four fields
 * back to null so the target stops holding those views.
 */
package com.yi.android.android.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class PcaseView$$ViewBinder<T extends PcaseView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.caseContainerView, "field 'caseContainerView'");
    target.caseContainerView = (LinearLayout) finder.castView(view, R.id.caseContainerView, "field 'caseContainerView'");
    view = (View) finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.inforP, "field 'inforP'");
    target.inforP = (TextView) finder.castView(view, R.id.inforP, "field 'inforP'");
    view = (View) finder.findRequiredView(source, R.id.createCaseLayout, "field 'createCaseLayout'");
    target.createCaseLayout = (TextView) finder.castView(view, R.id.createCaseLayout, "field 'createCaseLayout'");
  }

  @Override public void unbind(T target) {
    target.caseContainerView = null;
    target.emptyLayout = null;
    target.inforP = null;
    target.createCaseLayout = null;
  }
}
