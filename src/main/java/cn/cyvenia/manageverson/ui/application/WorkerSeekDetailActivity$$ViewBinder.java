/*
 * Binds a worker-detail activity's views by resource id and wires the location icon's click to the
 * activity. bind looks up each view in the source, casts it into the matching field on the target,
 * and on the location icon installs a listener that forwards to target.onClick. unbind clears
 * those same fields. The fields are empty until bind runs, so the activity must bind before it
 * touches any of them.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.CircleImageView;

public class WorkerSeekDetailActivity$$ViewBinder<T extends WorkerSeekDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call gets a description string that ButterKnife puts in the error it
   * raises when the id is absent from the source. castView then checks the found view against the
   * field's declared type, such as CircleImageView for image_head.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_head, "field 'image_head'");
    target.image_head = finder.castView(view, R.id.image_head, "field 'image_head'");
    view = finder.findRequiredView(source, R.id.workname, "field 'workname'");
    target.workname = finder.castView(view, R.id.workname, "field 'workname'");
    view = finder.findRequiredView(source, R.id.tv_worker_orgname, "field 'tv_worker_orgname'");
    target.tv_worker_orgname = finder.castView(view, R.id.tv_worker_orgname, "field 'tv_worker_orgname'");
    view = finder.findRequiredView(source, R.id.tv_worker_laborgroupname, "field 'tv_worker_laborgroupname'");
    target.tv_worker_laborgroupname = finder.castView(view, R.id.tv_worker_laborgroupname, "field 'tv_worker_laborgroupname'");
    view = finder.findRequiredView(source, R.id.tv_worker_worktypename, "field 'tv_worker_worktypename'");
    target.tv_worker_worktypename = finder.castView(view, R.id.tv_worker_worktypename, "field 'tv_worker_worktypename'");
    view = finder.findRequiredView(source, R.id.tv_worker_gender, "field 'tv_worker_gender'");
    target.tv_worker_gender = finder.castView(view, R.id.tv_worker_gender, "field 'tv_worker_gender'");
    view = finder.findRequiredView(source, R.id.tv_worker_age, "field 'tv_worker_age'");
    target.tv_worker_age = finder.castView(view, R.id.tv_worker_age, "field 'tv_worker_age'");
    view = finder.findRequiredView(source, R.id.tv_worker_address, "field 'tv_worker_address'");
    target.tv_worker_address = finder.castView(view, R.id.tv_worker_address, "field 'tv_worker_address'");
    // The description names both the field and the method because this one view is also the click
    // source. The listener below is set on the found view held in view, not on the cast field.
    view = finder.findRequiredView(source, R.id.iv_worker_location, "field 'iv_worker_location' and method 'onClick'");
    target.iv_worker_location = finder.castView(view, R.id.iv_worker_location, "field 'iv_worker_location'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all nine bound view fields so the activity no longer holds its views. Non-view state
   * such as workerseekdetail is left untouched.
   */
  @Override public void unbind(T target) {
    target.image_head = null;
    target.workname = null;
    target.tv_worker_orgname = null;
    target.tv_worker_laborgroupname = null;
    target.tv_worker_worktypename = null;
    target.tv_worker_gender = null;
    target.tv_worker_age = null;
    target.tv_worker_address = null;
    target.iv_worker_location = null;
  }
}
