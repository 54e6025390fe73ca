/*
 * Finds each of the seven views of a DisMsgHolder row in the source view by resource id and stores
 * it into the holder field of the same name. Fields typed as a specific widget are cast through
 * the finder, and unbind sets all seven fields back to null.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class DisMsgAdapter$DisMsgHolder$$ViewBinder<T extends DisMsgAdapter.DisMsgHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the given field description when the id is absent, so a
        // layout missing any of these ids stops binding instead of leaving a field null.
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.zanType, "field 'zanType'");
        // zanType is declared as a plain View, so it is assigned without a cast.
        target.zanType = view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    }

    @Override public void unbind(T target) {
        target.icon = null;
        target.zanType = null;
        target.title = null;
        target.contentTv = null;
        target.time = null;
        target.iv = null;
        target.tv = null;
    }
}
