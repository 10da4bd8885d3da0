/*
 * Binds the two views that VedioMonitoringListActivity needs. bind looks up the refresh layout and
 * the list view by resource id in the given source, requires both to exist, and casts them into
 * the activity's fields. unbind sets the same fields back to null so the activity stops holding
 * the views.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VedioMonitoringListActivity$$ViewBinder<T extends VedioMonitoringListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_vediomonitoring, "field 'lv_vediomonitoring'");
    target.lv_vediomonitoring = finder.castView(view, R.id.lv_vediomonitoring, "field 'lv_vediomonitoring'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.lv_vediomonitoring = null;
  }
}
