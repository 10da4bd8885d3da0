/*
 * Binds the two views that WaterElectricityActivity needs. bind finds the chart view and the
 * expandable list by resource id in the source, requires both, and casts them into the activity's
 * fields. unbind clears those fields to null so the activity drops its references to the views.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.WaterElectricityView;

public class WaterElectricityActivity$$ViewBinder<T extends WaterElectricityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waterelectricityview, "field 'waterelectricityview'");
    target.waterelectricityview = finder.castView(view, R.id.waterelectricityview, "field 'waterelectricityview'");
    view = finder.findRequiredView(source, R.id.lv_water_electrivity, "field 'lv_water_electrivity'");
    target.lv_water_electrivity = finder.castView(view, R.id.lv_water_electrivity, "field 'lv_water_electrivity'");
  }

  @Override public void unbind(T target) {
    target.waterelectricityview = null;
    target.lv_water_electrivity = null;
  }
}
