/*
 * Robolectric tests of the home screen's worker statistics: the head count by work type, the daily
 * cumulative entries with their trend chart, and the paged list of projects under way. Each test
 * logs in first, then builds the screen directly or reaches it by a click and next(), and waits on
 * a text before asserting. The chart checks read the view's private fields after draw() has made
 * it lay out its points.
 */
package cn.cyvenia.manageverson.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.TypeAccumulative;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.home.ProjectImplementActivity;
import cn.cyvenia.manageverson.ui.home.TypeAccumulativeActivity;
import cn.cyvenia.manageverson.ui.home.TypeAnalyzeActivity;
import cn.cyvenia.manageverson.ui.view.AttendanceTrendView2;

/** The home screens' head counts by work type, daily cumulative entries, projects under way. */
public class HeadCountTest extends HomeTestCase {

    @Test
    public void headCountByWorkTypeFromHome() {
        logIn("admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView company = (TextView) main.findViewById(R.id.companyname);
        waitUntil(() -> company.getText().toString().equals("筑客建设集团"));

        main.findViewById(R.id.tv_type_analyze).performClick();
        TypeAnalyzeActivity screen = next(main, TypeAnalyzeActivity.class);
        TextView total = (TextView) screen.findViewById(R.id.total_number);
        // There are seven workers in all, and each share is count / 7 to two places: 3 gives
        // 42.86%, 2 gives 28.57% and 1 gives 14.29%. Through rounding, the four shares add up to
        // 100.01%.
        waitUntil(() -> total.getText().toString().equals("7"));
        assertEquals(Arrays.asList("钢筋工 | 3人 | 42.86%", "木工 | 2人 | 28.57%", "电工 | 1人 | 14.29%", "油漆工 | 1人 | 14.29%"),
                rows((ListView) screen.findViewById(R.id.li_attendance_week)));
    }

    @Test
    public void dailyCumulativeEntriesOfTheProject() {
        logIn("admin", "123456");
        TypeAnalyzeActivity analyze = Robolectric.buildActivity(TypeAnalyzeActivity.class,
                new Intent().putExtra("orgcode", "001001001")).setup().get();
        // Opened with the project's org code, the analysis screen counts 4 people instead of the 7
        // shown from the home screen.
        waitUntil(() -> ((TextView) analyze.findViewById(R.id.total_number)).getText().toString().equals("4"));

        analyze.findViewById(R.id.tv_typeaccumulative).performClick();
        TypeAccumulativeActivity screen = next(analyze, TypeAccumulativeActivity.class);
        TextView summary = (TextView) screen.findViewById(R.id.type_accumulative);
        waitUntil(() -> summary.getText().toString().equals("累计人数：15人"));
        List<String> entries = rows((ListView) screen.findViewById(R.id.li_attendance_week));
        // The fifteen entries come newest first: row 0 belongs to the last day and row 14 to the
        // first.
        assertEquals(15, entries.size());
        assertEquals("2026-12-10 07:40 | 杨志强 | 电工", entries.get(0));
        assertEquals("2026-12-04 07:30 | 王建国 | 木工", entries.get(14));

        AttendanceTrendView2 chart = (AttendanceTrendView2) screen.findViewById(R.id.typeaccumulativeview);
        List<String> drawn = new ArrayList<>();
        for (TypeAccumulative.DayStatistics d : ReflectionHelpers.<List<TypeAccumulative.DayStatistics>>getField(chart, "entries")) {
            // substring(8) keeps the two-digit day of a yyyy-MM-dd date. The pairs show the
            // running total growing day by day to 15, which equals the number of entries.
            drawn.add(d.CARDDATE.substring(8) + ":" + d.STATISTICSPERSON);
        }
        assertEquals(Arrays.asList("04:2", "05:4", "06:5", "07:6", "08:8", "09:10", "10:15"), drawn);
        // The chart's top of 18 lies above the largest total, 15.
        assertEquals(18, (int) ReflectionHelpers.getField(chart, "max"));

        // drawn again without a new measure, the curve keeps its place
        Point last = new Point(draw(chart)[6]);
        // The point is copied first, so the comparison uses the first draw's value even if the
        // view reuses its array. Index 6 is the seventh and last day.
        assertEquals(last, draw(chart)[6]);
    }

    @Test
    public void chartOfASingleDayPlotsItInside() {
        // Moving today to the first day of the fixtures leaves a chart with a single day, and even
        // that one point must sit inside the left margin.
        server.data("home.json").getAsJsonObject().addProperty("today", "2026-12-04");
        logIn("admin", "123456");
        // The screen is built without the analysis screen, so the analysis screen's static org
        // code is set directly beforehand.
        TypeAnalyzeActivity.orgcode = "001001001";
        TypeAccumulativeActivity screen = Robolectric.buildActivity(TypeAccumulativeActivity.class).setup().get();
        TextView summary = (TextView) screen.findViewById(R.id.type_accumulative);
        waitUntil(() -> summary.getText().toString().equals("累计人数：2人"));
        AttendanceTrendView2 chart = (AttendanceTrendView2) screen.findViewById(R.id.typeaccumulativeview);
        assertTrue(draw(chart)[0].x >= (float) ReflectionHelpers.getField(chart, "marginLeft"));
    }

    /** The chart's points once it has drawn. */
    private static Point[] draw(AttendanceTrendView2 chart) {
        // Math.max(1, …) is needed because Bitmap.createBitmap rejects a width or height of 0,
        // which a view that has not been laid out reports.
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)));
        return ReflectionHelpers.getField(chart, "mPoints");
    }

    @Test
    public void projectsUnderConstructionPageByTen() {
        logIn("admin", "123456");
        ProjectImplementActivity screen = Robolectric.buildActivity(ProjectImplementActivity.class,
                new Intent().putExtra("orgcode", "001").putExtra("projectnum", 3)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_project_implement);
        // The projectnum of 3 shows as the toolbar count, and the list first holds the three
        // fixture projects.
        waitUntil(() -> list.getCount() == 3);
        assertEquals("在施项目(3)", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("8", "22", "7"), Arrays.asList(
                ((TextView) screen.findViewById(R.id.tv_approachnum)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_cumulativenum)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_nowsum)).getText().toString()));
        assertEquals(Arrays.asList("南湖花园一期 | (4) | (5) | (7)", "南湖花园二期 | (2) | (2) | (3)", "东城商业中心 | (1) | (1) | (2)"),
                rows(list));

        // Ten more projects under the second site make 13 in all, so page 1 holds 10 and page 2
        // the other 3. The tenth project added ends up as the 13th row, at index 12.
        addProjects("s2", "001002", 10);
        // A pull down of 400 reloads page 1 before the paging checks. Passing false to the helper
        // skips its offline pulls.
        pull(screen.findViewById(R.id.refreshLayout), list, 400);
        pageTwoAfterFailures(screen, list, Constant.MANAGERPROJECT, false);
        assertEquals("新增项目J | (0) | (0) | (0)", rows(list).get(12));
    }
}
