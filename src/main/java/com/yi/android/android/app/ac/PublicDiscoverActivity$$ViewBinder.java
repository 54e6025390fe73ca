/*
 * Binds the publish screen's views to PublicDiscoverActivity's fields by resource id, and clears
 * them again. bind looks up all eleven views as required and casts them where a field is declared
 * narrower than View. unbind nulls the same eleven fields.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.yi.android.R;

public class PublicDiscoverActivity$$ViewBinder<T extends PublicDiscoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linkLayout, "field 'linkLayout'");
    target.linkLayout = view;
    view = finder.findRequiredView(source, R.id.disPlayBt, "field 'disPlayBt'");
    target.disPlayBt = view;
    view = finder.findRequiredView(source, R.id.videoLayout, "field 'videoLayout'");
    target.videoLayout = view;
    view = finder.findRequiredView(source, R.id.preView, "field 'preView'");
    // castView converts the found View to the field's declared type, here an ImageView. Fields
    // declared as plain View, such as linkLayout above, are assigned directly without this step.
    target.preView = finder.castView(view, R.id.preView, "field 'preView'");
    view = finder.findRequiredView(source, R.id.imgView, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.imgView, "field 'imgView'");
    view = finder.findRequiredView(source, R.id.linkEt, "field 'linkEt'");
    target.linkEt = finder.castView(view, R.id.linkEt, "field 'linkEt'");
    view = finder.findRequiredView(source, R.id.driver, "field 'driver'");
    target.driver = view;
    view = finder.findRequiredView(source, R.id.findLnkIV, "field 'findLnkIV'");
    target.findLnkIV = view;
    view = finder.findRequiredView(source, R.id.nice_spinner, "field 'nice_spinner'");
    target.nice_spinner = finder.castView(view, R.id.nice_spinner, "field 'nice_spinner'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.imgsLayout, "field 'imgsLayout'");
    target.imgsLayout = finder.castView(view, R.id.imgsLayout, "field 'imgsLayout'");
  }

  @Override
  public void unbind(T target) {
    target.linkLayout = null;
    target.disPlayBt = null;
    target.videoLayout = null;
    target.preView = null;
    target.imgView = null;
    target.linkEt = null;
    target.driver = null;
    target.findLnkIV = null;
    target.nice_spinner = null;
    target.editText = null;
    target.imgsLayout = null;
  }
}
