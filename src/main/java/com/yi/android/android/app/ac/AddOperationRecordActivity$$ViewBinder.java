/*
 * Assigns AddOperationRecordActivity's five view fields, including the custom CaseTrackView and
 * NoScrollGridView, from the inflated layout. Each lookup is required, so a layout missing any of
 * these ids fails inside bind with that field's name. unbind nulls every field.
 */
package com.yi.android.android.app.ac;

import butterknife.ButterKnife;

import com.yi.android.R;

public class AddOperationRecordActivity$$ViewBinder<T extends com.yi.android.android.app.ac.AddOperationRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts the view to the field's type, here EditTextMultiLine.
    target.operationSummary = finder.castView(finder.findRequiredView(source, R.id.operationSummary, "field 'operationSummary'"), R.id.operationSummary, "field 'operationSummary'");
    target.gridView = finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    target.commitBtn = finder.castView(finder.findRequiredView(source, R.id.commitBtn, "field 'commitBtn'"), R.id.commitBtn, "field 'commitBtn'");
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'"), R.id.commonTitle, "field 'commonTitle'");
    target.caseTrackView = finder.castView(finder.findRequiredView(source, R.id.caseTrackView, "field 'caseTrackView'"), R.id.caseTrackView, "field 'caseTrackView'");
  }

  @Override
  public void unbind(T target) {
    target.operationSummary = null;
    target.gridView = null;
    target.commitBtn = null;
    target.commonTitle = null;
    target.caseTrackView = null;
  }
}
