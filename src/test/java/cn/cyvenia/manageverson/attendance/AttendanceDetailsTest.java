/*
 * Drives the attendance details screen through its year and month views, reached both from today's
 * group list and from a day of the monthly summary calendar. Each test opens the screen through
 * the AttendanceTestCase helpers, switches person and date in its dialogs, and waits with
 * waitUntil for each reload before reading rows, because the fetches finish asynchronously.
 * Expected counts and sums are derived from TODAY, so they still hold when today sits near the
 * start of a month or a year. Chart redraws are checked by clearing a view's invalidated flag
 * before a switch and reading it after.
 */
package cn.cyvenia.manageverson.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.application.AttendanceActivity;
import cn.cyvenia.manageverson.ui.application.AttendanceDetailsActivity;
import cn.cyvenia.manageverson.ui.application.AttendanceSummarizingActivity;

/** A group's details by year and by month, for the group or one member. */
public class AttendanceDetailsTest extends AttendanceTestCase {

    /**
     * Opens group row 0 from today's list, narrows to one member, switches to the current month,
     * then goes back to the whole group; each switch is followed by a wait on the adapter count
     * its new fetch should give.
     */
    @Test
    public void yearThenPersonThenMonthReloadEach() {
        AttendanceActivity today = openToday("xmadmin", null, null, null);
        ListView groups = (ListView) today.findViewById(R.id.lv_attendance);
        // Ten rows is the first page of groups; tapping before that page arrives would hit an
        // empty adapter.
        waitUntil(() -> groups.getAdapter().getCount() == 10);
        tapRow(groups, 0);
        AttendanceDetailsActivity details = next(today, AttendanceDetailsActivity.class);
        assertEquals("年度", text(details, R.id.tv_date));
        assertEquals("钢筋一班", text(details, R.id.tv_person));
        ListView year = list(details, R.id.li_attendance_year);
        // The year view has one row per month from January through the current month, so its count
        // equals the month number, e.g. 7 in July.
        assertEquals(TODAY.getMonthValue(), year.getAdapter().getCount());
        assertEquals("一月", row(year, 0).split(" \\| ")[0]);
        // The group's yearly total is kept so it can be compared with the single member's total
        // later.
        float group = sum(year);
        View yearChart = details.findViewById(R.id.attendanceyeartrendview);
        // Clearing the flag here means the later wasInvalidated check only sees redraws caused by
        // picking the member.
        shadowOf(yearChart).clearWasInvalidated();

        // one member: 徐长江 works 08:00-17:00 on the last three days
        click(details.findViewById(R.id.select_dialog_time));
        ListView people = dialogList();
        // ten a page: the last member comes when the list is scrolled to its end
        scroll(people, true);
        // Two pages make 12 rows: the group entry at index 0 followed by the members, so index 11
        // is the last member.
        waitUntil(() -> people.getAdapter().getCount() == 12);
        assertEquals("钢筋一班", row(people, 0));
        tapRow(people, 11);
        assertEquals("徐长江", text(details, R.id.tv_person));
        int days = 0;
        // Counts which of today, yesterday and the day before fall in the current year; on 1
        // January only today does, giving 1.
        for (int i = 0; i < 3; i++) {
            days += TODAY.minusDays(i).getYear() == TODAY.getYear() ? 1 : 0;
        }
        // Each counted day runs 08:00 to 17:00, which is 9 hours, so three days in the year give
        // an expected sum of 27.
        float expected = 9f * days;
        waitUntil(() -> sum(year) == expected);
        // The group's total includes other people's days, so it must be larger than the one
        // member's.
        assertTrue(group > expected);
        assertTrue("the year chart redraws the member's months", shadowOf(yearChart).wasInvalidated());

        // this month: the member's clock records, newest day last
        click(details.findViewById(R.id.select_dialog_date));
        ListView dates = dialogList();
        // The date dialog holds a year entry at index 0 and then every month so far, so it has
        // month number plus one rows, and index month number is the current month.
        assertEquals(TODAY.getMonthValue() + 1, dates.getAdapter().getCount());
        tapRow(dates, TODAY.getMonthValue());
        settle();
        ListView records = list(details, R.id.li_attendance_month);
        int inMonth = 0;
        // Walks from two days ago up to today, counting the days in this month; on the 2nd only
        // the 1st and 2nd count, giving 2.
        for (int i = 2; i >= 0; i--) {
            inMonth += TODAY.minusDays(i).getMonth() == TODAY.getMonth() ? 1 : 0;
        }
        // Each day gives two rows, an entry row and an exit row.
        int count = 2 * inMonth;
        waitUntil(() -> records.getAdapter().getCount() == count);
        // The oldest counted day is inMonth - 1 days back and comes first because records run
        // newest day last; with inMonth 2 on the 2nd that is day 1.
        String day = String.valueOf(TODAY.minusDays(inMonth - 1).getDayOfMonth());
        assertEquals(day + " | 徐长江 | 进场 | 08:00:00", row(records, 0));
        // A day's second row leaves out the day and the name and carries only the exit and its
        // time.
        assertEquals("出场 | 17:00:00", row(records, 1));
        View chart = details.findViewById(R.id.attendancemonthtrendview);
        // A positive left margin shows the month chart was laid out beside its axis labels after
        // it received data.
        assertTrue(((RelativeLayout.LayoutParams) chart.getLayoutParams()).leftMargin > 0);
        shadowOf(chart).clearWasInvalidated();

        // the members are fetched again for the new date: each once
        click(details.findViewById(R.id.select_dialog_time));
        ListView again = dialogList();
        scroll(again, true);
        // The wait uses >= rather than == so that repeated rows from a second fetch would still be
        // collected and caught by the distinct check below.
        waitUntil(() -> again.getAdapter().getCount() >= 12);
        settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < again.getAdapter().getCount(); i++) {
            names.add(row(again, i));
        }
        assertEquals(12, names.size());
        // A set of the same size proves that no name appears twice after the member pages are
        // fetched again.
        assertEquals(12, new HashSet<>(names).size());
        tapRow(again, 0);
        assertEquals("钢筋一班", text(details, R.id.tv_person));
        // the month chart draws the group's bars, not the member's
        waitUntil(() -> records.getAdapter().getCount() > count);
        assertTrue("the month chart redraws the group's days", shadowOf(chart).wasInvalidated());
    }

    /**
     * Starts from a project whose latest data lies in December of last year, enters the details
     * from a day of the summary calendar, and checks paging, a failed refresh and the year view.
     */
    @Test
    public void aDayOfAnEarlierYearOpensThatYearsMonths() {
        AttendanceActivity today = openToday("admin", "p2", "001001002", "南湖花园二期");
        click(today.findViewById(R.id.tv_title));
        AttendanceSummarizingActivity summary = next(today, AttendanceSummarizingActivity.class);
        ListView lv = (ListView) summary.findViewById(R.id.lv_attendance_summarizing);
        // This project's summary holds two groups.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        // the last month with data is the one shown
        assertEquals(LAST_YEAR + "年12月", text(summary, R.id.time));
        assertEquals("幕墙班 | 2人", row(lv, 0));
        tapRow(lv, 0);
        View row = lv.getChildAt(0);
        GridView calendar = row.findViewById(R.id.gv_attandance_summarizing);
        waitUntil(() -> calendar.getVisibility() == View.VISIBLE);
        // Clicks position 10 of the calendar grid; the details screen then opens on the whole
        // month that holds that day.
        calendar.performItemClick(null, 10, 10);

        // the whole December of last year
        AttendanceDetailsActivity details = next(summary, AttendanceDetailsActivity.class);
        assertEquals("十二月", text(details, R.id.tv_date));
        ListView records = list(details, R.id.li_attendance_month);
        // Record rows begin with the day of the month, here 2.
        assertEquals("2 | 程德胜 | 进场 | 08:00:00", row(records, 0));
        // the group's two members fit in the person list: no further page is asked for
        click(details.findViewById(R.id.select_dialog_time));
        // The group entry plus two members gives 3 rows, and page staying at 1 shows that a short
        // first page asks for no second one.
        assertEquals(3, dialogList().getAdapter().getCount());
        assertEquals(1, details.page);
        // The dialog is dismissed so that the date dialog opened below becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // a pull down whose request fails ends as well
        SmartRefreshLayout refresh = (SmartRefreshLayout) records.getParent();
        // The PERSONATTENDANCE endpoint is marked down around the pull, and the wait shows the
        // refreshing state still ends when the request fails.
        down(Constant.PERSONATTENDANCE, true);
        pull(refresh, records, 400);
        waitUntil(() -> !refresh.isRefreshing());
        // Restored here so that the year fetch after the date switch succeeds.
        down(Constant.PERSONATTENDANCE, false);

        click(details.findViewById(R.id.select_dialog_date));
        ListView dates = dialogList();
        // For an earlier year all twelve months are offered, plus the year entry at index 0, which
        // makes 13.
        assertEquals(13, dates.getAdapter().getCount());
        assertEquals("十二月", row(dates, 12));
        tapRow(dates, 0);
        assertEquals("年度", text(details, R.id.tv_date));
        ListView year = list(details, R.id.li_attendance_year);
        assertEquals(12, year.getAdapter().getCount());
        // last year's: 程德胜 9 h and 曹建平 10.5 h on November 10-20
        assertEquals("十月 | 0天", row(year, 9));
        // November 10 to 20 is 11 days, and (9 + 10.5) × 11 = 214.5; October has no records and
        // shows 0.
        assertEquals("十一月 | 214.5天", row(year, 10));
    }

    /**
     * Waits until the view exists, has an adapter and holds rows, then returns it, so callers get
     * a list already filled by its fetch.
     */
    private static ListView list(AttendanceDetailsActivity a, int id) {
        waitUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter() != null
                && ((ListView) a.findViewById(id)).getAdapter().getCount() > 0);
        return (ListView) a.findViewById(id);
    }
}
