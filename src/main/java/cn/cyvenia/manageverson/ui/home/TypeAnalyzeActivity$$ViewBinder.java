/*
 * Wires TypeAnalyzeActivity's four views from source into its fields and routes clicks on the
 * accumulative text view to target.onClick. Unbind nulls those same fields.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyvenia.manageverson.R;

public class TypeAnalyzeActivity$$ViewBinder<T extends TypeAnalyzeActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.li_attendance_week, "field 'li_attendance_week'");
		target.li_attendance_week = finder.castView(view, R.id.li_attendance_week, "field 'li_attendance_week'");
		view = finder.findRequiredView(source, R.id.total_number, "field 'total_number'");
		target.total_number = finder.castView(view, R.id.total_number, "field 'total_number'");
		// The description names both the field and the onClick method because this view also gets
		// the click listener set just below.
		view = finder.findRequiredView(source, R.id.tv_typeaccumulative, "field 'tv_typeaccumulative' and method 'onClick'");
		target.tv_typeaccumulative = finder.castView(view, R.id.tv_typeaccumulative, "field 'tv_typeaccumulative'");
		// DebouncingOnClickListener ignores clicks that arrive in quick succession after one is
		// handled, so a double tap starts TypeAccumulativeActivity only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layou_top_home, "field 'layou_top_home'");
		target.layou_top_home = finder.castView(view, R.id.layou_top_home, "field 'layou_top_home'");
	}

	@Override public void unbind(T target) {
		target.li_attendance_week = null;
		target.total_number = null;
		target.tv_typeaccumulative = null;
		target.layou_top_home = null;
	}
}
