/*
 * Binds the inspection screen's views by id into the activity's fields and routes clicks on the
 * date text and on the date icon to the activity's onClick; unbind nulls the four stored fields.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

public class InspectionActivity$$ViewBinder<T extends InspectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.lv_blacklist, "field 'lv_blacklist'");
    target.lv_blacklist = finder.castView(view, R.id.lv_blacklist, "field 'lv_blacklist'");
    view = finder.findRequiredView(source, R.id.tv_inspectiontitle, "field 'tv_inspectiontitle'");
    target.tv_inspectiontitle = finder.castView(view, R.id.tv_inspectiontitle, "field 'tv_inspectiontitle'");
    view = finder.findRequiredView(source, R.id.tv_inspectiontime, "field 'tv_inspectiontime' and method 'onClick'");
    target.tv_inspectiontime = finder.castView(view, R.id.tv_inspectiontime, "field 'tv_inspectiontime'");
    // Each click that gets through is passed to doClick, which hands the clicked view to
    // target.onClick so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon is only looked up to attach the listener and has no field, which is why unbind
    // clears four fields and not five.
    view = finder.findRequiredView(source, R.id.iv_inspectiontime, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.lv_blacklist = null;
    target.tv_inspectiontitle = null;
    target.tv_inspectiontime = null;
  }
}
