/*
 * Connects AttendanceDetailsActivity to its layout. bind looks up six views by ID in the given
 * source, casts each into the matching field of the target, and makes the date and person
 * selectors forward clicks to the target's onClick. unbind clears those same fields to null.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

public class AttendanceDetailsActivity$$ViewBinder<T extends AttendanceDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field, when an ID is absent from the source, so
   * every one of these views must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_dialog_date, "field 'select_dialog_date' and method 'onClick'");
    target.select_dialog_date = finder.castView(view, R.id.select_dialog_date, "field 'select_dialog_date'");
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current one, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.select_dialog_time, "field 'select_dialog_time' and method 'onClick'");
    target.select_dialog_time = finder.castView(view, R.id.select_dialog_time, "field 'select_dialog_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tv_person'");
    target.tv_person = finder.castView(view, R.id.tv_person, "field 'tv_person'");
    view = finder.findRequiredView(source, R.id.attendance_framelayout, "field 'attendance_framelayout'");
    target.attendance_framelayout = finder.castView(view, R.id.attendance_framelayout, "field 'attendance_framelayout'");
    view = finder.findRequiredView(source, R.id.layout_nodata, "field 'layout_nodata'");
    target.layout_nodata = finder.castView(view, R.id.layout_nodata, "field 'layout_nodata'");
  }

  /**
   * Nulls each bound field so the target keeps no view references after unbinding; the click
   * listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.select_dialog_date = null;
    target.tv_date = null;
    target.select_dialog_time = null;
    target.tv_person = null;
    target.attendance_framelayout = null;
    target.layout_nodata = null;
  }
}
