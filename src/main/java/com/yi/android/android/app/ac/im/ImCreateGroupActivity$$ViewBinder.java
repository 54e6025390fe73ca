/*
 * Binds the views of ImCreateGroupActivity's layout into its annotated fields by ID, and clears
 * them again on unbind. bind looks up each required view in the given source. Where a field's
 * declared type is narrower than View, it casts the view to that type, then assigns it straight to
 * the field. Because of that direct assignment, those fields cannot be private. ButterKnife.bind
 * and ButterKnife.unbind in the activity drive the two methods.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImCreateGroupActivity$$ViewBinder<T extends com.yi.android.android.app.ac.im.ImCreateGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reusable local holds each lookup result before it is cast. The quoted string names
        // the field in the error ButterKnife raises when the ID is absent from the layout.
        View view;
        view = finder.findRequiredView(source, R.id.txt_more, "field 'txtMore'");
        // txtMore is declared as a plain View, so it needs no cast; doctorLayout below is handled
        // the same way.
        target.txtMore = view;
        view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
        // castView fails with an error naming the field when the found view is not of the field's
        // type, for example if searchEt were not an EditText.
        target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
        view = finder.findRequiredView(source, R.id.groupNameEt, "field 'groupNameEt'");
        target.groupNameEt = finder.castView(view, R.id.groupNameEt, "field 'groupNameEt'");
        view = finder.findRequiredView(source, R.id.groupList, "field 'groupList'");
        target.groupList = finder.castView(view, R.id.groupList, "field 'groupList'");
        view = finder.findRequiredView(source, R.id.patientList, "field 'patientList'");
        target.patientList = finder.castView(view, R.id.patientList, "field 'patientList'");
        view = finder.findRequiredView(source, R.id.selectAvatarLayout, "field 'selectAvatarLayout'");
        target.selectAvatarLayout = finder.castView(view, R.id.selectAvatarLayout, "field 'selectAvatarLayout'");
        view = finder.findRequiredView(source, R.id.patientLayout, "field 'patientLayout'");
        target.patientLayout = finder.castView(view, R.id.patientLayout, "field 'patientLayout'");
        view = finder.findRequiredView(source, R.id.avatarScroll, "field 'avatarScroll'");
        target.avatarScroll = finder.castView(view, R.id.avatarScroll, "field 'avatarScroll'");
        view = finder.findRequiredView(source, R.id.doctorLayout, "field 'doctorLayout'");
        target.doctorLayout = view;
        view = finder.findRequiredView(source, R.id.doctorFlag, "field 'doctorFlag'");
        target.doctorFlag = finder.castView(view, R.id.doctorFlag, "field 'doctorFlag'");
        view = finder.findRequiredView(source, R.id.dCount, "field 'dCount'");
        target.dCount = finder.castView(view, R.id.dCount, "field 'dCount'");
        view = finder.findRequiredView(source, R.id.pCount, "field 'pCount'");
        target.pCount = finder.castView(view, R.id.pCount, "field 'pCount'");
        view = finder.findRequiredView(source, R.id.patientFlag, "field 'patientFlag'");
        target.patientFlag = finder.castView(view, R.id.patientFlag, "field 'patientFlag'");
        view = finder.findRequiredView(source, R.id.commonTitle, "field 'commonTitle'");
        target.commonTitle = finder.castView(view, R.id.commonTitle, "field 'commonTitle'");
    }
    @Override
    public void unbind(T target) {
        // Nulls all fourteen bound fields so the destroyed activity no longer holds its views. Any
        // use of them after onDestroy sees null.
        target.txtMore = null;
        target.searchEt = null;
        target.groupNameEt = null;
        target.groupList = null;
        target.patientList = null;
        target.selectAvatarLayout = null;
        target.patientLayout = null;
        target.avatarScroll = null;
        target.doctorLayout = null;
        target.doctorFlag = null;
        target.dCount = null;
        target.pCount = null;
        target.patientFlag = null;
        target.commonTitle = null;
    }
}
