/*
 * Copies the views of an AuthenticationNewActivity layout into the activity's fields, and clears
 * them again. bind looks up each id through the Finder, which fails at once if a required view is
 * absent from the layout. Where the field is narrower than View, bind casts the view to the
 * field's type. unbind nulls the same ten fields so the activity no longer holds the views.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class AuthenticationNewActivity$$ViewBinder<T extends AuthenticationNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. The last string of each call names the target
        // field and only feeds the Finder's error message.
        View view;
        view = finder.findRequiredView(source, R.id.checkStates, "field 'checkStates'");
        target.checkStates = finder.castView(view, R.id.checkStates, "field 'checkStates'");
        view = finder.findRequiredView(source, R.id.styleNoneCheckView, "field 'styleNoneCheckView'");
        target.styleNoneCheckView = view;
        view = finder.findRequiredView(source, R.id.styleCheckView, "field 'styleCheckView'");
        target.styleCheckView = view;
        view = finder.findRequiredView(source, R.id.checkText, "field 'checkText'");
        target.checkText = finder.castView(view, R.id.checkText, "field 'checkText'");
        view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
        target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
        view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
        target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
        view = finder.findRequiredView(source, R.id.linkTv, "field 'linkTv'");
        target.linkTv = finder.castView(view, R.id.linkTv, "field 'linkTv'");
        view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.contentLayout = view;
        // The layout id is rootView but the field is containerLayout, so the message names the
        // field rather than the id.
        view = finder.findRequiredView(source, R.id.rootView, "field 'containerLayout'");
        target.containerLayout = finder.castView(view, R.id.rootView, "field 'containerLayout'");
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    }

    @Override
    public void unbind(T target) {
        // This must clear every field that bind sets. A field added to bind without a matching
        // line here stays referenced after unbind.
        target.checkStates = null;
        target.styleNoneCheckView = null;
        target.styleCheckView = null;
        target.checkText = null;
        target.sumbBtn = null;
        target.tv2 = null;
        target.linkTv = null;
        target.contentLayout = null;
        target.containerLayout = null;
        target.gridView = null;
    }
}
