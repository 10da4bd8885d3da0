/*
 * Looks up each required view of the paged video screen by resource id and stores it in the
 * matching field of the target activity, and nulls those fields again on unbind. bind reuses one
 * local view variable for every lookup. findRequiredView throws, naming the quoted field, when the
 * layout lacks that id. castView converts the found view to the field's declared type. unbind
 * clears exactly the ten fields that bind set, so it is only meaningful after a bind.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.NoPreloadViewPager;

public class VedioMonitoringDetailsActivity3$$ViewBinder<T extends VedioMonitoringDetailsActivity3> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_Player, "field 'vp_Player'");
        target.vp_Player = finder.castView(view, R.id.vp_Player, "field 'vp_Player'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        view = finder.findRequiredView(source, R.id.iv_previous_page, "field 'iv_previous_page'");
        target.iv_previous_page = finder.castView(view, R.id.iv_previous_page, "field 'iv_previous_page'");
        view = finder.findRequiredView(source, R.id.iv_next_page, "field 'iv_next_page'");
        target.iv_next_page = finder.castView(view, R.id.iv_next_page, "field 'iv_next_page'");
        // The five indicator fields are declared as plain View, so the found view is assigned
        // directly without a cast.
        view = finder.findRequiredView(source, R.id.view_video1, "field 'view_video1'");
        target.view_video1 = view;
        view = finder.findRequiredView(source, R.id.view_video2, "field 'view_video2'");
        target.view_video2 = view;
        view = finder.findRequiredView(source, R.id.view_video3, "field 'view_video3'");
        target.view_video3 = view;
        view = finder.findRequiredView(source, R.id.view_video4, "field 'view_video4'");
        target.view_video4 = view;
        view = finder.findRequiredView(source, R.id.view_video5, "field 'view_video5'");
        target.view_video5 = view;
    }

    /**
     * After this runs, any use of these fields in the activity would hit null until the next bind.
     */
    @Override public void unbind(T target) {
        target.vp_Player = null;
        target.tv_title = null;
        target.toolbar_title = null;
        target.iv_previous_page = null;
        target.iv_next_page = null;
        target.view_video1 = null;
        target.view_video2 = null;
        target.view_video3 = null;
        target.view_video4 = null;
        target.view_video5 = null;
    }
}
