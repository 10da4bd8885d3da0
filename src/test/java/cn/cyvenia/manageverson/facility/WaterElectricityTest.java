/*
 * Robolectric tests of the water and power screen. open() reaches it through the facility tile and
 * waits until both the meter tree and the eight-day chart hold data, and tapMeter() drives the
 * tree from there to one meter's history screen. Expected values are read back from the charts'
 * private lists and scales through field(). Dates are matched with label(), so the assertions
 * follow the run's current date.
 */
package cn.cyvenia.manageverson.facility;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.WaterElectricity;
import cn.cyvenia.manageverson.bean.WaterElectricityHistory;
import cn.cyvenia.manageverson.tree.LeftCycleView;
import cn.cyvenia.manageverson.ui.application.WaterElectricityActivity;
import cn.cyvenia.manageverson.ui.application.WaterElectricityHistoryActivity;
import cn.cyvenia.manageverson.ui.view.WaterElectricityHistoryView;
import cn.cyvenia.manageverson.ui.view.WaterElectricityView;

/** The project's water and power chart and meter tree, and one meter's history. */
public class WaterElectricityTest extends FacilityTestCase {

    /** The chart's label of the day offset days from today ("M/d"). */
    private static String label(int offset) {
        // The tests pass offsets from -7 to 0, so the eight labels end with today; month and day
        // are joined without zero-padding.
        LocalDate d = LocalDate.now().plusDays(offset);
        return d.getMonthValue() + "/" + d.getDayOfMonth();
    }

    private WaterElectricityActivity open() {
        WaterElectricityActivity a = openTile(6, WaterElectricityActivity.class);
        ExpandableListView tree = (ExpandableListView) a.findViewById(R.id.lv_water_electrivity);
        WaterElectricityView chart = (WaterElectricityView) a.findViewById(R.id.waterelectricityview);
        // Waiting on both conditions keeps a test from reading the tree or the chart while either
        // load is still outstanding. Eight is the number of days the chart holds: today and the
        // seven before it.
        waitUntil(() -> tree.getExpandableListAdapter() != null && ((List<?>) field(chart, "WaterElectricitys")).size() == 8);
        return a;
    }

