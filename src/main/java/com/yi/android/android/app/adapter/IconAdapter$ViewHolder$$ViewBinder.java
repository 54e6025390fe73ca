/*
 * Connects an IconAdapter.ViewHolder's fields to the views found by id under a source root, and
 * clears them again on unbind. bind must run before any holder field is read.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class IconAdapter$ViewHolder$$ViewBinder<T extends IconAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails with the field name in its message when the id is absent from the
		// layout, and castView reports a wrong view type the same way.
		target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");

		// Kept as a plain View, so no type cast is checked for it.
		target.unreadTv = (View) finder.findRequiredView(source, R.id.unreadTv, "field 'unreadTv'");
		target.unReadCountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unReadCountTv, "field 'unReadCountTv'"), R.id.unReadCountTv, "field 'unReadCountTv'");
		target.unReadBefroreCountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unReadBefroreCountTv, "field 'unReadBefroreCountTv'"), R.id.unReadBefroreCountTv, "field 'unReadBefroreCountTv'");
		target.descTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.descTv, "field 'descTv'"), R.id.descTv, "field 'descTv'");
		target.iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
		target.iconIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'"),  R.id.iconIv, "field 'iconIv'");
		target.topLayout = (View) finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
	}

	@Override
	public void unbind(T target) {
		// Nulls every field that bind assigned, so the holder stops referencing views after
		// unbinding.
		target.nameTv = null;

		target.unreadTv = null;
		target.unReadCountTv = null;
		target.unReadBefroreCountTv = null;
		target.descTv = null;
		target.iv = null;
		target.iconIv = null;
		target.topLayout = null;
	}

}
