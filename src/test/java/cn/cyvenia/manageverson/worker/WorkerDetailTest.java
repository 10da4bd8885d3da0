/*
 * Opens a worker's detail screen by ID number after choosing the project. For a worker with a
 * photo and a position, it checks the text fields, the photo width, and that the location icon
 * opens a map with one marker centred on the worker. For a worker without them, the icon only
 * toasts and starts nothing.
 */
package cn.cyvenia.manageverson.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.WorkerSeekDetailActivity;
import cn.cyvenia.manageverson.ui.application.WorkerSeekDetailLocationActivity;

/** A worker's details, photo and position on the map. */
public class WorkerDetailTest extends WorkerTestCase {

    @Before
    public void chooseProject() {
        logIn("admin", "123456");
        chooseProject("001001001", "南湖花园一期");
    }

    private static WorkerSeekDetailActivity open(String identification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerSeekDetailActivity.class);
        intent.putExtra("IDENTIFICATION", identification);
        return Robolectric.buildActivity(WorkerSeekDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowThePersonAndTheLocationIconOpensTheMap() {
        WorkerSeekDetailActivity a = open("340104197803120112");
        ImageView photo = (ImageView) a.findViewById(R.id.image_head);
        // The name text and a bitmap photo both arrive after loading, so the wait requires both
        // before any assertion.
        waitUntil(() -> text(a, R.id.workname).length() > 0 && photo.getDrawable() instanceof BitmapDrawable);
        assertEquals("张建国", text(a, R.id.workname));
        assertEquals("南湖花园一期", text(a, R.id.tv_worker_orgname));
        assertEquals("木工一班", text(a, R.id.tv_worker_laborgroupname));
        assertEquals("木工", text(a, R.id.tv_worker_worktypename));
        assertEquals("男", text(a, R.id.tv_worker_gender));
        // The age is whole years from the birth date in the ID number to today, computed with
        // Period, so it steps up on each birthday.
        assertEquals("" + Period.between(LocalDate.of(1978, 3, 12), LocalDate.now()).getYears(), text(a, R.id.tv_worker_age));
        assertEquals("安徽省合肥市蜀山区", text(a, R.id.tv_worker_address));
        // A bitmap 64 pixels wide shows that the downloaded photo, not a placeholder drawable, is
        // displayed.
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        a.findViewById(R.id.iv_worker_location).performClick();
        WorkerSeekDetailLocationActivity map = next(a, WorkerSeekDetailLocationActivity.class);
        AMap aMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        List<Marker> markers = aMap.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals("张建国", markers.get(0).getTitle());
        // 31.8216, 117.2284 is the same position that PersonLocationTest uses for 张建国.
        assertEquals(31.8216, markers.get(0).getPosition().latitude, 1e-5);
        assertEquals(117.2284, markers.get(0).getPosition().longitude, 1e-5);
        assertEquals(31.8216, aMap.getCameraPosition().target.latitude, 1e-4);
        // The map opens with the marker's info window already shown, without any tap on the
        // marker.
        assertTrue(markers.get(0).isInfoWindowShown());
    }

    @Test
    public void aWorkerWithoutPositionOrPhotoGetsTheNotice() {
        WorkerSeekDetailActivity a = open("410102199509090519");
        waitUntil(() -> text(a, R.id.workname).length() > 0);
        assertEquals("刘洋", text(a, R.id.workname));
        started(a); // forget what was started so far
        a.findViewById(R.id.iv_worker_location).performClick();
        assertEquals("没有定位数据", ShadowToast.getTextOfLatestToast());
        // The location icon must only toast and start no map screen when the worker has no
        // position.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
