/*
 * Binds RpNoticeSettingActivity's single toggle field to the required rpToggBt view in the layout,
 * casts it to the field's type, and sets the field back to null on unbind.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.yi.android.R;

public class RpNoticeSettingActivity$$ViewBinder<T extends com.yi.android.android.app.ac.RpNoticeSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rpToggBt, "field 'rpToggBt'");
        target.rpToggBt = finder.castView(view, R.id.rpToggBt, "field 'rpToggBt'");
    }

    @Override
    public void unbind(T target) {
        target.rpToggBt = null;
    }
}
