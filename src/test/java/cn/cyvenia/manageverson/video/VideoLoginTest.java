/*
 * Checks the video platform login made when MainActivity starts and the retry made by the 视频监控
 * tile, observed through the static flag MainActivity.isOpenVedio. startOnApplicationTab logs in
 * as xmadmin, opens the 应用 tab and pops the activity the start-up login started. This leaves
 * next() to see only what the tile starts. Default data lets the start login through. The second
 * test's user list refuses the start login but lets the tile's login in, and an empty list refuses
 * both.
 */
package cn.cyvenia.manageverson.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity;

/** The video login at start (MainActivity) and from the 视频监控 tile (ApplicationFragment). */
public class VideoLoginTest extends VideoTestCase {

    /** Logs in, lets the start-up video login of the MainActivity the login starts answer, and opens the 应用 tab. */
    private MainActivity startOnApplicationTab() {
        MainActivity main = logInToMain("xmadmin", "123456");
        tab(main, 1);
        // Popping this start leaves the queue empty, so later checks see only activities the tile
        // opens.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    private static void tapVideoTile(MainActivity main) {
        // Position 5 of gv_application is the video tile.
        tap((AdapterView<?>) main.findViewById(R.id.gv_application), 5);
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
        // The tile's login answers later, so the flag is polled before the wall is expected to
        // open.
        waitUntil(() -> MainActivity.isOpenVedio);
        next(main, VedioMonitoringDetailsActivity.class);
    }

    @Test
    public void refusedTileLoginToastsAndOpensNothing() throws Exception {
        platformUsers();
        MainActivity main = startOnApplicationTab();

        tapVideoTile(main);
        // With an empty user list, the toast and the unset flag are checked without waiting, and
        // no activity may have been started.
        assertEquals("连接视频列表失败", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isOpenVedio);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
