/*
 * Binds the video detail screen's views for ButterKnife. bind looks up each of the ten views by
 * resource id in the given source and stores it in the target's package-visible field. unbind
 * clears those same fields, so the two methods must cover the same set.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.NoPreloadViewPager;

public class VedioMonitoringDetailsActivity$$ViewBinder<T extends cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here instead of
   * leaving a null field. The typed fields go through castView, while the five page-indicator
   * views are stored as plain View.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view = (View) finder.findRequiredView(source, R.id.vp_Player, "field 'vp_Player'");
    target.vp_Player = ((NoPreloadViewPager)finder.castView(view, R.id.vp_Player, "field 'vp_Player'"));
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = ((TextView)finder.castView(view, R.id.tv_title, "field 'tv_title'"));
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = ((TextView)finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'"));
    view = (View) finder.findRequiredView(source, R.id.iv_previous_page, "field 'iv_previous_page'");
    target.iv_previous_page = ((ImageView)finder.castView(view, R.id.iv_previous_page, "field 'iv_previous_page'"));
    view = (View) finder.findRequiredView(source, R.id.iv_next_page, "field 'iv_next_page'");
    target.iv_next_page = ((ImageView)finder.castView(view, R.id.iv_next_page, "field 'iv_next_page'"));
    view = (View) finder.findRequiredView(source, R.id.view_video1, "field 'view_video1'");
    target.view_video1 = view;
    view = (View) finder.findRequiredView(source, R.id.view_video2, "field 'view_video2'");
    target.view_video2 = view;
    view = (View) finder.findRequiredView(source, R.id.view_video3, "field 'view_video3'");
    target.view_video3 = view;
    view = (View) finder.findRequiredView(source, R.id.view_video4, "field 'view_video4'");
    target.view_video4 = view;
    view = (View) finder.findRequiredView(source, R.id.view_video5, "field 'view_video5'");
    target.view_video5 = view;
  }

  @Override
  public void unbind(T target)
  {
    // Nulling each reference lets the activity drop its views after unbinding; the list mirrors
    // bind one for one.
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
