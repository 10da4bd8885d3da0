/*
 * Binds the single-video screen's surface view, text view and back button by resource id into the
 * target activity's fields, and nulls them again on unbind. findRequiredView throws, naming the
 * quoted field, if the layout lacks that id. castView converts the view to each field's declared
 * type.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.CustomSurfaceView;

public class VedioMonitoringDetailsSingleActivity$$ViewBinder<T extends VedioMonitoringDetailsSingleActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_sur_player, "field 'item_sur_player'");
        target.item_sur_player = finder.castView(view, R.id.item_sur_player, "field 'item_sur_player'");
        view = finder.findRequiredView(source, R.id.tv_video, "field 'tv_video'");
        target.tv_video = finder.castView(view, R.id.tv_video, "field 'tv_video'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    }

    @Override public void unbind(T target) {
        target.item_sur_player = null;
        target.tv_video = null;
        target.iv_back = null;
    }
}
