/*
 * Binds a GroupMemberListAdapter.ViewHolder to a member row. bind finds five views by id in the
 * source and casts each into the holder field of the same role: avatar and name, the letter
 * header, the index label, and the check image cb. unbind sets all five fields back to null so the
 * holder keeps no views after release.
 */
package com.yi.android.android.app.adapter.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

public class GroupMemberListAdapter$ViewHolder$$ViewBinder<T extends GroupMemberListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        // The letter and index views are required even though the adapter always hides them, so
        // the row layout must still contain both ids or binding throws.
        view = finder.findRequiredView(source, R.id.letterTv, "field 'letterTv'");
        target.letterTv = finder.castView(view, R.id.letterTv, "field 'letterTv'");
        view = finder.findRequiredView(source, R.id.find_nameitem_index, "field 'indexView'");
        target.indexView = finder.castView(view, R.id.find_nameitem_index, "field 'indexView'");
        view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
        target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    }

    @Override public void unbind(T target) {
        target.avatar = null;
        target.name = null;
        target.letterTv = null;
        target.indexView = null;
        target.cb = null;
    }
}
