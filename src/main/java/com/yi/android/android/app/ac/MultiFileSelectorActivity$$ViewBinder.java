/*
 * Looks up each view the file selector screen needs by its id in the given source, casts it to the
 * field's type and assigns it into the activity. The description string passed with each lookup
 * names the target field, so a missing or wrongly typed view is reported against that field. The
 * unbind step sets the same six fields back to null.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class MultiFileSelectorActivity$$ViewBinder<T extends MultiFileSelectorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is a required one, so binding fails here rather than leaving a null field
        // that initView would later dereference.
        view = finder.findRequiredView(source, R.id.category_btn, "field 'mCategoryText'");
        target.mCategoryText = (TextView) finder.castView(view, R.id.category_btn, "field 'mCategoryText'");
        view = finder.findRequiredView(source, R.id.footer, "field 'mPopupAnchorView'");
        // The footer is kept as a plain View with no cast because it only serves as the anchor for
        // the folder popup.
        target.mPopupAnchorView = view;
        view = finder.findRequiredView(source, R.id.lv1, "field 'lv1'");
        target.lv1 = (ListView) finder.castView(view, R.id.lv1, "field 'lv1'");
        view = finder.findRequiredView(source, R.id.lv2, "field 'lv2'");
        target.lv2 = (ListView) finder.castView(view, R.id.lv2, "field 'lv2'");
        view = finder.findRequiredView(source, R.id.pathTextView, "field 'pathTextView'");
        target.pathTextView = (TextView) finder.castView(view, R.id.pathTextView, "field 'pathTextView'");
        view = finder.findRequiredView(source, R.id.completeBtn, "field 'completeBtn'");
        target.completeBtn = (TextView) finder.castView(view, R.id.completeBtn, "field 'completeBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mCategoryText = null;
        target.mPopupAnchorView = null;
        target.lv1 = null;
        target.lv2 = null;
        target.pathTextView = null;
        target.completeBtn = null;
    }
}
