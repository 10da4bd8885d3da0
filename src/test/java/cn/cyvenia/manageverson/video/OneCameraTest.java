/*
 * Opens the single-camera screen for one online camera after the video platform login, waits for
 * its placeholder text to hide, then checks that the play view's start thread finishes and that
 * the back button finishes the activity. platformLogin runs before the activity is built, so the
 * screen starts against a platform that is already logged in.
 */
package cn.cyvenia.manageverson.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.VideoMonitor;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsSingleActivity;

/** One camera full screen (VedioMonitoringDetailsSingleActivity, given its VideoMonitor). */
public class OneCameraTest extends VideoTestCase {

    @Test
    public void oneCameraPlaysAndBackCloses() throws Exception {
        platformLogin();
        VideoMonitor camera = new VideoMonitor();
        camera.setSYSCODE("32010000001310000001");
        camera.setISONLINE("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VedioMonitoringDetailsSingleActivity.class);
        intent.putExtra("VideoMonitor", camera);
        VedioMonitoringDetailsSingleActivity one = Robolectric.buildActivity(VedioMonitoringDetailsSingleActivity.class,
                intent).setup().get();

        // shown is true only for VISIBLE, so the wait ends when tv_video turns either GONE or
        // INVISIBLE.
        waitUntil(() -> !shown(one.findViewById(R.id.tv_video)));
        // the thread that asked for the live view ends with its answer
        Thread start = ReflectionHelpers.getField(one.findViewById(R.id.item_sur_player), "thread");
        // join waits at most five seconds; a thread still running then fails the next assertion
        // instead of hanging the test.
        start.join(5000);
        assertFalse(start.isAlive());
        // The back arrow alone must finish the screen; no other lifecycle call is made first.
        one.findViewById(R.id.iv_back).performClick();
        assertTrue(one.isFinishing());
    }
}
