/*
 * Generated ButterKnife binder that fills the four view fields of SelectProjectActivity2 from the
 * inflated layout and clears them again. In bind, each field is found by its id and then cast to
 * the field's declared type; unbind sets the same four fields to null.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

public class SelectProjectActivity2$$ViewBinder<T extends SelectProjectActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name is
    // the one its error reports.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_selectproject, "field 'lv_selectproject'");
    target.lv_selectproject = finder.castView(view, R.id.lv_selectproject, "field 'lv_selectproject'");
    view = finder.findRequiredView(source, R.id.et_selectproject_seek, "field 'et_selectproject_seek'");
    target.et_selectproject_seek = finder.castView(view, R.id.et_selectproject_seek, "field 'et_selectproject_seek'");
    view = finder.findRequiredView(source, R.id.iv_selectproject_seek, "field 'iv_selectproject_seek'");
    target.iv_selectproject_seek = finder.castView(view, R.id.iv_selectproject_seek, "field 'iv_selectproject_seek'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views, so they must not be used
    // after unbind.
    target.refreshLayout = null;
    target.lv_selectproject = null;
    target.et_selectproject_seek = null;
    target.iv_selectproject_seek = null;
  }
}
