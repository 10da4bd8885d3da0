/*
 * Wires the attendance summary screen's views into an AttendanceSummarizingActivity. bind looks up
 * eight views by resource id, casts each one to its field type and stores it on the target. unbind
 * sets the same eight fields back to null. The title icon and the time selector also get debounced
 * click listeners, and both forward to the target's single onClick method, which tells them apart
 * by view id.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttendanceSummarizingActivity$$ViewBinder<T extends AttendanceSummarizingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id bound here must exist in the inflated view. The same view reference is then cast
    // and given the click listener.
    view = finder.findRequiredView(source, R.id.iv_title, "field 'iv_title' and method 'onClick'");
    target.iv_title = finder.castView(view, R.id.iv_title, "field 'iv_title'");
    // The debouncing listener drops rapid repeat taps, so a burst of clicks reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_attendance_summarizing, "field \'tv_attendance_summarizing\'");
    target.tv_attendance_summarizing = finder.castView(view, R.id.tv_attendance_summarizing, "field \'tv_attendance_summarizing\'");
    view = finder.findRequiredView(source, R.id.lv_attendance_summarizing, "field \'lv_attendance_summarizing\'");
    target.lv_attendance_summarizing = finder.castView(view, R.id.lv_attendance_summarizing, "field \'lv_attendance_summarizing\'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field \'refreshLayout\'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field \'refreshLayout\'");
    view = finder.findRequiredView(source, R.id.select_dialog_time, "field 'select_dialog_time' and method 'onClick'");
    target.select_dialog_time = finder.castView(view, R.id.select_dialog_time, "field 'select_dialog_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id is time but the field is tvTime, so renaming either side means changing this
    // pair.
    view = finder.findRequiredView(source, R.id.time, "field \'tvTime\'");
    target.tvTime = finder.castView(view, R.id.time, "field \'tvTime\'");
    view = finder.findRequiredView(source, R.id.layout_data, "field \'layout_data\'");
    target.layout_data = finder.castView(view, R.id.layout_data, "field \'layout_data\'");
    view = finder.findRequiredView(source, R.id.layout_nodata, "field \'layout_nodata\'");
    target.layout_nodata = finder.castView(view, R.id.layout_nodata, "field \'layout_nodata\'");
  }

  /**
   * After unbind each of these fields is null, so code that runs later must not touch them.
   */
  @Override public void unbind(T target) {
    target.iv_title = null;
    target.tv_attendance_summarizing = null;
    target.lv_attendance_summarizing = null;
    target.refreshLayout = null;
    target.select_dialog_time = null;
    target.tvTime = null;
    target.layout_data = null;
    target.layout_nodata = null;
  }
}
