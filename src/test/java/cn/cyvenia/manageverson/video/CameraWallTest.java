/*
 * Tests the camera wall screen against the cameras the platform lists for a picked project. Each
 * test logs in, logs into the video platform and usually picks project p1 before starting the
 * wall, then reads the grid that cells(wall, n) returns. A cell's tv_video stays shown while its
 * camera has not started playing. The tests cover paging four cameras at a time, one camera per
 * page after a tap, a last page with one camera, retrying the offline camera, the project switch,
 * and which cameras follow the orgcode sent.
 */
package cn.cyvenia.manageverson.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Collections;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity;
import cn.cyvenia.manageverson.ui.home.VideoSelectProjectActivity;

/**
 * The camera wall (VedioMonitoringDetailsActivity) with the cameras getMonitor lists for the picked project
 * (p1: five cameras, the second one offline).
 */
public class CameraWallTest extends VideoTestCase {

    /**
     * The tv_video of cell i, shown until that camera plays; for the offline camera it stays as
     * the tap target that retries.
     */
    private static View retry(GridView cells, int i) {
        return cells.getChildAt(i).findViewById(R.id.tv_video);
    }

    /**
     * A page dot counts as pressed when its background was inflated from
     * circle_video_choose_pressed.
     */
    private static boolean dotPressed(VedioMonitoringDetailsActivity wall, int id) {
        return shadowOf(wall.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.circle_video_choose_pressed;
    }

    @Test
    public void wallShowsFourCamerasAPageAndOneOnTap() {
        logIn("xmadmin", "123456");
        platformLogin();
        pickProjectP1();
        VedioMonitoringDetailsActivity wall = startWall(VedioMonitoringDetailsActivity.class);

        GridView cells = cells(wall, 4);
        // Cells 0, 2 and 3 start playing; cell 1, the offline camera, never does.
        waitUntil(() -> !shown(retry(cells, 0)) && !shown(retry(cells, 2)) && !shown(retry(cells, 3)));
        assertTrue("the offline camera keeps its play text", shown(retry(cells, 1)));
        assertEquals("南湖花园一期", ((TextView) wall.findViewById(R.id.toolbar_title)).getText().toString());
        // Five cameras at four per page give two page dots, so view_video2 is shown and
        // view_video3 is not.
        assertTrue(shown(wall.findViewById(R.id.view_video2)));
        assertFalse(shown(wall.findViewById(R.id.view_video3)));

        // Tapping the third cell switches to one camera per page: one column, five dots, and the
        // third dot pressed, because that camera is now on page 3.
        cells.getChildAt(2).findViewById(R.id.item_sur_player).performClick();
        GridView one = cells(wall, 1);
        assertEquals(1, one.getNumColumns());
        waitUntil(() -> !shown(retry(one, 0)));
        assertTrue(shown(wall.findViewById(R.id.view_video5)));
        assertTrue(dotPressed(wall, R.id.view_video3));

        // Tapping the single view goes back to four per page in two columns, with the first dot
        // pressed.
        one.getChildAt(0).findViewById(R.id.item_sur_player).performClick();
        GridView back = cells(wall, 4);
        assertEquals(2, back.getNumColumns());
        assertTrue(dotPressed(wall, R.id.view_video1));
    }

    @Test
    public void lastPageWithOneCameraPlaysIt() throws Exception {
        logIn("xmadmin", "123456");
        platformLogin();
        pickProjectP1();
        VedioMonitoringDetailsActivity wall = startWall(VedioMonitoringDetailsActivity.class);
        cells(wall, 4);

        // Page 2 holds only the fifth camera. After it plays, exactly one live view must exist for
        // its id.
        swipeLeft(wall);
        GridView last = cells(wall, 1);
        assertTrue(dotPressed(wall, R.id.view_video2));
        waitUntil(() -> !shown(retry(last, 0)));
        settle();
        assertEquals("one live view of it", 1, Collections.frequency(liveViews().values(), "32010000001310000005"));
    }

    @Test
    public void offlineCameraRetriesOnTapAndFailsAgain() {
        logIn("xmadmin", "123456");
        platformLogin();
        pickProjectP1();
        VedioMonitoringDetailsActivity wall = startWall(VedioMonitoringDetailsActivity.class);
        GridView cells = cells(wall, 4);
        waitUntil(() -> !shown(retry(cells, 0)));

        View offline = retry(cells, 1);
        // The tap disables the retry view while the attempt runs. It is enabled again afterwards
        // and stays shown because the camera is still offline.
        offline.performClick();
        assertFalse(offline.isEnabled());
        waitUntil(offline::isEnabled);
        assertTrue(shown(offline));
    }

    @Test
    public void switchOpensTheProjectPicker() {
        logIn("xmadmin", "123456");
        platformLogin();
        pickProjectP1();
        VedioMonitoringDetailsActivity wall = startWall(VedioMonitoringDetailsActivity.class);
        cells(wall, 4);

        // The title opens the project picker and finishes the wall.
        wall.findViewById(R.id.tv_title).performClick();
        assertEquals(VideoSelectProjectActivity.class.getName(),
                shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wall.isFinishing());
    }

    /** getMonitor answers for the orgcode sent: none picked = the user's own project; a project without cameras. */
    @Test
    public void camerasFollowTheOrgcodeSent() {
        logIn("xmadmin", "123456");
        platformLogin();
        // With no project picked, the wall still has a second page dot.
        VedioMonitoringDetailsActivity wall = startWall(VedioMonitoringDetailsActivity.class);
        cells(wall, 4);
        assertTrue(shown(wall.findViewById(R.id.view_video2)));

        pickProject("p2", "001001002", "南湖花园二期");
        VedioMonitoringDetailsActivity empty = startWall(VedioMonitoringDetailsActivity.class);
        settle();
        // Picking p2 leaves the wall with no page and no first dot.
        assertNull(page(empty));
        assertFalse(shown(empty.findViewById(R.id.view_video1)));
    }
}
