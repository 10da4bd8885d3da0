/*
 * Binds the three views of the smoke alarm list layout to the activity's fields and releases them
 * again. bind looks up each id in the source, fails through findRequiredView when the id is
 * absent, and casts the view to the field's type. unbind nulls the same three fields, so they can
 * be read only between bind and unbind.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmokeAlarmActivity$$ViewBinder<T extends SmokeAlarmActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_projectname, "field 'tv_projectname'");
        target.tv_projectname = finder.castView(view, R.id.tv_projectname, "field 'tv_projectname'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.lv_smokealarm, "field 'lv_smokealarm'");
        target.lv_smokealarm = finder.castView(view, R.id.lv_smokealarm, "field 'lv_smokealarm'");
    }

    /**
     * Only the fields are cleared; no listener is set in bind, so there is nothing else to remove.
     */
    @Override public void unbind(T target) {
        target.tv_projectname = null;
        target.refreshLayout = null;
        target.lv_smokealarm = null;
    }
}
