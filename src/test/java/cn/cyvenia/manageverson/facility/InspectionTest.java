/*
 * Checks the patrol plan screen opened from tile 10 and the map screen reached from its title. The
 * plans are listed for a date that starts at today, expand on tap to show their points, and reload
 * when another date is picked. On the map there is a number per plan, and choosing one shows
 * markers for that plan's points. Markers are read through the screen's private aMap field, and
 * TODAY is kept as the yyyy-MM-dd text the screens display.
 */
package cn.cyvenia.manageverson.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.InspectionActivity;
import cn.cyvenia.manageverson.ui.application.InspectionMapActivity;

/** The patrol plans of a date with their points, and their map. */
public class InspectionTest extends FacilityTestCase {
    /**
     * ISO yyyy-MM-dd text, the same form the date labels show.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Opens the screen and waits for its first plans, so callers start from a filled list.
     */
    private InspectionActivity open() {
        InspectionActivity a = openTile(10, InspectionActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_blacklist);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return a;
    }

    /** The positions of the markers on the map, as "latitude,longitude". */
    private static List<String> markers(InspectionMapActivity m) {
        // The map is a private field of the screen; getMapScreenMarkers gives the markers it
        // currently shows.
        AMap map = field(m, "aMap");
        List<String> list = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            list.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return list;
    }

    @Test
    public void plansOfTheDateExpandToTheirPointsAndTheDateCanChange() {
        InspectionActivity a = open();
        assertEquals("南湖花园一期", ((TextView) a.findViewById(R.id.tv_inspectiontitle)).getText().toString());
        assertEquals(TODAY, ((TextView) a.findViewById(R.id.tv_inspectiontime)).getText().toString());
        ListView list = (ListView) a.findViewById(R.id.lv_blacklist);
        assertEquals("[1 | " + TODAY + " 08:00 | 正常, 2 | " + TODAY + " 14:00 | 巡检中, 3 | " + TODAY + " 20:00 | 未开始]",
                rows(list).toString());

        tapRow(list, 1);
        // The points show only after the plan's points are fetched, so the test waits for a point
        // name in the second shown row.
        waitUntil(() -> shown(list).get(1).contains("配电房"));
        assertEquals("[1 | " + TODAY + " 08:00 | 正常, 2 | " + TODAY + " 14:00 | 巡检中 | 配电房点 | 14:10 | 已巡检 | 钢筋加工棚点 | 未巡检"
                + " | 地下室入口点 | 未巡检, 3 | " + TODAY + " 20:00 | 未开始]", shown(list).toString());
        // A second tap collapses the row back to its plan line alone.
        tapRow(list, 1);
        settle();
        assertEquals("2 | " + TODAY + " 14:00 | 巡检中", shown(list).get(1));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        click(a.findViewById(R.id.iv_inspectiontime));
        // pickDate sets the date in the picker that the click opened, and the list then refetches,
        // giving yesterday's two plans.
        pickDate(yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth());
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(yesterday.toString(), ((TextView) a.findViewById(R.id.tv_inspectiontime)).getText().toString());
        // yesterday's morning round left a point unchecked
        assertEquals("[1 | " + yesterday + " 08:00 | 异常, 2 | " + yesterday + " 14:00 | 正常]", rows(list).toString());
    }

    @Test
    public void mapShowsANumberPerPlanAndTheChosenPlansPoints() {
        InspectionActivity a = open();
        click(a.findViewById(R.id.tv_title));
        InspectionMapActivity m = next(a, InspectionMapActivity.class);
        LinearLayout numbers = (LinearLayout) m.findViewById(R.id.layout_number);
        // Both counts are waited on together, so the assertions below see the numbers and the
        // markers filled.
        waitUntil(() -> numbers.getChildCount() == 3 && markers(m).size() == 3);
        assertEquals("1 | 2 | 3", texts(numbers));
        assertEquals(TODAY, ((TextView) m.findViewById(R.id.tv_inspectiontime)).getText().toString());
        // Doubles print without trailing zeros, so 118.785 here is 118.7850.
        assertEquals("[32.0412,118.7841, 32.0425,118.7862, 32.0438,118.785]", markers(m).toString());

        // plan 2: its point without a position gets no marker
        click(numbers.getChildAt(1).findViewById(R.id.tv_number));
        // Plan 2 has three points, so two markers are left.
        waitUntil(() -> markers(m).size() == 2);
        assertEquals("[32.0418,118.787, 32.043,118.788]", markers(m).toString());

        // plan 3 lists its northern point first, its second one 1.5 km away: both are fitted into view
        JsonObject dormitory = server.data("patrol.json").getAsJsonObject().getAsJsonArray("plans").get(2)
                .getAsJsonObject().getAsJsonArray("POINTS").get(1).getAsJsonObject();
        // The served data is edited before the click, so the plan's fetch returns the moved point.
        dormitory.addProperty("LATITUDE", "32.0305");
        dormitory.addProperty("LONGITUDE", "118.7730");
        click(numbers.getChildAt(2).findViewById(R.id.tv_number));
        waitUntil(() -> markers(m).size() == 2);
        // The visible region must hold both points, which shows the camera fits all the markers
        // rather than centring on the first.
        LatLngBounds view = ((AMap) field(m, "aMap")).getProjection().getVisibleRegion().latLngBounds;
        assertTrue(view.toString(), view.contains(new LatLng(32.0412, 118.7841)) && view.contains(new LatLng(32.0305, 118.7730)));
    }
}
