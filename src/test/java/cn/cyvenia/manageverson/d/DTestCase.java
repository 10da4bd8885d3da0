package cn.cyvenia.manageverson.d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.stub.StubServer;

/** What the tests of area d share: opening a tile, the project chosen on the home page, pulls and row taps. */
public abstract class DTestCase extends AppTestCase {

    /**
     * ButterKnife's debounced clicks stay off until a runnable posted by the last click runs; a test that ended right
     * after such a click leaves them off for the next one.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void finishPosted() {
        settle();
    }

    /** Forgets the activities started so far (e.g. the main screen started by the login). */
    static void forgetStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The project as the home page's project choice leaves it. */
    static void chooseProject(String orgcode, String name) {
        ShareDataUtils.orgcode = orgcode;
        ShareDataUtils.orgcode4 = "";
        ShareDataUtils.projectname = name;
        ShareDataUtils.JUDGE = "0";
    }

    /**
     * Logs in, picks the project on the home page (orgcode null: none) and taps that tile of the 应用 tab; the screen
     * the tile opened.
     */
    static <T extends Activity> T openTile(String account, String orgcode, String name, int tile, Class<T> type) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.denglu).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        settle();
        if (orgcode != null) {
            chooseProject(orgcode, name);
        }
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();
        GridView grid = (GridView) main.findViewById(R.id.gv_application);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        return next(main, type);
    }

    /** A finger drag over the view: positive dy pulls down, negative pulls up. */
    static void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y + dy, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The list of that id once it has rows. */
    static ListView rows(Activity a, int id) {
        waitUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter().getCount() > 0);
        return (ListView) a.findViewById(id);
    }

    /** The texts of one row as the list's adapter draws it. */
    static String row(ListView lv, int position) {
        return texts(lv.getAdapter().getView(position, null, lv));
    }

    /** The same account logs in on another device, which ends the app's session. */
    static void logInElsewhere(StubServer server, String account, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "ntsjlaborplatapp2/rest/manageradmin/managerlogin").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("account=" + account + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new IOException("login " + c.getResponseCode());
        }
        c.getInputStream().close();
    }

    static void tapRow(ListView lv, int position) {
        shadowOf(lv).performItemClick(position);
    }
}
