/*
 * Connects the views of the case-list screen to the fields of ChooseCaseListActivity. bind looks
 * up each view by its resource id in the given source and stores it on the target, cast to the
 * field's declared type. unbind clears the same thirteen fields. The activity must not touch any
 * of these fields before bind has run, and after unbind they are all null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;

public class ChooseCaseListActivity$$ViewBinder<T extends ChooseCaseListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
     * and the quoted field name appears in the message; the field is not left null. castView then
     * turns the plain View into the field's declared type, such as TextView or ListView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.caseTitle, "field 'caseTitle'");
        target.caseTitle = finder.castView(view, R.id.caseTitle, "field 'caseTitle'");
        view = finder.findRequiredView(source, R.id.caseArrow, "field 'caseArrow'");
        target.caseArrow = finder.castView(view, R.id.caseArrow, "field 'caseArrow'");
        view = finder.findRequiredView(source, R.id.caseListTitle, "field 'caseListTitle'");
        target.caseListTitle = finder.castView(view, R.id.caseListTitle, "field 'caseListTitle'");
        view = finder.findRequiredView(source, R.id.settingImage, "field 'settingImage'");
        target.settingImage = finder.castView(view, R.id.settingImage, "field 'settingImage'");
        view = finder.findRequiredView(source, R.id.moreImage, "field 'moreImage'");
        target.moreImage = finder.castView(view, R.id.moreImage, "field 'moreImage'");
        view = finder.findRequiredView(source, R.id.imMoreImage, "field 'imMoreImage'");
        target.imMoreImage = finder.castView(view, R.id.imMoreImage, "field 'imMoreImage'");
        view = finder.findRequiredView(source, R.id.mainToolbar, "field 'mainToolbar'");
        target.mainToolbar = finder.castView(view, R.id.mainToolbar, "field 'mainToolbar'");
        view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.emptyText, "field 'emptyText'");
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.caseItemLv, "field 'caseItemLv'");
        target.caseItemLv = finder.castView(view, R.id.caseItemLv, "field 'caseItemLv'");
        view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
        target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
        // bottomMenuLayout is declared as a plain View, so it is stored straight from
        // findRequiredView with no castView step.
        target.bottomMenuLayout = finder.findRequiredView(source, R.id.bottomMenuLayout, "field 'bottomMenuLayout'");
    }

    /**
     * Nulls every field that bind set, so the activity keeps no view references after unbinding;
     * ChooseCaseListActivity reaches this through ButterKnife.unbind in onDestroy.
     */
    @Override public void unbind(T target) {
        target.drawerLayout = null;
        target.caseTitle = null;
        target.caseArrow = null;
        target.caseListTitle = null;
        target.settingImage = null;
        target.moreImage = null;
        target.imMoreImage = null;
        target.mainToolbar = null;
        target.emptyText = null;
        target.emptyLayout = null;
        target.caseItemLv = null;
        target.swiperefresh = null;
        target.bottomMenuLayout = null;
    }
}
