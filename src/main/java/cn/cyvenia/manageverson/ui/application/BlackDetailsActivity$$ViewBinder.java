/*
 * Binds the three TextViews of the blacklist details screen by id into a BlackDetailsActivity and
 * nulls them again in unbind; no listeners are attached.
 */
package cn.cyvenia.manageverson.ui.application;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

public class BlackDetailsActivity$$ViewBinder<T extends BlackDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if an id is missing, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field \'toolbar_title\'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field \'toolbar_title\'");
    view = finder.findRequiredView(source, R.id.blackdetails_name, "field \'blackdetails_name\'");
    target.blackdetails_name = finder.castView(view, R.id.blackdetails_name, "field \'blackdetails_name\'");
    view = finder.findRequiredView(source, R.id.blackdetails_address, "field \'blackdetails_address\'");
    target.blackdetails_address = finder.castView(view, R.id.blackdetails_address, "field \'blackdetails_address\'");
  }

  @Override public void unbind(T target) {
    target.toolbar_title = null;
    target.blackdetails_name = null;
    target.blackdetails_address = null;
  }
}
