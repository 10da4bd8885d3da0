/*
 * Looks up four views by resource id in the given source, casts each to its declared type and
 * assigns it to the matching field of an AttendanceMonthFragment. unbind sets those same fields
 * back to null. The fragment calls ButterKnife.bind right after inflating its layout, and that
 * call runs this binding.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.view.AttendanceMonthTrendView;
import cn.cyvenia.manageverson.ui.view.AttendanceMonthTrendView_Bg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttendanceMonthFragment$$ViewBinder<T extends AttendanceMonthFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws, naming the field from the description, when the id is absent, and
    // castView throws when the view has a different type. A layout lacking any of these ids stops
    // binding at that point.
    View view;
    view = finder.findRequiredView(source, R.id.attendancemonthtrendview_bg, "field 'attendancemonthtrendview_bg'");
    target.attendancemonthtrendview_bg = finder.<AttendanceMonthTrendView_Bg>castView(view, R.id.attendancemonthtrendview_bg, "field 'attendancemonthtrendview_bg'");
    view = finder.findRequiredView(source, R.id.attendancemonthtrendview, "field 'attendancemonthtrendview'");
    target.attendancemonthtrendview = finder.<AttendanceMonthTrendView>castView(view, R.id.attendancemonthtrendview, "field 'attendancemonthtrendview'");
    view = finder.findRequiredView(source, R.id.li_attendance_month, "field 'li_attendance_month'");
    target.li_attendance_month = finder.<ListView>castView(view, R.id.li_attendance_month, "field 'li_attendance_month'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.<SmartRefreshLayout>castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views; any later use of them sees
    // null.
    target.attendancemonthtrendview_bg = null;
    target.attendancemonthtrendview = null;
    target.li_attendance_month = null;
    target.refreshLayout = null;
  }
}
