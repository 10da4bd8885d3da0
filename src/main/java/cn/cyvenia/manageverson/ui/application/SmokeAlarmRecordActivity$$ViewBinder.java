/*
 * Generated ButterKnife binder for SmokeAlarmRecordActivity: bind looks up three views in the
 * source, assigns them to the activity's fields and routes clicks on the title view to the
 * activity's onClick, while unbind sets those fields back to null.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

public class SmokeAlarmRecordActivity$$ViewBinder<T extends SmokeAlarmRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so the activity's layout must contain all
        // three ids.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClick'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // The debouncing listener drops rapid repeat clicks before handing the click to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_projectname, "field 'tv_projectname'");
        target.tv_projectname = finder.castView(view, R.id.tv_projectname, "field 'tv_projectname'");
        view = finder.findRequiredView(source, R.id.tv_smokealarm_equipmentnumber, "field 'tv_smokealarm_equipmentnumber'");
        target.tv_smokealarm_equipmentnumber = finder.castView(view, R.id.tv_smokealarm_equipmentnumber, "field 'tv_smokealarm_equipmentnumber'");
    }

    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.tv_projectname = null;
        target.tv_smokealarm_equipmentnumber = null;
    }
}
