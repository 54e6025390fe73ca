/*
 * Binds eight view fields of a ProDiagDetailActivity to the views found under their layout ids in
 * the given source, and clears the same fields on unbind. bind looks each id up through the
 * ButterKnife Finder, which names the field in its error text if the view is absent. It then casts
 * the view to the field's type. unbind nulls the fields in the same order, so the activity stops
 * holding the views.
 */
package com.yi.android.android.app.ac.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.android.R;

/**
 * ButterKnifeProcessor
 * reflect class
 */
@SuppressWarnings("all")
public class ProDiagDetailActivity$$ViewBinder<T extends com.yi.android.android.app.ac.pro.ProDiagDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.avatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
    // The layout id here is name, not expertname, and lhmoneyEt below comes from moneyEt, so a
    // field's name alone does not tell which view it gets.
    target.expertname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'expertname'"), R.id.name, "field 'expertname'");
    target.hospital = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hospital, "field 'hospital'"), R.id.hospital, "field 'hospital'");
    target.serviceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'"), R.id.serviceName, "field 'serviceName'");
    target.summaryTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.summaryTv, "field 'summaryTv'"), R.id.summaryTv, "field 'summaryTv'");
    target.expertmoneyEt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.expertMoneyEt, "field 'expertmoneyEt'"), R.id.expertMoneyEt, "field 'expertmoneyEt'");
    target.lhmoneyEt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.moneyEt, "field 'lhmoneyEt'"), R.id.moneyEt, "field 'lhmoneyEt'");
    target.pationCostTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pationCostTv, "field 'pationCostTv'"), R.id.pationCostTv, "field 'pationCostTv'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.expertname = null;
    target.hospital = null;
    target.serviceName = null;
    target.summaryTv = null;
    target.expertmoneyEt = null;
    target.lhmoneyEt = null;
    target.pationCostTv = null;
  }
}
