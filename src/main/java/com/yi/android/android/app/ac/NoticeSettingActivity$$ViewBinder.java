/*
 * Generated ButterKnife binder that fills the four toggle fields of NoticeSettingActivity from its
 * view tree and clears them again on unbind. bind looks up each view by id and casts it to the
 * field's type; findRequiredView fails the whole bind if any of the four ids is missing.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.yi.android.R;

public class NoticeSettingActivity$$ViewBinder<T extends NoticeSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.noticeToggBt, "field 'noticeToggBt'");
        target.noticeToggBt = finder.castView(view, R.id.noticeToggBt, "field 'noticeToggBt'");
        view = finder.findRequiredView(source, R.id.soundToggBt, "field 'soundToggBt'");
        target.soundToggBt = finder.castView(view, R.id.soundToggBt, "field 'soundToggBt'");
        view = finder.findRequiredView(source, R.id.vberToggBt, "field 'vberToggBt'");
        target.vberToggBt = finder.castView(view, R.id.vberToggBt, "field 'vberToggBt'");
        view = finder.findRequiredView(source, R.id.smsToggBt, "field 'smsToggBt'");
        target.smsToggBt = finder.castView(view, R.id.smsToggBt, "field 'smsToggBt'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the toggles be released with the view tree; code that runs
        // after unbind and reads them gets null.
        target.noticeToggBt = null;
        target.soundToggBt = null;
        target.vberToggBt = null;
        target.smsToggBt = null;
    }
}
