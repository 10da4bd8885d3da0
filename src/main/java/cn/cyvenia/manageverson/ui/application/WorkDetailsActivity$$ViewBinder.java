/*
 * Fills the view fields of a WorkDetailsActivity from its layout and clears them again. bind looks
 * up each view by resource id through the ButterKnife finder, casts it to the declared field type
 * and stores it on the target. unbind sets the same thirteen fields back to null. The activity's
 * fields stay null until bind has run, so it has to happen before any code reads them.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

public class WorkDetailsActivity$$ViewBinder<T extends WorkDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking one of these ids fails here with the
   * quoted field description instead of leaving a null field. castView takes its result type from
   * the field being assigned, and a view of an unexpected class fails the cast with the same
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    view = finder.findRequiredView(source, R.id.tv_assignmentodd, "field 'tv_assignmentodd'");
    target.tv_assignmentodd = finder.castView(view, R.id.tv_assignmentodd, "field 'tv_assignmentodd'");
    view = finder.findRequiredView(source, R.id.tv_orgname, "field 'tv_orgname'");
    target.tv_orgname = finder.castView(view, R.id.tv_orgname, "field 'tv_orgname'");
    view = finder.findRequiredView(source, R.id.tv_worktypename, "field 'tv_worktypename'");
    target.tv_worktypename = finder.castView(view, R.id.tv_worktypename, "field 'tv_worktypename'");
    view = finder.findRequiredView(source, R.id.tv_implement_time, "field 'tv_implement_time'");
    target.tv_implement_time = finder.castView(view, R.id.tv_implement_time, "field 'tv_implement_time'");
    view = finder.findRequiredView(source, R.id.tv_assignperson, "field 'tv_assignperson'");
    target.tv_assignperson = finder.castView(view, R.id.tv_assignperson, "field 'tv_assignperson'");
    view = finder.findRequiredView(source, R.id.tv_create_name, "field 'tv_create_name'");
    target.tv_create_name = finder.castView(view, R.id.tv_create_name, "field 'tv_create_name'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = finder.castView(view, R.id.tv_describe, "field 'tv_describe'");
    view = finder.findRequiredView(source, R.id.tv_imageafter, "field 'tv_imageafter'");
    target.tv_imageafter = finder.castView(view, R.id.tv_imageafter, "field 'tv_imageafter'");
    view = finder.findRequiredView(source, R.id.tv_imagebefore, "field 'tv_imagebefore'");
    target.tv_imagebefore = finder.castView(view, R.id.tv_imagebefore, "field 'tv_imagebefore'");
    view = finder.findRequiredView(source, R.id.tv_describe_titil, "field 'tv_describe_titil'");
    target.tv_describe_titil = finder.castView(view, R.id.tv_describe_titil, "field 'tv_describe_titil'");
    view = finder.findRequiredView(source, R.id.gv_imagebefore, "field 'gv_imagebefore'");
    target.gv_imagebefore = finder.castView(view, R.id.gv_imagebefore, "field 'gv_imagebefore'");
    view = finder.findRequiredView(source, R.id.gv_imageafter, "field 'gv_imageafter'");
    target.gv_imageafter = finder.castView(view, R.id.gv_imageafter, "field 'gv_imageafter'");
  }

  /**
   * Clears exactly the fields that bind sets, so the target holds no view references afterwards. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_assignmentodd = null;
    target.tv_orgname = null;
    target.tv_worktypename = null;
    target.tv_implement_time = null;
    target.tv_assignperson = null;
    target.tv_create_name = null;
    target.tv_create_time = null;
    target.tv_describe = null;
    target.tv_imageafter = null;
    target.tv_imagebefore = null;
    target.tv_describe_titil = null;
    target.gv_imagebefore = null;
    target.gv_imageafter = null;
  }
}
