/*
 * Looks up four required views in the source by id and stores each one, cast to its field's type,
 * into the blacklist activity's fields; unbind sets the same four fields back to null. bind has to
 * run before the activity touches any of these fields.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BlacklistActivity$$ViewBinder<T extends BlacklistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error Butter Knife raises when the id is missing from
    // the source.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ed_blacklist_search, "field 'ed_blacklist_search'");
    target.ed_blacklist_search = finder.castView(view, R.id.ed_blacklist_search, "field 'ed_blacklist_search'");
    view = finder.findRequiredView(source, R.id.lv_blacklist, "field 'lv_blacklist'");
    target.lv_blacklist = finder.castView(view, R.id.lv_blacklist, "field 'lv_blacklist'");
    view = finder.findRequiredView(source, R.id.search_black, "field 'mSearch_black'");
    target.mSearch_black = finder.castView(view, R.id.search_black, "field 'mSearch_black'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.ed_blacklist_search = null;
    target.lv_blacklist = null;
    target.mSearch_black = null;
  }
}
