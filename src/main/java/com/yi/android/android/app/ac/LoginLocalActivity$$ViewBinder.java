/*
 * Binds each view field of the login screen to the view found under its resource id in the given
 * source, and nulls the same fields again on unbind. bind has to run before the screen reads any
 * of these fields. unbind drops every reference so a finished screen keeps no views.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class LoginLocalActivity$$ViewBinder<T extends LoginLocalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, using the quoted description in its message, when the layout
        // has no view with this id; castView then casts the found view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.mobileEt, "field 'mobileEt'");
        target.mobileEt = finder.castView(view, R.id.mobileEt, "field 'mobileEt'");
        view = finder.findRequiredView(source, R.id.passwordTv, "field 'passwordTv'");
        // passwordTv, rootLayout, sonLayout and codeDriver are declared as plain View, so the
        // found view is assigned without castView.
        target.passwordTv = view;
        view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.rootLayout = view;
        view = finder.findRequiredView(source, R.id.sonLayout, "field 'sonLayout'");
        target.sonLayout = view;
        view = finder.findRequiredView(source, R.id.codeEt, "field 'codeEt'");
        target.codeEt = finder.castView(view, R.id.codeEt, "field 'codeEt'");
        view = finder.findRequiredView(source, R.id.loginBt, "field 'loginBt'");
        target.loginBt = finder.castView(view, R.id.loginBt, "field 'loginBt'");
        view = finder.findRequiredView(source, R.id.agreementTv, "field 'agreementTv'");
        target.agreementTv = finder.castView(view, R.id.agreementTv, "field 'agreementTv'");
        view = finder.findRequiredView(source, R.id.sendSmsBt, "field 'sendSmsBt'");
        target.sendSmsBt = finder.castView(view, R.id.sendSmsBt, "field 'sendSmsBt'");
        view = finder.findRequiredView(source, R.id.voiceBt, "field 'voiceBt'");
        target.voiceBt = finder.castView(view, R.id.voiceBt, "field 'voiceBt'");
        view = finder.findRequiredView(source, R.id.typeLayout, "field 'typeLayout'");
        target.typeLayout = finder.castView(view, R.id.typeLayout, "field 'typeLayout'");
        view = finder.findRequiredView(source, R.id.containerLayout, "field 'containerLayout'");
        target.containerLayout = finder.castView(view, R.id.containerLayout, "field 'containerLayout'");
        view = finder.findRequiredView(source, R.id.codeDriver, "field 'codeDriver'");
        target.codeDriver = view;
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the twelve fields set in bind; a field added to bind needs a matching
        // line here.
        target.mobileEt = null;
        target.passwordTv = null;
        target.rootLayout = null;
        target.sonLayout = null;
        target.codeEt = null;
        target.loginBt = null;
        target.agreementTv = null;
        target.sendSmsBt = null;
        target.voiceBt = null;
        target.typeLayout = null;
        target.containerLayout = null;
        target.codeDriver = null;
    }
}
