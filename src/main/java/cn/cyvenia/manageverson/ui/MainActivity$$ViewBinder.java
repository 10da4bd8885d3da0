/*
 * ButterKnife binder for MainActivity: bind finds the view with the platform tabhost id, fails if
 * it is absent, and casts it into mTabhost; unbind clears that field.
 */
package cn.cyvenia.manageverson.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.ui.view.TabFragmentHost;

public class MainActivity$$ViewBinder<T extends cn.cyvenia.manageverson.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabhost'");
    target.mTabhost = (TabFragmentHost) finder.castView(view, android.R.id.tabhost, "field 'mTabhost'");
  }

  @Override
  public void unbind(T target) {
    target.mTabhost = null;
  }
}
