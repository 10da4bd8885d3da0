package cn.cyvenia.manageverson.c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.application.AttendanceActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/**
 * Area c's tests: the attendance screens as a Chinese user reaches them (the month picker hides its day spinner by
 * position, which holds for the zh-CN order). The stand-in's data (c_attendance.json) is relative to today.
 */
@Config(qualifiers = "zh-rCN")
abstract class CTestCase extends AppTestCase {
    static final LocalDate TODAY = LocalDate.now();
    static final int LAST_YEAR = TODAY.getYear() - 1;

    @Before
    public void freshStatics() {
        ShareDataUtils.orgid = "";
        ShareDataUtils.orgcode = "";
        ShareDataUtils.projectname = "";
        ShareDataUtils.JUDGE = "";
        MyApplication.activitys.clear();
    }

    /**
     * ButterKnife drops a click while its static flag is off; a click turns it off and posts the runnable that turns
     * it on again, which is lost when a test ends before the looper runs it (the per-test looper reset).
     */
    @Before
    public void clicksEnabled() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap on a view, and the looper run after it. */
    static void click(View v) {
        v.performClick();
        settle();
    }

    /**
     * Logs in, opens the 应用 tab and taps tile 0 考勤信息. With a project (orgs.json ID) it is first picked on the home
     * page, as the project choice leaves it.
     */
    static AttendanceActivity openToday(String account, String project, String code, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.denglu).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        settle();
        if (project != null) {
            ShareDataUtils.orgid = project;
            ShareDataUtils.orgcode = code;
            ShareDataUtils.projectname = name;
            ShareDataUtils.JUDGE = "0";
        }
        // the tab 应用 (what a tap on it selects)
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();
        GridView grid = (GridView) main.findViewById(R.id.gv_application);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return next(main, AttendanceActivity.class);
    }

    /** A finger drag over the view: positive dy pulls down, negative pulls up. */
    static void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y + dy, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(move);
        v.dispatchTouchEvent(up);
        down.recycle();
        move.recycle();
        up.recycle();
    }

    /** Scrolls the list to its end or its top, laid out. */
    static void scroll(ListView lv, boolean toEnd) {
        lv.setSelection(toEnd ? lv.getAdapter().getCount() - 1 : 0);
        settle();
    }

    /** The texts of one row as the list's adapter draws it. */
    static String row(ListView lv, int position) {
        return texts(lv.getAdapter().getView(position, null, lv));
    }

    static void tapRow(ListView lv, int position) {
        shadowOf(lv).performItemClick(position);
        settle();
    }

    /** The list of the dialog shown last, once it has rows. */
    static ListView dialogList() {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_attendance_details_person_show);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    /** "N天" of each row of the year view, summed. */
    static float sum(ListView lv) {
        float total = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            String[] cells = row(lv, i).split(" \\| ");
            total += Float.parseFloat(cells[1].replace("天", ""));
        }
        return total;
    }
}
