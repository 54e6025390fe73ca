/*
 * Binds the three views that SubmitAvatarActivity marks with @Bind: bind finds each id in the
 * source, casts the view to the field's type and assigns it, and unbind sets the same three fields
 * back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.SquaredImageView;

public class SubmitAvatarActivity$$ViewBinder<T extends com.yi.android.android.app.ac.SubmitAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, so all three ids must exist in the bound
    // layout.
    view = finder.findRequiredView(source, R.id.iamge, "field 'iamge'");
    target.iamge = (SquaredImageView) finder.castView(view, R.id.iamge, "field 'iamge'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = (TextView) finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete'");
    target.complete = (TextView) finder.castView(view, R.id.complete, "field 'complete'");
  }

  @Override public void unbind(T target) {
    target.iamge = null;
    target.cancel = null;
    target.complete = null;
  }
}
