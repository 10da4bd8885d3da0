/*
 * Connects AttendanceActivity's fields to the views found in the source and routes title clicks to
 * its onClick handler. Each view is looked up by id, cast to the field's type and assigned. unbind
 * reverses the assignments. bind has to run before the activity touches any of these fields,
 * because they stay null until it does.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.AttendanceDayTrendView;
import cn.cyvenia.manageverson.ui.view.AttendanceDayTrendView_Bg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttendanceActivity$$ViewBinder<T extends AttendanceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that carries the description string if the layout
        // has no view with this id, so every view listed here must exist in the inflated layout.
        // castView fails the same way if the view is not of the field's declared type.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClick'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a fast double tap on the title reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.attendancedaytrendview, "field 'attendancedaytrendview'");
        target.attendancedaytrendview = finder.castView(view, R.id.attendancedaytrendview, "field 'attendancedaytrendview'");
        view = finder.findRequiredView(source, R.id.attendancedaytrendview_bg, "field 'attendancedaytrendview_bg'");
        target.attendancedaytrendview_bg = finder.castView(view, R.id.attendancedaytrendview_bg, "field 'attendancedaytrendview_bg'");
        view = finder.findRequiredView(source, R.id.lv_attendance, "field 'lv_attendance'");
        target.lv_attendance = finder.castView(view, R.id.lv_attendance, "field 'lv_attendance'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.layout_data, "field 'layout_data'");
        target.layout_data = finder.castView(view, R.id.layout_data, "field 'layout_data'");
        view = finder.findRequiredView(source, R.id.layout_nodata, "field 'layout_nodata'");
        target.layout_nodata = finder.castView(view, R.id.layout_nodata, "field 'layout_nodata'");
    }

    /**
     * Sets all seven bound fields to null, so the target stops referencing the views; the activity
     * must not use them after this.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.attendancedaytrendview = null;
        target.attendancedaytrendview_bg = null;
        target.lv_attendance = null;
        target.refreshLayout = null;
        target.layout_data = null;
        target.layout_nodata = null;
    }
}
