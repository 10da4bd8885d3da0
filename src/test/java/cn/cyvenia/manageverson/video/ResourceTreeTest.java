/*
 * Drives the video resource tree from its root. openRoot starts the list activity with getRootNode
 * set; the root lists one project node, and tapping it opens a second list of the same activity
 * type with five cameras, where taps only toast. A second test leaves the platform with no users,
 * so the video login is refused and the tree toasts 加载失败.
 */
package cn.cyvenia.manageverson.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringListActivity;

/** The video platform's resource tree (VedioMonitoringListActivity). */
public class ResourceTreeTest extends VideoTestCase {

    /**
     * Builds the same intent as startWall in VideoTestCase, but is typed to the list activity and
     * run through setup.
     */
    private static VedioMonitoringListActivity openRoot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VedioMonitoringListActivity.class);
        intent.putExtra("getRootNode", true);
        return Robolectric.buildActivity(VedioMonitoringListActivity.class, intent).setup().get();
    }

    @Test
    public void treeListsNodesOpensChildrenAndToastsOfflineCamera() {
        platformLogin();
        VedioMonitoringListActivity root = openRoot();
        ListView centre = (ListView) root.findViewById(R.id.lv_vediomonitoring);
        // The adapter fills only after the platform answers, so the count is polled rather than
        // read once.
        waitUntil(() -> centre.getAdapter().getCount() > 0);
        assertEquals("[南湖花园一期]", rows(centre).toString());

        tap(centre, 0);
        // The child level is a new instance of the same activity, taken from what the root
        // started.
        VedioMonitoringListActivity region = next(root, VedioMonitoringListActivity.class);
        ListView cameras = (ListView) region.findViewById(R.id.lv_vediomonitoring);
        waitUntil(() -> cameras.getAdapter().getCount() > 0);
        assertEquals("[塔吊, 大门, 材料区, 生活区, 基坑]", rows(cameras).toString());

        tap(cameras, 0);
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
        tap(cameras, 1);
        // The count is still 1 after tapping row 1, so the second camera shows no toast; nothing
        // is started from the region list either.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(region).getNextStartedActivity());
    }

    @Test
    public void treeWithoutVideoLoginToastsLoadingFailed() throws Exception {
        // With no arguments, platformUsers writes a data copy whose users array is empty. It must
        // run before platformLogin so that the login meets that empty list.
        platformUsers();
        platformLogin();
        openRoot();
        waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
