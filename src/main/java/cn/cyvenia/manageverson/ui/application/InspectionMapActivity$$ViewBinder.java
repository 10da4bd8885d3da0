/*
 * Binds InspectionMapActivity's views at runtime. bind looks up three required views by id and
 * casts them into the activity's fields. It gives the date text and the date icon debounced click
 * listeners, which ignore rapid repeat taps, and both call target.onClick. unbind nulls the same
 * three fields so the activity no longer holds them.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

public class InspectionMapActivity$$ViewBinder<T extends InspectionMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_number, "field 'layout_number'");
    target.layout_number = finder.castView(view, R.id.layout_number, "field 'layout_number'");
    view = finder.findRequiredView(source, R.id.tv_inspectiontitle, "field 'tv_inspectiontitle'");
    target.tv_inspectiontitle = finder.castView(view, R.id.tv_inspectiontitle, "field 'tv_inspectiontitle'");
    view = finder.findRequiredView(source, R.id.tv_inspectiontime, "field 'tv_inspectiontime' and method 'onClick'");
    target.tv_inspectiontime = finder.castView(view, R.id.tv_inspectiontime, "field 'tv_inspectiontime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The icon is required but kept in no field; only its click is wired, to the same handler as
    // the date text, which tells the two apart by id.
    view = finder.findRequiredView(source, R.id.iv_inspectiontime, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.layout_number = null;
    target.tv_inspectiontitle = null;
    target.tv_inspectiontime = null;
  }
}
