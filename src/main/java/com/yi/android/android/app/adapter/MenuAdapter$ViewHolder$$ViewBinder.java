/*
 * Connects a MenuAdapter.ViewHolder's six fields to the views found by id under a source root, and
 * nulls them on unbind. Unlike the IconAdapter binder, it has no iconIv or unReadBefroreCountTv.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class MenuAdapter$ViewHolder$$ViewBinder<T extends MenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Each required lookup fails, naming the field, if the id is missing from the inflated
		// layout.
		target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");

		target.unreadTv = (View) finder.findRequiredView(source, R.id.unreadTv, "field 'unreadTv'");
		target.unReadCountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unReadCountTv, "field 'unReadCountTv'"), R.id.unReadCountTv, "field 'unReadCountTv'");
		target.descTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.descTv, "field 'descTv'"), R.id.descTv, "field 'descTv'");
		target.iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
		// topLayout and unreadTv are only toggled for visibility, so they stay plain Views.
		target.topLayout = (View) finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
	}

	@Override
	public void unbind(T target) {
		target.nameTv = null;

		target.unreadTv = null;
		target.unReadCountTv = null;
		target.descTv = null;
		target.iv = null;
		target.topLayout = null;
	}

}
