/*
 * Binds the activity's refresh layout, search field and search icon to their views by id, and
 * clears them again. bind has to run before the activity uses those three fields, and unbind sets
 * them back to null.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SwithWorkPlaceActivity$$ViewBinder<T extends cn.cyvenia.manageverson.ui.home.SwithWorkPlaceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and cast to its field's type. The field name is passed along so
   * that Butter Knife can name the field when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.et_swithworkplace_seek, "field 'et_swithworkplace_seek'");
    target.et_swithworkplace_seek = finder.castView(view, R.id.et_swithworkplace_seek, "field 'et_swithworkplace_seek'");
    view = finder.findRequiredView(source, R.id.iv_swithworkplace_seek, "field 'iv_swithworkplace_seek'");
    target.iv_swithworkplace_seek = finder.castView(view, R.id.iv_swithworkplace_seek, "field 'iv_swithworkplace_seek'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.et_swithworkplace_seek = null;
    target.iv_swithworkplace_seek = null;
  }
}
