/*
 * Binds the views of CreateCaseStep1ActivityNew to its fields and releases them again. bind looks
 * up each view by its R.id in the given source, casts it to the field's type and stores it on the
 * target. unbind sets the same fields back to null. The two methods cover the same 23 fields, so a
 * field added to one has to be added to the other, with a matching @Bind field and layout id.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.NoScrollGridView;

/**
 * T is bounded by the activity class, so bind and unbind can write the activity's package-private
 * view fields directly.
 */
public class CreateCaseStep1ActivityNew$$ViewBinder<T extends CreateCaseStep1ActivityNew> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required: ButterKnife's findRequiredView fails with an error that includes the
     * quoted field description when the id is missing from the layout, and castView fails when the
     * view cannot be cast to the field's type. The single local view is reused for each lookup,
     * because every view is stored in its field right after it is found.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
        target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
        view = finder.findRequiredView(source, R.id.manCheckbox, "field 'manCheckbox'");
        target.manCheckbox = finder.castView(view, R.id.manCheckbox, "field 'manCheckbox'");
        view = finder.findRequiredView(source, R.id.womenCheckbox, "field 'womenCheckbox'");
        target.womenCheckbox = finder.castView(view, R.id.womenCheckbox, "field 'womenCheckbox'");
        view = finder.findRequiredView(source, R.id.ageEt, "field 'ageEt'");
        target.ageEt = finder.castView(view, R.id.ageEt, "field 'ageEt'");
        view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
        target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
        view = finder.findRequiredView(source, R.id.operationEt, "field 'operationEt'");
        target.operationEt = finder.castView(view, R.id.operationEt, "field 'operationEt'");
        view = finder.findRequiredView(source, R.id.diagnosisEt, "field 'diagnosisEt'");
        target.diagnosisEt = finder.castView(view, R.id.diagnosisEt, "field 'diagnosisEt'");
        view = finder.findRequiredView(source, R.id.informationEt, "field 'informationEt'");
        target.informationEt = finder.castView(view, R.id.informationEt, "field 'informationEt'");
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.hasDicomCheckbox, "field 'hasDicomCheckbox'");
        target.hasDicomCheckbox = finder.castView(view, R.id.hasDicomCheckbox, "field 'hasDicomCheckbox'");
        view = finder.findRequiredView(source, R.id.priceCheckbox, "field 'priceCheckbox'");
        target.priceCheckbox = finder.castView(view, R.id.priceCheckbox, "field 'priceCheckbox'");
        view = finder.findRequiredView(source, R.id.originPriceTv, "field 'originPriceTv'");
        target.originPriceTv = finder.castView(view, R.id.originPriceTv, "field 'originPriceTv'");
        view = finder.findRequiredView(source, R.id.mdtLayout, "field 'mdtLayout'");
        target.mdtLayout = finder.castView(view, R.id.mdtLayout, "field 'mdtLayout'");
        view = finder.findRequiredView(source, R.id.diagnosisEt1, "field 'diagnosisEt1'");
        target.diagnosisEt1 = finder.castView(view, R.id.diagnosisEt1, "field 'diagnosisEt1'");
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
        target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
        view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
        target.rightBtn = finder.castView(view, R.id.rightBtn, "field 'rightBtn'");
        view = finder.findRequiredView(source, R.id.dicomTv, "field 'dicomTv'");
        target.dicomTv = finder.castView(view, R.id.dicomTv, "field 'dicomTv'");
        view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
        target.sv = finder.castView(view, R.id.sv, "field 'sv'");
        view = finder.findRequiredView(source, R.id.noDicomLayout, "field 'noDicomLayout'");
        target.noDicomLayout = finder.castView(view, R.id.noDicomLayout, "field 'noDicomLayout'");
        view = finder.findRequiredView(source, R.id.hasDicomLayout, "field 'hasDicomLayout'");
        target.hasDicomLayout = finder.castView(view, R.id.hasDicomLayout, "field 'hasDicomLayout'");
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.toastTv, "field 'toastTv'");
        target.toastTv = finder.castView(view, R.id.toastTv, "field 'toastTv'");
    }

    /**
     * Clears every field that bind assigned, in the same order, so the activity keeps no view
     * references after unbinding.
     */
    @Override public void unbind(T target) {
        target.nameEt = null;
        target.manCheckbox = null;
        target.womenCheckbox = null;
        target.ageEt = null;
        target.phoneEt = null;
        target.operationEt = null;
        target.diagnosisEt = null;
        target.informationEt = null;
        target.gridView = null;
        target.hasDicomCheckbox = null;
        target.priceCheckbox = null;
        target.originPriceTv = null;
        target.mdtLayout = null;
        target.diagnosisEt1 = null;
        target.nextBtn = null;
        target.rightBtn = null;
        target.dicomTv = null;
        target.sv = null;
        target.noDicomLayout = null;
        target.hasDicomLayout = null;
        target.titleView = null;
        target.container = null;
        target.toastTv = null;
    }
}
