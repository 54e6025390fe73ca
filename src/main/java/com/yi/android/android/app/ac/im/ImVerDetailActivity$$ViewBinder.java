/*
 * Binds ImVerDetailActivity's nine view fields to views with the same ids through ButterKnife, and
 * clears them on unbind. Eight fields are looked up and cast to their declared types. btnChat is
 * declared as a plain View, so it takes the found view directly without a cast. Every lookup uses
 * findRequiredView, so the bind fails if any of these ids is missing from the layout.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class ImVerDetailActivity$$ViewBinder<T extends ImVerDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mesgTv, "field 'mesgTv'");
        target.mesgTv = finder.castView(view, R.id.mesgTv, "field 'mesgTv'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.hTitleTv, "field 'hTitleTv'");
        target.hTitleTv = finder.castView(view, R.id.hTitleTv, "field 'hTitleTv'");
        view = finder.findRequiredView(source, R.id.department, "field 'department'");
        target.department = finder.castView(view, R.id.department, "field 'department'");
        view = finder.findRequiredView(source, R.id.telTv, "field 'telTv'");
        target.telTv = finder.castView(view, R.id.telTv, "field 'telTv'");
        view = finder.findRequiredView(source, R.id.hospitalTv, "field 'hospitalTv'");
        target.hospitalTv = finder.castView(view, R.id.hospitalTv, "field 'hospitalTv'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        // btnChat is a plain View field, so no castView step is needed.
        view = finder.findRequiredView(source, R.id.btnChat, "field 'btnChat'");
        target.btnChat = view;
    }

    @Override
    public void unbind(T target) {
        target.mesgTv = null;
        target.avatar = null;
        target.name = null;
        target.hTitleTv = null;
        target.department = null;
        target.telTv = null;
        target.hospitalTv = null;
        target.titleTv = null;
        target.btnChat = null;
    }
}
