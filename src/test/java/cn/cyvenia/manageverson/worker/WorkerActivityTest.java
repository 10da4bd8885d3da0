/*
 * Checks 工人大全 for a chosen project. The type, age and address tabs each list "label | n人 |
 * percent" rows, and for type and age a pie whose private total field must equal the project's 12
 * workers; the title opens the search. tapFirstSlice lays a pie out at 150 by 250, draws it onto a
 * canvas that only records circle radii, taps one point, and redraws twice to count the toasts.
 */
package cn.cyvenia.manageverson.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.WorkerActivity;
import cn.cyvenia.manageverson.ui.application.WorkerSeekActivity;
import cn.cyvenia.manageverson.ui.view.WorkerAgePieView;
import cn.cyvenia.manageverson.ui.view.WorkerTypePieView;

/** 工人大全 with its three statistics tabs and the search action. */
public class WorkerActivityTest extends WorkerTestCase {

    @Test
    public void tabsShowTheProjectsStatisticsAndTitleOpensSearch() throws Exception {
        WorkerActivity a = openTile("admin", "001001001", "南湖花园一期", 1, WorkerActivity.class);
        assertTrue(a.findViewById(R.id.tv_worker_tab_type).isSelected());
        ListView types = rows(a, R.id.lv_worker_type);
        assertEquals(5, types.getAdapter().getCount());
        // Each percentage is count over total: 4 / 12 = 33.3% and 2 / 12 = 16.7%.
        assertEquals("木工 | 4人 | 33.3%", row(types, 0));
        assertEquals("电工 | 2人 | 16.7%", row(types, 4));
        assertEquals(12, pieTotal(a.findViewById(R.id.pieview)));

        a.findViewById(R.id.tv_worker_tab_age).performClick();
        ListView ages = rows(a, R.id.lv_worker_age);
        int people = 0;
        for (int i = 0; i < ages.getAdapter().getCount(); i++) {
            String row = row(ages, i);
            // Each age row must match the pattern. The regex pulls out the digits before 人, and
            // their sum must come to the same 12 as the pie total.
            assertTrue(row, row.matches(".*岁.* \\| \\d+人 \\| [\\d.]+%"));
            people += Integer.parseInt(row.replaceAll(".*\\| (\\d+)人.*", "$1"));
        }
        assertEquals(12, people);
        assertEquals(12, pieTotal(a.findViewById(R.id.workerageview)));

        a.findViewById(R.id.tv_worker_tab_address).performClick();
        ListView regions = rows(a, R.id.lv_worker_address);
        assertEquals(4, regions.getAdapter().getCount());
        // 5 / 12 = 41.7%, and 2 / 12 = 16.7% for the last region.
        assertEquals("安徽 | 5人 | 41.7%", row(regions, 0));
        assertEquals("湖北 | 2人 | 16.7%", row(regions, 3));
        assertTrue(a.findViewById(R.id.tv_worker_tab_address).isSelected());

        View search = a.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        next(a, WorkerSeekActivity.class);
    }

    @Test
    public void statisticsFollowTheChosenProject() {
        WorkerActivity a = openTile("admin", "001002001", "东城商业中心", 1, WorkerActivity.class);
        ListView types = rows(a, R.id.lv_worker_type);
        assertEquals(2, types.getAdapter().getCount());
        // With two workers, one of each type gives 1 / 2 = 50.0%.
        assertEquals("木工 | 1人 | 50.0%", row(types, 0));
        assertEquals("电工 | 1人 | 50.0%", row(types, 1));
    }

    @Test
    public void piesFitANarrowPlaceAndATapToastsOnce() {
        WorkerActivity a = openTile("admin", "001001001", "南湖花园一期", 1, WorkerActivity.class);
        List<Integer> tapped = new ArrayList<>();
        rows(a, R.id.lv_worker_type);
        WorkerTypePieView types = (WorkerTypePieView) a.findViewById(R.id.pieview);
        // The listener receives the tapped slice index. One tap on each pie's first slice should
        // leave [0, 0].
        types.setOnItemPieClickListener(tapped::add);
        tapFirstSlice(types, "木工:4人");

        a.findViewById(R.id.tv_worker_tab_age).performClick();
        String first = row(rows(a, R.id.lv_worker_age), 0);
        WorkerAgePieView ages = (WorkerAgePieView) a.findViewById(R.id.workerageview);
        ages.setOnItemPieClickListener(tapped::add);
        // The expected toast is built from the first age row: "label | n人 | p%" becomes
        // "label:n人", the same form as 木工:4人.
        tapFirstSlice(ages, first.replaceAll(" \\| (\\d+人).*", ":$1"));
        assertEquals(Arrays.asList(0, 0), tapped);
    }

    /** Laid out 150 by 250, the pie's rim stays inside its width; a tap on its first slice toasts once however often it redraws. */
    private static void tapFirstSlice(View pie, String toast) {
        pie.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 150, 250);
        float[] rim = new float[1];
        // Only drawCircle is overridden, keeping the largest radius drawn; every other draw call
        // goes to the plain Canvas.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                rim[0] = Math.max(rim[0], radius);
            }
        };
        pie.draw(canvas);
        // The radius must be positive and no more than half the 150 width, 75, or the rim leaves
        // the view.
        assertTrue(rim[0] + " in 150", 0 < rim[0] && rim[0] <= 75);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (95, 127) falls right of and just below the area's centre (75,
        // 125), where the test expects the first slice to be.
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 95, 127, 0));
        // The count is taken after the tap, so the one new toast must appear across the two
        // redraws, and only once however many times the pie draws.
        int shown = ShadowToast.shownToastCount();
        pie.draw(canvas);
        pie.draw(canvas);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static int pieTotal(View pie) throws Exception {
        // getDeclaredField searches only the pie's own class, so total must be declared there and
        // not inherited.
        Field f = pie.getClass().getDeclaredField("total");
        f.setAccessible(true);
        return f.getInt(pie);
    }
}
