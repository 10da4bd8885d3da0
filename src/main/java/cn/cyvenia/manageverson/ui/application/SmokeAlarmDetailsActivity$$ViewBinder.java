/*
 * Binds three views of the smoke alarm detail layout to the activity's fields and forwards taps on
 * the record button to the activity's onClick. The button is looked up only to attach its
 * listener, so it has no field of its own. unbind therefore clears just the three fields that bind
 * set.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.CircleShineView;

public class SmokeAlarmDetailsActivity$$ViewBinder<T extends SmokeAlarmDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_projectname, "field 'tv_projectname'");
        target.tv_projectname = finder.castView(view, R.id.tv_projectname, "field 'tv_projectname'");
        view = finder.findRequiredView(source, R.id.tv_smokealarm_equipmentnumber, "field 'tv_smokealarm_equipmentnumber'");
        target.tv_smokealarm_equipmentnumber = finder.castView(view, R.id.tv_smokealarm_equipmentnumber, "field 'tv_smokealarm_equipmentnumber'");
        view = finder.findRequiredView(source, R.id.circleshineview, "field 'circleshineview'");
        target.circleshineview = finder.castView(view, R.id.circleshineview, "field 'circleshineview'");
        // ButterKnife's debouncing listener drops clicks that come in quick succession, so a
        // double tap opens the record screen once.
        view = finder.findRequiredView(source, R.id.tv_smokealarm_record, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The click listener set in bind is not removed here, only the three field references.
     */
    @Override public void unbind(T target) {
        target.tv_projectname = null;
        target.tv_smokealarm_equipmentnumber = null;
        target.circleshineview = null;
    }
}
