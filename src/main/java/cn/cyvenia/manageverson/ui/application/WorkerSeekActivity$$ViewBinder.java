/*
 * Binds the search icon, the name field and the result list of WorkerSeekActivity by id. Each
 * lookup throws if the view is missing. The icon also gets a click listener that forwards to the
 * activity's onClick.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

public class WorkerSeekActivity$$ViewBinder<T extends WorkerSeekActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_worker_seek, "field 'iv_worker_seek' and method 'onClick'");
    target.iv_worker_seek = finder.castView(view, R.id.iv_worker_seek, "field 'iv_worker_seek'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so one fast double tap sends a single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_worker_seek_name, "field 'et_worker_seek_name'");
    target.et_worker_seek_name = finder.castView(view, R.id.et_worker_seek_name, "field 'et_worker_seek_name'");
    view = finder.findRequiredView(source, R.id.lv_blacklist, "field 'lv_blacklist'");
    target.lv_blacklist = finder.castView(view, R.id.lv_blacklist, "field 'lv_blacklist'");
  }

  /**
   * Clears the three bound view references.
   */
  @Override public void unbind(T target) {
    target.iv_worker_seek = null;
    target.et_worker_seek_name = null;
    target.lv_blacklist = null;
  }
}
