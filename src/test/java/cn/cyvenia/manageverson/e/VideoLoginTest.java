package cn.cyvenia.manageverson.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;

/** Job 1: the video login at start (MainActivity) and from the 视频监控 tile (ApplicationFragment). */
public class VideoLoginTest extends VideoTestCase {

    /** Logs in, lets the start-up video login of the MainActivity the login starts answer, and opens the 应用 tab. */
    private MainActivity startOnApplicationTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText("xmadmin");
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.denglu).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        settle();
        // the user taps the 应用 tab (under Robolectric, setCurrentTab)
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    private static void tapVideoTile(MainActivity main) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_application);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        settle();
    }

    @Test
    public void loginAtStartLetsTheTileOpenTheWall() {
        MainActivity main = startOnApplicationTab();
        assertTrue(MainActivity.isOpenVedio);

        tapVideoTile(main);
        next(main, VedioMonitoringDetailsActivity.class);
    }

    @Test
    public void tileLogsInWhenTheStartLoginWasRefused() throws Exception {
        platformUsers("YOUR_USERNAME", "YOUR_PASSWORD");
        MainActivity main = startOnApplicationTab();
        assertFalse(MainActivity.isOpenVedio);

        tapVideoTile(main);
        waitUntil(() -> MainActivity.isOpenVedio);
        next(main, VedioMonitoringDetailsActivity.class);
    }

    @Test
    public void refusedTileLoginToastsAndOpensNothing() throws Exception {
        platformUsers();
        MainActivity main = startOnApplicationTab();

        tapVideoTile(main);
        assertEquals("连接视频列表失败", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isOpenVedio);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
