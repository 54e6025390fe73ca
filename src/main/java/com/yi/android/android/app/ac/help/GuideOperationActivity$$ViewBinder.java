/*
 * ButterKnife binder that assigns GuideOperationActivity's preView from R.id.preView and nulls it
 * on unbind. findRequiredView fails with the given field description if the view is missing.
 */
package com.yi.android.android.app.ac.help;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class GuideOperationActivity$$ViewBinder<T extends GuideOperationActivity>
implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.preView, "field 'preView'");
		target.preView = view;
	}

	@Override public void unbind(T target) {
		target.preView = null;
	}
}
