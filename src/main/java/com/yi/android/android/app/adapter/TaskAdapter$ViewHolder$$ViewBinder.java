/*
 * Binds the four views of a task row into a TaskAdapter.ViewHolder when the holder's constructor
 * calls ButterKnife.bind, and nulls them in unbind.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class TaskAdapter$ViewHolder$$ViewBinder<T extends TaskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        // headerLayout is declared as a plain View, so it is assigned without castView. A missing
        // id still fails in findRequiredView.
        target.headerLayout = view;
        view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    }

    @Override public void unbind(T target) {
        target.headerLayout = null;
        target.nameTv = null;
        target.contentTv = null;
        target.titleTv = null;
    }
}
