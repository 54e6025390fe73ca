/*
 * Binds the fourteen views that DiagExpertDetailActivity declares with @Bind. It looks each one up
 * in the given source by resource id and stores it in the matching field of the target, then sets
 * those same fields back to null on unbind. bind must run before the activity touches any of these
 * fields, because they are null until it does. ButterKnife reaches this class through the
 * activity's own ButterKnife.bind(this) call.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * T is bounded by DiagExpertDetailActivity so that bind can write the activity's fields directly;
 * those fields therefore cannot be private.
 */
public class DiagExpertDetailActivity$$ViewBinder<T extends DiagExpertDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view by id, then casts it to the field's declared type. The
   * quoted description is the text ButterKnife uses in its error message when a view is missing or
   * has the wrong type. This makes a layout that lacks, for example, R.id.sumbBtn fail here, not
   * later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommondLayout, "field 'recommondLayout'");
    target.recommondLayout = finder.castView(view, R.id.recommondLayout, "field 'recommondLayout'");
    view = finder.findRequiredView(source, R.id.shanchangLayout, "field 'shanchangLayout'");
    target.shanchangLayout = finder.castView(view, R.id.shanchangLayout, "field 'shanchangLayout'");
    view = finder.findRequiredView(source, R.id.jingliLayout, "field 'jingliLayout'");
    target.jingliLayout = finder.castView(view, R.id.jingliLayout, "field 'jingliLayout'");
    view = finder.findRequiredView(source, R.id.rongyuLayout, "field 'rongyuLayout'");
    target.rongyuLayout = finder.castView(view, R.id.rongyuLayout, "field 'rongyuLayout'");
    view = finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.iconIv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.keTv, "field 'keTv'");
    target.keTv = finder.castView(view, R.id.keTv, "field 'keTv'");
    view = finder.findRequiredView(source, R.id.hospitalInforTv, "field 'hospitalInforTv'");
    target.hospitalInforTv = finder.castView(view, R.id.hospitalInforTv, "field 'hospitalInforTv'");
    view = finder.findRequiredView(source, R.id.schoolInforTv, "field 'schoolInforTv'");
    target.schoolInforTv = finder.castView(view, R.id.schoolInforTv, "field 'schoolInforTv'");
    view = finder.findRequiredView(source, R.id.liyouTv, "field 'liyouTv'");
    target.liyouTv = finder.castView(view, R.id.liyouTv, "field 'liyouTv'");
    view = finder.findRequiredView(source, R.id.shanchuangTv, "field 'shanchuangTv'");
    target.shanchuangTv = finder.castView(view, R.id.shanchuangTv, "field 'shanchuangTv'");
    view = finder.findRequiredView(source, R.id.jingliTv, "field 'jingliTv'");
    target.jingliTv = finder.castView(view, R.id.jingliTv, "field 'jingliTv'");
    view = finder.findRequiredView(source, R.id.rongyuTv, "field 'rongyuTv'");
    target.rongyuTv = finder.castView(view, R.id.rongyuTv, "field 'rongyuTv'");
    view = finder.findRequiredView(source, R.id.sumbBtn, "field 'sumbBtn'");
    target.sumbBtn = finder.castView(view, R.id.sumbBtn, "field 'sumbBtn'");
  }

  /**
   * Clears every field that bind set, so a view-holding activity no longer keeps these view
   * references after unbinding; the fields are null again until the next bind.
   */
  @Override public void unbind(T target) {
    target.recommondLayout = null;
    target.shanchangLayout = null;
    target.jingliLayout = null;
    target.rongyuLayout = null;
    target.iconIv = null;
    target.nameTv = null;
    target.keTv = null;
    target.hospitalInforTv = null;
    target.schoolInforTv = null;
    target.liyouTv = null;
    target.shanchuangTv = null;
    target.jingliTv = null;
    target.rongyuTv = null;
    target.sumbBtn = null;
  }
}
