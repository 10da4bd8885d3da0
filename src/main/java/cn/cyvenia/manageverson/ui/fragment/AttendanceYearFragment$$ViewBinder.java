/*
 * Connects the attendance-year fragment's fields to its layout. bind looks up four views by id in
 * the given source and stores each one on the target, cast to that field's type; unbind sets the
 * same four fields back to null.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.AttendanceYearTrendView;
import cn.cyvenia.manageverson.ui.view.AttendanceYearTrendView_Bg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttendanceYearFragment$$ViewBinder<T extends AttendanceYearFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's required lookup fails with the quoted field description when an id is absent,
   * and castView fails the same way on a type mismatch, so a layout missing any of these ids stops
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.attendanceyeartrendview_bg, "field 'attendanceyeartrendview_bg'");
    target.attendanceyeartrendview_bg = (AttendanceYearTrendView_Bg) finder.castView(view, R.id.attendanceyeartrendview_bg, "field 'attendanceyeartrendview_bg'");
    view = (View) finder.findRequiredView(source, R.id.attendanceyeartrendview, "field 'attendanceyeartrendview'");
    target.attendanceyeartrendview = (AttendanceYearTrendView) finder.castView(view, R.id.attendanceyeartrendview, "field 'attendanceyeartrendview'");
    view = (View) finder.findRequiredView(source, R.id.li_attendance_year, "field 'li_attendance_year'");
    target.li_attendance_year = (ListView) finder.castView(view, R.id.li_attendance_year, "field 'li_attendance_year'");
    view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Only the references are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.attendanceyeartrendview_bg = null;
    target.attendanceyeartrendview = null;
    target.li_attendance_year = null;
    target.refreshLayout = null;
  }
}
