/*
 * Binds the old-password field, the new-password field and the show-password icon into
 * WalletPassSafeManagerActivity, and nulls them on unbind. Each view is required and cast to the
 * field's type, so a layout lacking one of these ids fails during bind.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletPassSafeManagerActivity$$ViewBinder<T extends com.yi.android.android.app.ac.wallet.WalletPassSafeManagerActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.step1PswEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step1PswEt, "field 'step1PswEt'"), R.id.step1PswEt, "field 'step1PswEt'");
		target.step2PswEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step2PswEt, "field 'step2PswEt'"), R.id.step2PswEt, "field 'step2PswEt'");
		target.pswShowIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pswShowIv, "field 'pswShowIv'"), R.id.pswShowIv, "field 'pswShowIv'");
	}

	@Override
	public void unbind(T target) {
		target.step1PswEt = null;
		target.step2PswEt = null;
		target.pswShowIv = null;
	}
}
