/*
 * Tests the worker map screen: the worker count, a camera fitted to every worker position listed
 * in the stub server's workers.json, the list view, a name filter that refits the map, a row tap
 * that centres on one worker, and a site set through ShareDataUtils.orgcode4. Before each test,
 * chooseProject logs in as admin and picks 南湖花园一期. The controller field keeps the opened activity
 * so that stopRefreshing can run it through pause, stop and destroy after the test. markers()
 * zooms the map out, so any camera check comes before it.
 */
package cn.cyvenia.manageverson.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.PersonLocationLmapActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** Positions of the project's workers, on the map and as a list. */
public class PersonLocationTest extends WorkerTestCase {
    private ActivityController<PersonLocationLmapActivity> controller;

    @Before
    public void chooseProject() {
        logIn("admin", "123456");
        chooseProject("001001001", "南湖花园一期");
    }

    @After
    public void stopRefreshing() {
        if (controller != null) {
            // Tearing the activity down through the usual lifecycle callbacks ends it before the
            // next test starts.
            controller.pause().stop().destroy();
        }
    }

    private PersonLocationLmapActivity open() {
        controller = Robolectric.buildActivity(PersonLocationLmapActivity.class).setup();
        return controller.get();
    }

    private static AMap map(PersonLocationLmapActivity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /** The markers on the map, seen zoomed out far enough to show them all. */
    private static List<Marker> markers(PersonLocationLmapActivity a) {
        // Zoom level 4 shows a wide area, so getMapScreenMarkers, which returns markers on the
        // current screen, yields every marker. This call moves the camera, so camera-target
        // assertions must be made before it.
        map(a).moveCamera(CameraUpdateFactory.zoomTo(4));
        return map(a).getMapScreenMarkers();
    }

    @Test
    public void markersListCountNameFilterAndSwitch() {
        PersonLocationLmapActivity a = open();
        TextView count = (TextView) a.findViewById(R.id.tv_people_number);
        // The count text reads 9 only once the workers have loaded, and every later check relies
        // on that.
        waitUntil(() -> "9".equals(count.getText().toString()));
        assertEquals("南湖花园一期", ((TextView) a.findViewById(R.id.companyname)).getText().toString());
        // the map is fitted to every worker of the project
        LatLngBounds view = map(a).getProjection().getVisibleRegion().latLngBounds;
        for (JsonElement e : server.data("workers.json").getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            // Only workers whose orgcode starts with the project code, which takes in
            // sub-organisations too, and that carry a position object are expected inside the
            // visible bounds.
            if (w.get("orgcode").getAsString().startsWith("001001001") && w.get("position").isJsonObject()) {
                JsonObject p = w.getAsJsonObject("position");
                LatLng at = new LatLng(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
                assertTrue(at + " in " + view, view.contains(at));
            }
        }
        assertEquals(9, markers(a).size());

        a.findViewById(R.id.tvlist).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_list).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bmapView).getVisibility());
        ListView lv = (ListView) a.findViewById(R.id.list_personinfo);
        assertEquals(9, lv.getAdapter().getCount());
        // The row text is the row's views joined by " | ", so labels such as 耗能: and 心率: appear as
        // fields of their own.
        assertEquals("建国 | 张建国 | 木工一班 | 安徽省合肥市蜀山区 | 耗能: | 320 | 心率: | 78 | 血压: | 120/80 | 血氧: | 98",
                row(lv, 0));

        ((EditText) a.findViewById(R.id.searchpeople)).setText("张");
        settle();
        assertEquals(2, lv.getAdapter().getCount());
        // the map is fitted to the two found: centred between 张建国 and 张小军
        LatLng centre = map(a).getCameraPosition().target;
        // The midpoint of the two found workers is (31.8216 + 31.8190) / 2 = 31.8203 latitude and
        // (117.2284 + 117.2274) / 2 = 117.2279 longitude, each within 1e-4.
        assertEquals((31.8216 + 31.8190) / 2, centre.latitude, 1e-4);
        assertEquals((117.2284 + 117.2274) / 2, centre.longitude, 1e-4);
        assertEquals(2, markers(a).size());
        // substring(0, 15) keeps 小军 (2) + " | " (3) + 张小军 (3) + " | " (3) + 木工二班 (4) = 15
        // characters, dropping the address and health fields.
        assertEquals("小军 | 张小军 | 木工二班", row(lv, 1).substring(0, 15));

        tapRow(lv, 1);
        assertEquals(View.GONE, a.findViewById(R.id.layout_list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bmapView).getVisibility());
        // 31.8190 is 张小军's latitude, the worker in row 1 of the filtered list, so the tap centred
        // the map on that worker.
        assertEquals(31.8190, map(a).getCameraPosition().target.latitude, 1e-4);
        assertEquals(1, markers(a).size());

        a.findViewById(R.id.tvlist).performClick();
        // Switching to the list and straight back must return to the map, with the list hidden
        // again.
        a.findViewById(R.id.tvmap).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.layout_list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bmapView).getVisibility());
    }

    @Test
    public void aFilterMatchingNobodyEmptiesTheListAndClearingItBringsAllBack() {
        PersonLocationLmapActivity a = open();
        TextView count = (TextView) a.findViewById(R.id.tv_people_number);
        waitUntil(() -> "9".equals(count.getText().toString()));
        EditText search = (EditText) a.findViewById(R.id.searchpeople);
        a.findViewById(R.id.tvlist).performClick();
        // idleFor advances the main looper's clock by a second, letting delayed work for the list
        // switch run before the filter is typed, and the filter's work run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search.setText("欧阳");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView lv = (ListView) a.findViewById(R.id.list_personinfo);
        // Both the adapter and the on-screen children must be empty, so that no rows left from the
        // full list remain drawn.
        assertEquals(0, lv.getAdapter().getCount());
        // no row of the earlier people stays on screen
        assertEquals(0, lv.getChildCount());
        assertEquals(0, markers(a).size());

        // Clearing the filter text restores all 9 workers without reopening the screen.
        search.setText("");
        settle();
        assertEquals(9, lv.getAdapter().getCount());
    }

    @Test
    public void theWorkerLocationSiteComesBeforeTheProject() {
        // Setting orgcode4 before opening makes the screen show site 001002001 instead of the
        // project chosen in @Before; only one worker is there.
        ShareDataUtils.orgcode4 = "001002001";
        PersonLocationLmapActivity a = open();
        TextView count = (TextView) a.findViewById(R.id.tv_people_number);
        waitUntil(() -> "1".equals(count.getText().toString()));
        // Marker titles carry a 姓名: prefix, which is stripped before comparing the name.
        assertEquals("郭涛", markers(a).get(0).getTitle().replace("姓名:", ""));
    }
}
