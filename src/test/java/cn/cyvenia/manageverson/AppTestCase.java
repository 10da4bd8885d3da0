package cn.cyvenia.manageverson;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.cyvenia.manageverson.bean.LoginBean;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.stub.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in: one server per test class, reset before each test, and
 * pointed at by the app's setting "manageverson.server" (read by MyApplication at start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("manageverson.server", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("manageverson.server");
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** The selection and the other statics as at a fresh start, before each test and left so for the ones after. */
    @Before
    @After
    public void freshStatics() {
        ShareDataUtils.orgid = "";
        ShareDataUtils.orgid4 = "";
        ShareDataUtils.orgcode = "";
        ShareDataUtils.orgcode4 = "";
        ShareDataUtils.projectname = "";
        ShareDataUtils.JUDGE = "";
        ShareDataUtils.choogeFunction = 1;
        ShareDataUtils.mProjectList = new ArrayList<>();
        MainActivity.isOpenVedio = false;
        MyApplication.activitys.clear();
    }

    /**
     * ButterKnife drops a click while its static flag is off; a click turns it off and posts the runnable that turns
     * it on again, which is lost when a test ends before the looper runs it (the per-test looper reset).
     */
    @Before
    public void clicksEnabled() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** While on, the stand-in drops each request to the endpoint (path below Constant.Comm) unanswered, as a lost connection does. */
    public static void down(String path, boolean on) {
        if (on) {
            server.down.add(StubServer.COMM_PATH + path);
        } else {
            server.down.remove(StubServer.COMM_PATH + path);
        }
    }

    /** A pull up on the list while the endpoint is down: waits until its spinner stops, then lets the endpoint answer. */
    public static void failedLoadMore(SmartRefreshLayout refresh, ListView list, String path) {
        down(path, true);
        pull(refresh, list, -400);
        waitUntil(() -> !refresh.isLoading());
        down(path, false);
    }

    /** The device has no network until the test ends: the app's connectivity check answers false. */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (replies of the stand-in arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets pending replies arrive and be handled, for when nothing visible is expected to change. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the login screen, types account and password and taps 登录. */
    public static LoginActivity typeLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.denglu).performClick();
        return login;
    }

    /** Logs in through the login screen as the program does, and returns the login the app stored. */
    public static LoginBean logIn(String account, String password) {
        waitUntil(typeLogin(account, password)::isFinishing);
        return MyApplication.loginbean;
    }

    /** The project manager of p1 (xmadmin) logs in with his project chosen; the login screen, finished. */
    public static LoginActivity logInToP1() {
        ShareDataUtils.orgid = "p1";
        ShareDataUtils.projectname = "南湖花园一期";
        ShareDataUtils.JUDGE = "XM";
        LoginActivity login = typeLogin("xmadmin", "123456");
        waitUntil(login::isFinishing);
        return login;
    }

    /** Logs in through the login screen and opens the MainActivity it starts, with the home tab loaded. */
    public static MainActivity logInToMain(String account, String password) {
        LoginActivity login = typeLogin(account, password);
        waitUntil(login::isFinishing);
        return toMain(login);
    }

    /** Opens the MainActivity the finished login started, with the home tab loaded. */
    public static MainActivity toMain(LoginActivity login) {
        MainActivity main = next(login, MainActivity.class);
        settle();
        waitUntil(() -> texts(main.findViewById(android.R.id.tabcontent)).contains("个)"));
        return main;
    }

    /** The user taps the tab at index (0 首页, 1 应用, 2 我的); under Robolectric's TabHost a tap is setCurrentTab. */
    public static View tab(MainActivity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        settle();
        return main.findViewById(android.R.id.tabcontent);
    }

    /** Opens the 应用 tab, taps tile number tile and starts the screen it opens. */
    public static <T extends Activity> T openTile(MainActivity main, int tile, Class<T> type) {
        tab(main, 1);
        tap((GridView) main.findViewById(R.id.gv_application), tile);
        return next(main, type);
    }

    /** The project picker's choice of a project. */
    public static void pickProject(String orgid, String orgcode, String name) {
        ShareDataUtils.orgid = orgid;
        ShareDataUtils.orgcode = orgcode;
        ShareDataUtils.projectname = name;
        ShareDataUtils.JUDGE = "0";
    }

    /** The next intent the activity started, passing over those without a component (e.g. a permission request). */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * The simple class name of the activity started last (null when none was), taking every started intent off the
     * list; requests without a component (the permission requests) are passed over.
     */
    public static String started(Activity from) {
        Intent intent = nextStarted(from);
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue;
        }
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Starts the activity that the given activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drags a finger over the view from y0 to y1, as a pull down (y1 > y0) or a pull up (y1 < y0). */
    public static void drag(View v, float y0, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y0, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, y1, 0));
    }

    /** A finger pulls the list's refresh layout down (dy > 0, list at its top) or up (dy < 0, list scrolled to its end). */
    public static void pull(View refreshLayout, ListView list, int dy) {
        list.setSelection(dy < 0 ? list.getAdapter().getCount() - 1 : 0);
        settle();
        drag(refreshLayout, 300, 300 + dy);
    }

    /** A finger drag over the middle of the view: positive dy pulls down, negative pulls up. */
    public static void pull(View v, float dy) {
        drag(v, v.getHeight() / 2f, v.getHeight() / 2f + dy);
    }

    /** A tap on a view, and the looper run after it. */
    public static void click(View v) {
        v.performClick();
        settle();
    }

    /** Taps row position of the list as the list's adapter draws it. */
    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** A finger taps row position of the list, the row laid out on screen (as the adapter draws it when none is). */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Picks a date (month 1-12) in the date picker the last tap opened and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The texts of each row the list's adapter shows, as the list draws them. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The texts of one row as the list's adapter draws it. */
    public static String row(ListView lv, int position) {
        return texts(lv.getAdapter().getView(position, null, lv));
    }

    /** The text of the text view of that id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, in order, joined by " | ". */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(b.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
