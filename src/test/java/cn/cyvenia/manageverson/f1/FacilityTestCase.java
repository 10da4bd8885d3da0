package cn.cyvenia.manageverson.f1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** Area f1's tests: the project manager of p1 (xmadmin) logged in; his project is the one the screens show. */
abstract class FacilityTestCase extends AppTestCase {
    private static LoginActivity login;

    @Before
    public void pickProject() throws Exception {
        // ButterKnife's click debouncing is static: a tap whose re-enabling was never run (a test that ended right
        // after it) would swallow the next test's first tap
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        ShareDataUtils.orgid = "p1";
        ShareDataUtils.projectname = "南湖花园一期";
        ShareDataUtils.JUDGE = "XM";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText("xmadmin");
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.denglu).performClick();
        waitUntil(login::isFinishing);
    }

    /** Opens the home screen the login started, its 应用 tab (the second) and taps tile number tile: the screen it opens. */
    static <T extends Activity> T openTile(int tile, Class<T> type) {
        MainActivity main = next(login, MainActivity.class);
        settle();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();
        GridView grid = (GridView) main.findViewById(R.id.gv_application);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        return next(main, type);
    }

    /** The texts of each row the list's adapter shows. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the view and lets what it posts run. */
    static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts of each row the list shows on screen. */
    static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** Taps row position of the list, as a finger does. */
    static View tap(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return row;
    }

    /** A finger pulls the list's refresh layout up at the list's end (load more). */
    static void pullUp(View refreshLayout, ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Picks a date (month 1-12) in the date picker the last tap opened and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A field the screen keeps to itself (what a chart draws from). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
