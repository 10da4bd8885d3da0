/*
 * Looks up each annotated view of a ProjectImplementActivity in its layout and stores it in the
 * matching field, then clears those same fields on unbind. ButterKnife.bind(this) in the activity
 * drives bind, and both methods must cover the same five fields.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProjectImplementActivity$$ViewBinder<T extends ProjectImplementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout; castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.lv_project_implement, "field 'lv_project_implement'");
    target.lv_project_implement = finder.castView(view, R.id.lv_project_implement, "field 'lv_project_implement'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_approachnum, "field 'tv_approachnum'");
    target.tv_approachnum = finder.castView(view, R.id.tv_approachnum, "field 'tv_approachnum'");
    view = finder.findRequiredView(source, R.id.tv_cumulativenum, "field 'tv_cumulativenum'");
    target.tv_cumulativenum = finder.castView(view, R.id.tv_cumulativenum, "field 'tv_cumulativenum'");
    view = finder.findRequiredView(source, R.id.tv_nowsum, "field 'tv_nowsum'");
    target.tv_nowsum = finder.castView(view, R.id.tv_nowsum, "field 'tv_nowsum'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any use of these fields in the activity throws a NullPointerException.
    target.lv_project_implement = null;
    target.refreshLayout = null;
    target.tv_approachnum = null;
    target.tv_cumulativenum = null;
    target.tv_nowsum = null;
  }
}
