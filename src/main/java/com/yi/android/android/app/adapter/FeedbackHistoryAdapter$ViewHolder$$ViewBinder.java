/*
 * Finds the readState, contentTv and time views of a feedback row by id and stores them into the
 * holder, casting the two text fields while readState stays a plain View. unbind sets the three
 * fields back to null, and a missing id makes findRequiredView fail with the field's description.
 */
package com.yi.android.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class FeedbackHistoryAdapter$ViewHolder$$ViewBinder<T extends FeedbackHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.readState, "field 'readState'");
        target.readState = view;
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
    }

    @Override public void unbind(T target) {
        target.readState = null;
        target.contentTv = null;
        target.time = null;
    }
}
