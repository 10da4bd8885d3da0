/*
 * Binds the view with id refreshLayout from the activity's layout into the activity's
 * refreshLayout field, and unbind sets that field back to null.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkPlaceDetailActivity$$ViewBinder<T extends WorkPlaceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the string only names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
  }
}
