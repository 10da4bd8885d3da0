/*
 * Exercises the smoke detector list of the logged-in project, a detector's details, and the record
 * screen with its filter dialog. The list screen is built straight from an empty intent, so it
 * takes the project from the shared ShareDataUtils fields; the last test changes those fields to
 * switch project. The filter tests check which periods are offered for the span between start and
 * end dates, which one is checked, and that a start after the end is refused.
 */
package cn.cyvenia.manageverson.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.application.SmokeAlarmActivity;
import cn.cyvenia.manageverson.ui.application.SmokeAlarmDetailsActivity;
import cn.cyvenia.manageverson.ui.application.SmokeAlarmRecordActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** The smoke detectors of the project, one detector, and the filter of its records. */
public class SmokeAlarmTest extends FacilityTestCase {

    /**
     * Builds the list screen directly and waits for its first page of detectors.
     */
    private SmokeAlarmActivity open() {
        SmokeAlarmActivity a = Robolectric.buildActivity(SmokeAlarmActivity.class, new Intent()).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_smokealarm);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return a;
    }

    /** The record screen of the third detector of p1, reached by its row and the details' button. */
    private SmokeAlarmRecordActivity openRecords() {
        SmokeAlarmActivity a = open();
        tapRow((ListView) a.findViewById(R.id.lv_smokealarm), 2);
        SmokeAlarmDetailsActivity d = next(a, SmokeAlarmDetailsActivity.class);
        click(d.findViewById(R.id.tv_smokealarm_record));
        return next(d, SmokeAlarmRecordActivity.class);
    }

    /**
     * Whether the view with that id in the dialog is visible; an id the dialog lacks throws a
     * NullPointerException.
     */
    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((RadioButton) dialog.findViewById(id)).isChecked();
    }

    @Test
    public void detectorsPagedWithStateThenDetailsThenFilter() {
        // Blanks the state of detector 1 before the list loads, so row 1 has no known state.
        server.data("smoke.json").getAsJsonObject().getAsJsonArray("detectors").get(1).getAsJsonObject()
                .addProperty("DEVICESTATUS", "");
        SmokeAlarmActivity a = open();
        assertEquals("南湖花园一期", ((TextView) a.findViewById(R.id.tv_projectname)).getText().toString());
        ListView list = (ListView) a.findViewById(R.id.lv_smokealarm);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("A区 1栋101宿舍 | 正常", rows(list).get(0));
        assertEquals("A区 1栋103宿舍 | 低电量", rows(list).get(2));
        assertEquals("A区 1栋105宿舍 | 消警", rows(list).get(4));
        // a detector without a known state shows none, also in a row that showed another one
        View reused = list.getAdapter().getView(2, null, list);
        assertEquals("A区 1栋102宿舍", texts(list.getAdapter().getView(1, reused, list)));

        // a load-more that fails stops its spinner, and the next one loads the same page
        SmartRefreshLayout refresh = (SmartRefreshLayout) a.findViewById(R.id.refreshLayout);
        failedLoadMore(refresh, list, Constant.DORMITORYMANAGER);
        pull(refresh, list, -200);
        // 13 is the 10 rows of page one plus the 3 rows of page two.
        waitUntil(() -> list.getAdapter().getCount() == 13);
        assertEquals("B区 2栋201宿舍 | 正常", rows(list).get(12));

        tapRow(list, 2);
        SmokeAlarmDetailsActivity d = next(a, SmokeAlarmDetailsActivity.class);
        assertEquals("A区 1栋103宿舍", ((TextView) d.findViewById(R.id.tv_projectname)).getText().toString());
        assertEquals("YG-0103", ((TextView) d.findViewById(R.id.tv_smokealarm_equipmentnumber)).getText().toString());
        // The detector's state reaches the circle view as its private type field, 1 for this
        // detector.
        assertEquals("1", field(d.findViewById(R.id.circleshineview), "type"));

        click(d.findViewById(R.id.tv_smokealarm_record));
        SmokeAlarmRecordActivity r = next(d, SmokeAlarmRecordActivity.class);
        assertEquals("A区 1栋103宿舍", ((TextView) r.findViewById(R.id.tv_projectname)).getText().toString());
        assertEquals("设备编号:YG-0103", ((TextView) r.findViewById(R.id.tv_smokealarm_equipmentnumber)).getText().toString());
        click(r.findViewById(R.id.tv_title));
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        // The filter starts on a span of one week, from 2018-06-01 to 2018-06-08.
        assertEquals("2018-06-01", ((TextView) filter.findViewById(R.id.tv_smokealarm_record_starttime)).getText().toString());
        assertEquals("2018-06-08", ((TextView) filter.findViewById(R.id.tv_smokealarm_record_endtime)).getText().toString());
        // a week apart: day, week or month, day chosen
        assertTrue(checked(filter, R.id.rb_day));
        assertTrue(shown(filter, R.id.rb_month) && !shown(filter, R.id.rb_qtr) && !shown(filter, R.id.rb_year));
        // Confirming with the record button closes the dialog.
        click(filter.findViewById(R.id.tv_smokealarm_record));
        assertFalse(filter.isShowing());
    }

    @Test
    public void periodsFollowTheSpanAndAStartAfterTheEndIsRefused() {
        SmokeAlarmRecordActivity r = openRecords();
        click(r.findViewById(R.id.tv_title));
        Dialog filter = ShadowDialog.getLatestDialog();
        TextView start = filter.findViewById(R.id.tv_smokealarm_record_starttime);
        TextView end = filter.findViewById(R.id.tv_smokealarm_record_endtime);

        // more than 90 days: month, quarter or year; the user takes quarter
        click(end);
        // An end of 2018-12-31 makes the span from 2018-06-01 longer than 90 days.
        pickDate(2018, 12, 31);
        assertEquals("2018-12-31", end.getText().toString());
        assertTrue(!shown(filter, R.id.rb_day) && !shown(filter, R.id.rb_week) && shown(filter, R.id.rb_qtr));
        // With day hidden, month is the period checked.
        assertTrue(checked(filter, R.id.rb_month));
        click(filter.findViewById(R.id.rb_qtr));

        // 61 to 90 days: week or month; the hidden quarter gives way to week
        click(start);
        // From 2018-10-15 to 2018-12-31 is 16 + 30 + 31 = 77 days, inside 61 to 90.
        pickDate(2018, 10, 15);
        assertEquals("2018-10-15", start.getText().toString());
        assertTrue(!shown(filter, R.id.rb_qtr) && shown(filter, R.id.rb_week) && shown(filter, R.id.rb_month));
        assertTrue(checked(filter, R.id.rb_week));

        // a start after the end is refused and changes nothing
        click(start);
        // 2019-01-02 is after the end of 2018-12-31, so a toast is shown and the start keeps
        // 2018-10-15.
        pickDate(2019, 1, 2);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2018-10-15", start.getText().toString());
    }

    @Test
    public void detectorsAreThoseOfThePickedProject() {
        // The shared project fields are changed before the screen is built, so it fetches p2's
        // detectors, of which there is one.
        ShareDataUtils.orgid = "p2";
        ShareDataUtils.projectname = "南湖花园二期";
        SmokeAlarmActivity a = open();
        assertEquals("[C区 3栋101宿舍 | 正常]", rows((ListView) a.findViewById(R.id.lv_smokealarm)).toString());
    }
}
