/*
 * Checks VedioMonitoringDetailsActivity3, which pages the picked project's cameras in
 * VideoFragments with four slots each. The test waits for the first page's slots to fill, taps one
 * slot to restart its surface, and swipes to the next page. It then waits until no thread is still
 * running VideoFragment code, so no stream work outlives the test.
 */
package cn.cyvenia.manageverson.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity3;
import cn.cyvenia.manageverson.ui.fragment.VideoFragment;
import cn.cyvenia.manageverson.ui.view.CustomSurfaceView;

/** The camera wall of VideoFragments (four slots each) for the picked project's cameras. */
public class FragmentWallTest extends VideoTestCase {

    /**
     * Finds a slot layout by id within one page's view.
     */
    private static ViewGroup slot(View page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void fragmentsShowTheCamerasFourSlotsAPage() {
        logIn("xmadmin", "123456");
        platformLogin();
        pickProjectP1();
        VedioMonitoringDetailsActivity3 wall = Robolectric.buildActivity(VedioMonitoringDetailsActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), VedioMonitoringDetailsActivity3.class)).setup().get();

        // Slot 3 holding two children shows the first page has been built. The offline second
        // camera then shows tv_video1, while the first camera's tv_video0 stays hidden.
        waitUntil(() -> page(wall) != null && slot(page(wall), R.id.rlayout_video3).getChildCount() == 2);
        View first = page(wall);
        waitUntil(() -> shown(first.findViewById(R.id.tv_video1)));
        assertFalse(shown(first.findViewById(R.id.tv_video0)));
        assertTrue(slot(first, R.id.rlayout_video0).getChildAt(0) instanceof CustomSurfaceView);
        assertTrue(shown(wall.findViewById(R.id.view_video2)));

        // Tapping a slot replaces its CustomSurfaceView with a new one and keeps the slot at two
        // children.
        View surface = slot(first, R.id.rlayout_video0).getChildAt(0);
        slot(first, R.id.rlayout_video0).performClick();
        assertNotSame(surface, slot(first, R.id.rlayout_video0).getChildAt(0));
        assertEquals(2, slot(first, R.id.rlayout_video0).getChildCount());

        swipeLeft(wall);
        waitUntil(() -> page(wall) != first && page(wall) != null);
        // On the second page slot 0 is filled with two children, while slot 1 holds only one.
        assertEquals(2, slot(page(wall), R.id.rlayout_video0).getChildCount());
        assertEquals(1, slot(page(wall), R.id.rlayout_video1).getChildCount());
        // each thread that started a stream ends once the platform has answered it
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(VideoFragment.class.getName())));
    }
}
