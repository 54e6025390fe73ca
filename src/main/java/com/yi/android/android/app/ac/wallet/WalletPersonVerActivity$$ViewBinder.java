/*
 * Binds the masked phone label, the send-code button, the submit button and the code input of
 * WalletPersonVerActivity, and nulls them on unbind. All four are cast to TextView, including
 * verCodeEt, whose text the activity reads. Each lookup is required, so a layout lacking one of
 * these ids fails during bind.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class WalletPersonVerActivity$$ViewBinder<T extends com.yi.android.android.app.ac.wallet.WalletPersonVerActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mobileIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mobileIv, "field 'mobileIv'"), R.id.mobileIv, "field 'mobileIv'");
		target.verificationCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.verificationCode, "field 'verificationCode'"), R.id.verificationCode, "field 'verificationCode'");
		target.sumbBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'"), R.id.sumbBtn, "field 'sumbBtn'");
		target.verCodeEt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.verCodeEt, "field 'verCodeEt'"), R.id.verCodeEt, "field 'verCodeEt'");
	}

	@Override
	public void unbind(T target) {
		target.mobileIv = null;
		target.verificationCode = null;
		target.sumbBtn = null;
		target.verCodeEt = null;
	}
}
