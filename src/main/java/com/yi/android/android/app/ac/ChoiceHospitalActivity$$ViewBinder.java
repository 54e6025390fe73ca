/*
 * Wires the hospital chooser's views into the activity. bind looks up each of the seven required
 * views by its layout id. The two lists, the title view and the search box are cast to their
 * declared field types, while preView and addHospTv are stored as plain Views. unbind sets the
 * same seven fields back to null, so the activity stops holding the views.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;

public class ChoiceHospitalActivity$$ViewBinder<T extends ChoiceHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the id is not in
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.provinceList, "field 'provinceList'");
    target.provinceList = finder.castView(view, R.id.provinceList, "field 'provinceList'");
    view = finder.findRequiredView(source, R.id.cityList, "field 'cityList'");
    target.cityList = finder.castView(view, R.id.cityList, "field 'cityList'");
    view = finder.findRequiredView(source, R.id.hospitalList, "field 'hospitalList'");
    target.hospitalList = finder.castView(view, R.id.hospitalList, "field 'hospitalList'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.preView, "field 'preView'");
    // preView and addHospTv are declared as View, so no cast is needed.
    target.preView = view;
    view = finder.findRequiredView(source, R.id.addHospTv, "field 'addHospTv'");
    target.addHospTv = view;
  }

  @Override public void unbind(T target) {
    target.provinceList = null;
    target.cityList = null;
    target.hospitalList = null;
    target.titleView = null;
    target.searchEt = null;
    target.preView = null;
    target.addHospTv = null;
  }
}
