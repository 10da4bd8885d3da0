/*
 * Binds the five view fields of WorkListActivity to views found by id in the given source, and
 * clears them again on unbind. Each field is looked up with findRequiredView, which throws if the
 * layout lacks that id, and is then cast to the field's declared type with castView. No click
 * listeners are attached here.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.WorkStatisticsPieView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkListActivity$$ViewBinder<T extends WorkListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the activity's layout is set, since every id is looked up in source; the
   * message strings name the field for the error thrown when a view is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_blacklist, "field 'lv_blacklist'");
    target.lv_blacklist = finder.castView(view, R.id.lv_blacklist, "field 'lv_blacklist'");
    view = finder.findRequiredView(source, R.id.tv_worktitle, "field 'tv_worktitle'");
    target.tv_worktitle = finder.castView(view, R.id.tv_worktitle, "field 'tv_worktitle'");
    view = finder.findRequiredView(source, R.id.workstatisticspieview, "field 'workstatisticspieview'");
    target.workstatisticspieview = finder.castView(view, R.id.workstatisticspieview, "field 'workstatisticspieview'");
  }

  /**
   * Drops the references to the five bound views so the activity stops holding them once unbound.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.refreshLayout = null;
    target.lv_blacklist = null;
    target.tv_worktitle = null;
    target.workstatisticspieview = null;
  }
}
