/*
 * Connects a VideoFragment to its view tree. bind looks up the four slot layouts and four labels
 * by id, stores them in the fragment's fields and sends clicks on the layouts to the fragment's
 * single onClick. unbind clears the same eight fields, so bind has to run before the fragment
 * reads any of them.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so if the layout lacks any of the eight ids,
   * binding fails with an exception naming the field from the description string. castView then
   * assigns the view with the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlayout_video0, "field 'rlayout_video0' and method 'onClick'");
    target.rlayout_video0 = finder.castView(view, R.id.rlayout_video0, "field 'rlayout_video0'");
    // DebouncingOnClickListener drops clicks that come too soon after one it has just handled and
    // passes the rest to the fragment's shared onClick, which tells the slots apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_video1, "field 'rlayout_video1' and method 'onClick'");
    target.rlayout_video1 = finder.castView(view, R.id.rlayout_video1, "field 'rlayout_video1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_video2, "field 'rlayout_video2' and method 'onClick'");
    target.rlayout_video2 = finder.castView(view, R.id.rlayout_video2, "field 'rlayout_video2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_video3, "field 'rlayout_video3' and method 'onClick'");
    target.rlayout_video3 = finder.castView(view, R.id.rlayout_video3, "field 'rlayout_video3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The labels are bound as fields only; no click listener is attached to them.
    view = finder.findRequiredView(source, R.id.tv_video0, "field 'tv_video0'");
    target.tv_video0 = finder.castView(view, R.id.tv_video0, "field 'tv_video0'");
    view = finder.findRequiredView(source, R.id.tv_video1, "field 'tv_video1'");
    target.tv_video1 = finder.castView(view, R.id.tv_video1, "field 'tv_video1'");
    view = finder.findRequiredView(source, R.id.tv_video2, "field 'tv_video2'");
    target.tv_video2 = finder.castView(view, R.id.tv_video2, "field 'tv_video2'");
    view = finder.findRequiredView(source, R.id.tv_video3, "field 'tv_video3'");
    target.tv_video3 = finder.castView(view, R.id.tv_video3, "field 'tv_video3'");
  }

  /**
   * Clears all eight view fields so the fragment keeps no references to the old view tree; the
   * listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rlayout_video0 = null;
    target.rlayout_video1 = null;
    target.rlayout_video2 = null;
    target.rlayout_video3 = null;
    target.tv_video0 = null;
    target.tv_video1 = null;
    target.tv_video2 = null;
    target.tv_video3 = null;
  }
}
