/*
 * Binds the three ImageView fields iv1, iv2 and iv3 of HelpGuidActivity by id, casting each and
 * failing with the quoted field name if one is missing. unbind nulls all three.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class HelpGuidActivity$$ViewBinder<T extends HelpGuidActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
  }

  @Override public void unbind(T target) {
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
  }
}
