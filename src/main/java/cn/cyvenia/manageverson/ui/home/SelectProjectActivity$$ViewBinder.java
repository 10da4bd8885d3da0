/*
 * Copies the four views of the project-picking screen into the activity's fields, casting each one
 * to its field's type, and clears those same fields again on unbind.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Filled in when onActivityStart calls ButterKnife.bind(this). Each findRequiredView fails if its
 * id is missing, so all four views must exist in activity_selectproject_list before the activity can
 * start.
 */
public class SelectProjectActivity$$ViewBinder<T extends SelectProjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each lookup in turn, so each view is cast into its field before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_selectproject, "field 'lv_selectproject'");
    target.lv_selectproject = (ListView) finder.castView(view, R.id.lv_selectproject, "field 'lv_selectproject'");
    view = finder.findRequiredView(source, R.id.et_selectproject_seek, "field 'et_selectproject_seek'");
    target.et_selectproject_seek = (EditText) finder.castView(view, R.id.et_selectproject_seek, "field 'et_selectproject_seek'");
    view = finder.findRequiredView(source, R.id.iv_selectproject_seek, "field 'iv_selectproject_seek'");
    target.iv_selectproject_seek = (ImageView) finder.castView(view, R.id.iv_selectproject_seek, "field 'iv_selectproject_seek'");
  }

  /**
   * Clears exactly the four fields that bind sets.
   */
  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views, so any code that touches
    // them after unbind meets null.
    target.refreshLayout = null;
    target.lv_selectproject = null;
    target.et_selectproject_seek = null;
    target.iv_selectproject_seek = null;
  }
}
