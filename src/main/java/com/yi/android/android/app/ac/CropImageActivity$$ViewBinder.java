/*
 * Looks up the crop screen's four required views by id in the given source and assigns them to
 * CropImageActivity's fields, casting each view to the field's type. ButterKnife.bind in the
 * activity's initView drives bind. The ids must exist in the activity's layout, or
 * findRequiredView throws, quoting the field description.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.clipimage.ClipImageLayout;

public class CropImageActivity$$ViewBinder<T extends CropImageActivity> implements ButterKnife.ViewBinder<T> {
    public CropImageActivity$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.titleLayout = (CommonTitleView) finder.castView((View) finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
        target.clipImageLayout = (ClipImageLayout) finder.castView((View) finder.findRequiredView(source, R.id.crop_image_view, "field 'clipImageLayout'"), R.id.crop_image_view, "field 'clipImageLayout'");
        target.btnCancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.crop_btn_cancel, "field 'btnCancel'"), R.id.crop_btn_cancel, "field 'btnCancel'");
        target.btnSave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.crop_btn_save, "field 'btnSave'"), R.id.crop_btn_save, "field 'btnSave'");
    }

    /**
     * Clears every bound field so the activity no longer holds on to the views once unbound.
     */
    @Override
    public void unbind(T target) {
        target.titleLayout = null;
        target.clipImageLayout = null;
        target.btnCancel = null;
        target.btnSave = null;
    }
}
