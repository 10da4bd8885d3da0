/*
 * Binds the five views that VideoSelectProjectActivity uses. bind looks each one up in the source
 * by its resource id, casts it to its field's type and stores it on the target. unbind sets the
 * same fields back to null.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoSelectProjectActivity$$ViewBinder<T extends VideoSelectProjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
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
    // Clearing the fields drops the target's references to the views. Any use of them after this
    // sees null.
    target.iv_back = null;
    target.refreshLayout = null;
    target.lv_selectproject = null;
    target.et_selectproject_seek = null;
    target.iv_selectproject_seek = null;
  }
}
