/*
 * Binds four views of the find-password screen into WalletPassFindActivity's fields, and clears
 * them again. bind looks up each view by its resource id as a required view and casts it to the
 * field's type. unbind sets every field back to null.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletPassFindActivity$$ViewBinder<T extends com.yi.android.android.app.ac.wallet.WalletPassFindActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Each lookup passes the field's description, so ButterKnife can report a missing or
		// wrongly typed view by the field's name.
		target.verificationCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.verificationCode, "field 'verificationCode'"), R.id.verificationCode, "field 'verificationCode'");
		target.step1CodeEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step1CodeEt, "field 'step1CodeEt'"), R.id.step1CodeEt, "field 'step1CodeEt'");
		target.step1PswEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.step1PswEt, "field 'step1PswEt'"), R.id.step1PswEt, "field 'step1PswEt'");
		target.pswShowIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pswShowIv, "field 'pswShowIv'"), R.id.pswShowIv, "field 'pswShowIv'");
	}

	@Override
	public void unbind(T target) {
		target.verificationCode = null;
		target.step1CodeEt = null;
		target.step1PswEt = null;
		target.pswShowIv = null;
	}
}
