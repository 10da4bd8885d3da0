/*
 * Wires the accumulative screen's three views into the target: bind looks each one up by id in
 * source and casts it into the matching field, and unbind sets the same fields back to null.
 */
package cn.cyvenia.manageverson.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;

public class TypeAccumulativeActivity$$ViewBinder<T extends TypeAccumulativeActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description if the id is absent, so the
		// layout must contain all three of these views.
		view = finder.findRequiredView(source, R.id.li_attendance_week, "field 'li_attendance_week'");
		target.li_attendance_week = finder.castView(view, R.id.li_attendance_week, "field 'li_attendance_week'");
		view = finder.findRequiredView(source, R.id.typeaccumulativeview, "field 'typeaccumulativeview'");
		target.typeaccumulativeview = finder.castView(view, R.id.typeaccumulativeview, "field 'typeaccumulativeview'");
		view = finder.findRequiredView(source, R.id.type_accumulative, "field 'type_accumulative'");
		target.type_accumulative = finder.castView(view, R.id.type_accumulative, "field 'type_accumulative'");
	}

	@Override public void unbind(T target) {
		target.li_attendance_week = null;
		target.typeaccumulativeview = null;
		target.type_accumulative = null;
	}
}
