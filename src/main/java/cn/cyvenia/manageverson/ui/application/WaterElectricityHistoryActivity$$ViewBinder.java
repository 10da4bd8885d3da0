/*
 * Wires the activity's chart view and four text views to their layout ids. bind finds each view in
 * the source, casts it to the field's type and stores it on the target, and unbind clears the same
 * five fields.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.WaterElectricityHistoryView;

public class WaterElectricityHistoryActivity$$ViewBinder<T extends cn.cyvenia.manageverson.ui.application.WaterElectricityHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so ButterKnife throws if any of the five ids is absent from
   * the inflated layout; the description string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waterelectricityhistoryview, "field 'waterelectricityhistoryview'");
    target.waterelectricityhistoryview = finder.castView(view, R.id.waterelectricityhistoryview, "field 'waterelectricityhistoryview'");
    view = finder.findRequiredView(source, R.id.tv_water_address, "field 'tv_water_address'");
    target.tv_water_address = finder.castView(view, R.id.tv_water_address, "field 'tv_water_address'");
    view = finder.findRequiredView(source, R.id.tv_equipment_num, "field 'tv_equipment_num'");
    target.tv_equipment_num = finder.castView(view, R.id.tv_equipment_num, "field 'tv_equipment_num'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_curr_num, "field 'tv_curr_num'");
    target.tv_curr_num = finder.castView(view, R.id.tv_curr_num, "field 'tv_curr_num'");
  }

  /**
   * Must clear exactly the fields that bind sets, so any new binding needs its matching null here.
   */
  @Override public void unbind(T target) {
    target.waterelectricityhistoryview = null;
    target.tv_water_address = null;
    target.tv_equipment_num = null;
    target.tv_state = null;
    target.tv_curr_num = null;
  }
}