    /** The row of the visible list (or list in a list) whose texts contain text. */
    private static View row(ViewGroup list, String text) {
        // Only the child views currently laid out are searched, so a row scrolled out of sight is
        // not found; tapMeter scrolls the building into view first for that reason. The first row
        // whose joined texts contain the text wins, so a short text can also match a longer name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every visible text, so a failure shows what was on screen.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Unfolds the project and the building in the tree and taps the meter: the screen of its history. */
    private static WaterElectricityHistoryActivity tapMeter(WaterElectricityActivity a, String building, String meter) {
        ExpandableListView tree = (ExpandableListView) a.findViewById(R.id.lv_water_electrivity);
        // The click is made only when the project group is shut, so an open group stays open and
        // tapMeter can be called twice on one screen.
        if (!tree.isGroupExpanded(0)) {
            tree.performItemClick(tree.getChildAt(0), 0, 0);
            settle();
        }
        // Each building's child view is built through the adapter only to read its text. A
        // building row's texts begin with the building's name, and the matching flat position is
        // then selected to bring it on screen.
        for (int i = 0; i < tree.getExpandableListAdapter().getChildrenCount(0); i++) {
            if (texts(tree.getExpandableListAdapter().getChildView(0, i, false, null, tree)).startsWith(building)) {
                // the user scrolls the building into view
                tree.setSelection(tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, i)));
                settle();
            }
        }
        View buildingRow = row(tree, building);
        ListView meters = (ListView) buildingRow.findViewById(R.id.childGroupELV);
        // The building title is clicked only when its meter list is hidden, so a building that is
        // already open is left as it is.
        if (meters.getVisibility() != View.VISIBLE) {
            click(buildingRow.findViewById(R.id.childGroupTV));
            settle();
        }
        row(meters, meter).performClick();
        // next() gives the history screen the tap started. The wait holds until the current
        // reading is filled and the history chart has its eight days.
        WaterElectricityHistoryActivity h = next(a, WaterElectricityHistoryActivity.class);
        WaterElectricityHistoryView chart = (WaterElectricityHistoryView) h.findViewById(R.id.waterelectricityhistoryview);
        waitUntil(() -> ((TextView) h.findViewById(R.id.tv_curr_num)).length() > 0
                && ((List<?>) field(chart, "oneWeeks")).size() == 8);
        return h;
    }

    @Test
    public void eightDayChartAndTreeOfTheProject() {
        WaterElectricityActivity a = open();
        WaterElectricityView chart = (WaterElectricityView) a.findViewById(R.id.waterelectricityview);
        List<WaterElectricity> days = field(chart, "WaterElectricitys");
        // per day the largest use of one meter of p1 (meters.json): water W-1001/W-2001, power E-1001/E-2001
        double[] water = {12, 20, 36, 30, 30, 25, 16, 22};
        double[] power = {40.5, 46, 48.5, 42, 47.5, 44, 30, 33};
        for (int i = 0; i < 8; i++) {
            // Index 0 is seven days ago and index 7 is today, hence label(i - 7). A tolerance of 0
            // demands the exact values parsed from the chart's string fields.
            assertEquals(label(i - 7), days.get(i).time);
            assertEquals("water " + label(i - 7), water[i], Double.parseDouble(days.get(i).water), 0);
            assertEquals("power " + label(i - 7), power[i], Double.parseDouble(days.get(i).electricity), 0);
        }
        // each axis tops at its largest value, rounded up to a multiple of 6 (36 t stays 36), so no point lies above it
        assertEquals(36.0, (double) field(chart, "waterMax"), 0);
        // Power peaks at 48.5. Divided by 6 that is about 8.08, which rounds up to 9, and 9 × 6
        // gives the 54 asserted here.
        assertEquals(54.0, (double) field(chart, "electricityMax"), 0);

        ExpandableListView tree = (ExpandableListView) a.findViewById(R.id.lv_water_electrivity);
        // Before any tap the tree shows only the project group. Expanding it adds the two
        // buildings as rows.
        assertEquals("南湖花园一期", texts(tree));
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        settle();
        assertEquals("南湖花园一期 | 1号楼 | 2号楼", texts(tree));
        View building = row(tree, "2号楼");
        // Opening the second building lists each meter's name, number and state.
        click(building.findViewById(R.id.childGroupTV));
        settle();
        assertEquals("2号楼 | 2号楼宿舍电表 | E-2001 | 正常 | 2号楼宿舍水表 | W-2001 | 异常", texts(building));
        // the row recycled for the other building shows it closed, and back for this one open
        View meters = building.findViewById(R.id.childGroupELV);
        // The open building's view is passed as convertView for position 0, the first building,
        // and its meters are then hidden. Passed for position 1 they show again, so the open state
        // belongs to the building and not to the reused view.
        tree.getExpandableListAdapter().getChildView(0, 0, false, building, tree);
        assertEquals(View.GONE, meters.getVisibility());
        tree.getExpandableListAdapter().getChildView(0, 1, false, building, tree);
        assertEquals(View.VISIBLE, meters.getVisibility());
    }

    @Test
    public void dotMadeInCodeDraws() {
        // A view built from a context alone, without layout attributes, must draw on a 20×20
        // bitmap without throwing; the test asserts nothing beyond that.
        new LeftCycleView(RuntimeEnvironment.getApplication()).draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tapOnAMeterShowsItsHistory() {
        // The first building's water meter is the one opened here.
        WaterElectricityHistoryActivity h = tapMeter(open(), "1号楼", "1号楼101水表");
        assertEquals("1号楼101水表", ((TextView) h.findViewById(R.id.tv_water_address)).getText().toString());
        assertEquals("W-1001", ((TextView) h.findViewById(R.id.tv_equipment_num)).getText().toString());
        assertEquals("正常", ((TextView) h.findViewById(R.id.tv_state)).getText().toString());
        // base 800 t plus all it used
        assertEquals("1220t", ((TextView) h.findViewById(R.id.tv_curr_num)).getText().toString());
        WaterElectricityHistoryView chart = (WaterElectricityHistoryView) h.findViewById(R.id.waterelectricityhistoryview);
        List<WaterElectricityHistory> days = field(chart, "oneWeeks");
        // These are the meter's own daily uses, not the project's per-day maximum. Their peak of
        // 36 is already a multiple of 6, so the scale stays at 36.
        double[] used = {12, 18, 36, 24, 30, 20, 15, 22};
        for (int i = 0; i < 8; i++) {
            assertEquals(label(i - 7), days.get(i).getTemptime());
            assertEquals(label(i - 7), used[i], Double.parseDouble(days.get(i).getYgz()), 0);
        }
        assertEquals(36.0, (double) field(chart, "waterMax"), 0);
    }

    @Test
    public void powerMetersReadInDuAndAFaultShowsAbnormal() {
        WaterElectricityActivity a = open();
        // The same screen serves both taps. tapMeter leaves the open project group open and opens
        // a building only when it is shut.
        WaterElectricityHistoryActivity power = tapMeter(a, "1号楼", "1号楼101电表");
        assertEquals("5748度", ((TextView) power.findViewById(R.id.tv_curr_num)).getText().toString());
        assertEquals("正常", ((TextView) power.findViewById(R.id.tv_state)).getText().toString());
        // 48.5 度 at most: the scale is the next multiple of 6
        assertEquals(54.0, (double) field(power.findViewById(R.id.waterelectricityhistoryview), "waterMax"), 0);

        // The second building's water meter, shown as abnormal in the tree, keeps that state on
        // its history screen.
        WaterElectricityHistoryActivity fault = tapMeter(a, "2号楼", "2号楼宿舍水表");
        assertEquals("异常", ((TextView) fault.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("902t", ((TextView) fault.findViewById(R.id.tv_curr_num)).getText().toString());
    }
}
