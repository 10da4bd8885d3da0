package cn.cyvenia.manageverson.e;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.VideoMonitor;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsSingleActivity;

/** Job 4: one camera full screen (VedioMonitoringDetailsSingleActivity, given its VideoMonitor). */
public class OneCameraTest extends VideoTestCase {

    @Test
    public void oneCameraPlaysAndBackCloses() {
        platformLogin();
        VideoMonitor camera = new VideoMonitor();
        camera.setSYSCODE("32010000001310000001");
        camera.setISONLINE("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VedioMonitoringDetailsSingleActivity.class);
        intent.putExtra("VideoMonitor", camera);
        VedioMonitoringDetailsSingleActivity one = Robolectric.buildActivity(VedioMonitoringDetailsSingleActivity.class,
                intent).setup().get();

        waitUntil(() -> !shown(one.findViewById(R.id.tv_video)));
        one.findViewById(R.id.iv_back).performClick();
        assertTrue(one.isFinishing());
    }
}
