/*
 * Covers the screen of today's people per group and the monthly summary it leads to: paging,
 * retries after a failed load-more, the calendar under a summary row, the year-and-month picker,
 * and the screens shown when there is no data. The tests log in either as a project manager or as
 * an admin with a picked project, then wait on adapter counts and visibility, since the fetches
 * complete asynchronously. Expected months and picker bounds are built from TODAY and LAST_YEAR.
 */
package cn.cyvenia.manageverson.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneId;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.Attendance;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.bean.AttendanceSummarizingMonthCalendar;
import cn.cyvenia.manageverson.ui.application.AttendanceActivity;
import cn.cyvenia.manageverson.ui.application.AttendanceDetailsActivity;
import cn.cyvenia.manageverson.ui.application.AttendanceSummarizingActivity;

/** Today's people per group, and the monthly summary with its calendar and month picker. */
public class AttendanceSummaryTest extends AttendanceTestCase {

    /**
     * Checks the first page of groups, a load-more that fails and then succeeds, a reload back to
     * page one, and the intent a tapped row sends to the details screen.
     */
    @Test
    public void todayShowsPeoplePerGroupPagesAndReloads() {
        AttendanceActivity today = openToday("xmadmin", null, null, null);
        ListView lv = (ListView) today.findViewById(R.id.lv_attendance);
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        assertEquals("钢筋一班 | 11人", row(lv, 0));
        assertEquals("木工一班 | 3人", row(lv, 1));
        // the chart got the groups: it is moved right of its axis labels
        View chart = today.findViewById(R.id.attendancedaytrendview);
        // The left margin only turns positive once the chart has received groups to draw.
        assertTrue(((RelativeLayout.LayoutParams) chart.getLayoutParams()).leftMargin > 0);

        SmartRefreshLayout refresh = (SmartRefreshLayout) today.findViewById(R.id.refreshLayout);
        // The list is scrolled to its end first so that a pull up loads more.
        scroll(lv, true);
        // a load-more that fails: the next one loads the same page
        down(Constant.GETATTENDANCEGROUP, true);
        pull(refresh, -400);
        waitUntil(() -> !refresh.isLoading());
        down(Constant.GETATTENDANCEGROUP, false);
        shadowOf(chart).clearWasInvalidated();
        pull(refresh, -400);
        // 12 is the 10 rows of page one plus the 2 rows of page two.
        waitUntil(() -> lv.getAdapter().getCount() == 12);
        assertTrue("the chart redraws with the next page's groups", shadowOf(chart).wasInvalidated());
        assertEquals("杂工班 | 2人", row(lv, 11));
        scroll(lv, false);
        pull(refresh, 400);
        // Back at the top, a pull down reloads from page one, so the count drops back to 10.
        waitUntil(() -> lv.getAdapter().getCount() == 10);

        tapRow(lv, 1);
        // The tap starts the details screen, and its intent carries the tapped Attendance under
        // the AttendanceDetails key, so row 1 gives group g02.
        Intent details = shadowOf(today).getNextStartedActivity();
        assertEquals(AttendanceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g02", ((Attendance) details.getSerializableExtra("AttendanceDetails")).LABORGROUPID);
    }

    @Test
    public void aProjectWithNobodyTodayShowsNoData() {
        AttendanceActivity today = openToday("admin", "p2", "001001002", "南湖花园二期");
        // p2 has nobody today, so the no-data layout is shown and the data layout is gone.
        waitUntil(() -> today.findViewById(R.id.layout_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, today.findViewById(R.id.layout_data).getVisibility());
    }

    @Test
    public void summaryShowsTheMonthItsCalendarAndOtherMonths() {
        AttendanceActivity today = openToday("xmadmin", null, null, null);
        click(today.findViewById(R.id.tv_title));
        AttendanceSummarizingActivity summary = next(today, AttendanceSummarizingActivity.class);
        ListView lv = (ListView) summary.findViewById(R.id.lv_attendance_summarizing);
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        // The summary opens on the current month, written as year, 年, month and 月.
        assertEquals(TODAY.getYear() + "年" + TODAY.getMonthValue() + "月", text(summary, R.id.time));
        assertEquals("钢筋一班 | 11人", row(lv, 0));
        // a load-more that fails: the next one loads the same page
        SmartRefreshLayout refresh = (SmartRefreshLayout) summary.findViewById(R.id.refreshLayout);
        // After the helper's failed load-more, the next pull up must still bring rows beyond the
        // first page of 10.
        failedLoadMore(refresh, lv, Constant.GETATTENDANCEMONTH);
        pull(refresh, lv, -400);
        waitUntil(() -> lv.getAdapter().getCount() > 10);
        scroll(lv, false);

        // a row opens its calendar of people per day under it; a second tap closes it
        tapRow(lv, 0);
        waitUntil(() -> grid(lv, 0).getVisibility() == View.VISIBLE);
        GridView calendar = grid(lv, 0);
        AttendanceSummarizingMonthCalendar first = (AttendanceSummarizingMonthCalendar) calendar.getAdapter().getItem(0);
        // The grid begins with blank cells up to the weekday of the 1st, and the first item's DATE
        // is 1 minus that count; a month starting on a Wednesday gives 3 blanks and DATE -2, and
        // the % 7 maps Sunday to 0, so weeks start on Sunday.
        int blanks = 1 - first.DATE;
        assertEquals(TODAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7, blanks);
        // Today's cell follows the blanks at index blanks + day - 1.
        AttendanceSummarizingMonthCalendar cell = (AttendanceSummarizingMonthCalendar) calendar.getAdapter()
                .getItem(blanks + TODAY.getDayOfMonth() - 1);
        assertEquals(TODAY.getDayOfMonth(), cell.DATE);
        // number holds the people counted on that day, 11 today.
        assertEquals("11", cell.number);
        tapRow(lv, 0);
        assertEquals(View.GONE, grid(lv, 0).getVisibility());

        // the month picker: year and month only, limited to the months with data
        click(summary.findViewById(R.id.select_dialog_time));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Inside the spinner row, the zh-CN locale set on the test class puts the year spinner
        // first and the day spinner third.
        ViewGroup spinners = (ViewGroup) ((ViewGroup) picker.getDatePicker().getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, spinners.getChildAt(0).getVisibility());
        assertEquals(View.GONE, spinners.getChildAt(2).getVisibility());
        // The hidden day spinner still keeps a valid day range.
        assertTrue(((NumberPicker) spinners.getChildAt(2)).getMaxValue() <= 31);
        // The bounds are midnight on the 1st of the earliest and latest months with data, last
        // October and the current month.
        assertEquals(millis(LAST_YEAR, 10), picker.getDatePicker().getMinDate());
        assertEquals(millis(TODAY.getYear(), TODAY.getMonthValue()), picker.getDatePicker().getMaxDate());
        // DatePicker months are zero-based, so 10 is November.
        picker.updateDate(LAST_YEAR, 10, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LAST_YEAR + "年11月", text(summary, R.id.time));
        // Waits for the refetch of November's summary.
        waitUntil(() -> row(lv, 0).equals("钢筋一班 | 10人"));
    }

    @Test
    public void summaryWithoutDataShowsNoDataAndItsNotes() {
        // p3 has no summary data, so the no-data layout shows, and the title icon opens a notes
        // dialog that the know button closes.
        AttendanceActivity today = openToday("admin", "p3", "001002001", "东城商业中心");
        click(today.findViewById(R.id.tv_title));
        AttendanceSummarizingActivity summary = next(today, AttendanceSummarizingActivity.class);
        waitUntil(() -> summary.findViewById(R.id.layout_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, summary.findViewById(R.id.layout_data).getVisibility());

        click(summary.findViewById(R.id.iv_title));
        Dialog notes = ShadowDialog.getLatestDialog();
        assertTrue(texts(notes.getWindow().getDecorView()).contains("考勤统计说明"));
        click(notes.findViewById(R.id.tv_know));
        assertFalse(notes.isShowing());
    }

    /**
     * getChildAt counts from the first visible row, so the position is shifted by
     * getFirstVisiblePosition; a row off screen yields null.
     */
    private static GridView grid(ListView lv, int position) {
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        return row.findViewById(R.id.gv_attandance_summarizing);
    }

    /**
     * Midnight on the 1st of a 1-based month in the system zone, in epoch milliseconds, the same
     * form as the DatePicker's min and max dates.
     */
    private static long millis(int year, int month) {
        return java.time.LocalDate.of(year, month, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
