/*
 * Robolectric tests of the work-order screens, run against the stub server's data. The project
 * manager of p1 logs in before each test. The list is reached through openList, which goes from
 * that login to the home screen and taps tile 9; openDetails taps one of its rows. Loads are
 * asynchronous, so checks first wait with waitUntil, or move the main looper's clock with idle.
 * The pie is checked by drawing it onto the recording canvas Pie, and pictures are told apart by
 * the bitmap sizes that size and sizes read. Tests of the add form set ShareDataUtils.orgid
 * themselves and build WorkAddActivity directly, without the list.
 */
package cn.cyvenia.manageverson.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.application.SpaceImageDetailActivity;
import cn.cyvenia.manageverson.ui.application.WorkAddActivity;
import cn.cyvenia.manageverson.ui.application.WorkDetailsActivity;
import cn.cyvenia.manageverson.ui.application.WorkListActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.ui.view.WorkStatisticsPieView;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** The work-order list with its pie, a new order, an order's details and its images. */
public class WorkOrderTest extends AppTestCase {

    private LoginActivity login;

    /** The project manager of p1 logs in; his project is the one the screens show. */
    @Before
    public void logInToProject() {
        login = logInToP1();
    }

    @Test
    public void listShowsThePieAndPagesOfOrdersWithTheirStateAndPullDownReloads() {
        WorkListActivity list = openList();
        // The toolbar texts and the project title are joined, so that one assert checks both.
        assertEquals("作业单 | 新建 | 南湖花园一期", texts(list.findViewById(R.id.tool)) + " | "
                + ((TextView) list.findViewById(R.id.tv_worktitle)).getText());

        // the pie: one slice per type in the list's colours, each labelled with its count and name
        Pie pie = new Pie();
        // Drawing onto Pie records every drawText and drawPath in order instead of painting them.
        list.findViewById(R.id.workstatisticspieview).draw(pie);
        // Each slice draws its count and then its type name, so three slices give six texts, in
        // the order 6, 4, 2.
        assertEquals(Arrays.asList("6个", "水电维修", "4个", "土建修补", "2个", "设备保养"), pie.texts);
        int[] colours = list.getResources().getIntArray(R.array.workpercentcolor);
        // The slices take the first three colours of workpercentcolor in order.
        assertEquals(Arrays.asList(colours[0], colours[1], colours[2]), pie.colours);
        // a tap on the ring at 225° (the second slice, 180° to 300°) tells the listener
        WorkStatisticsPieView ring = (WorkStatisticsPieView) list.findViewById(R.id.workstatisticspieview);
        List<Integer> tapped = new ArrayList<>();
        ring.setOnItemPieClickListener(tapped::add);
        // The point (centre − d, centre − d) lies up and to the left of the centre, at 225° with
        // the screen's y pointing down. Its distance from the centre is d·√2 ≈ 0.99 of a quarter
        // of the height: for a height of 400, d = 70 and the distance is about 99.
        float d = ring.getHeight() / 4f * 0.7f;
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, so the assert below holds only if the view reports the
        // slice on the down alone.
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ring.getWidth() / 2f - d, ring.getHeight() / 2f - d, 0));
        // Index 1 is the second slice, the one from 180° to 300°.
        assertEquals(Arrays.asList(1), tapped);

        ListView lv = (ListView) list.findViewById(R.id.lv_blacklist);
        List<String> rows = rows(lv);
        // The first page holds 10 of the data's 12 orders.
        assertEquals(10, rows.size());
        assertEquals("水电维修 | 赵志强 | 2018-07-17 | 已完成", rows.get(0));
        assertEquals("土建修补 | 孙立新 | 2018-07-16 | 执行中", rows.get(1));
        assertEquals("水电维修 | 王建国 | 2018-07-15 | 待执行", rows.get(2));
        // Row 7 shows the overdue state (已超期), which the test expects for an order dated
        // 2018-07-10.
        assertEquals("水电维修 | 王建国 | 2018-07-10 | 已超期", rows.get(7));

        View refresh = list.findViewById(R.id.refreshLayout);
        // A drag of −300 pulls up and loads the next page, which adds the remaining 2 orders for a
        // total of 12.
        pull(refresh, lv, -300);
        waitUntil(() -> lv.getAdapter().getCount() == 12);
        assertEquals("水电维修 | 王建国 | 2018-07-02 | 已完成", rows(lv).get(11));

        // A drag of +300 pulls down and reloads from the first page, so the count falls back to 10
        // with the same rows as before.
        pull(refresh, lv, 300);
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        assertEquals(rows, rows(lv));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        WorkListActivity list = openList();
        ListView lv = (ListView) list.findViewById(R.id.lv_blacklist);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.findViewById(R.id.refreshLayout);
        // The next pull then reaches exactly 12 rows. If the failed attempt had moved the page on,
        // the retry would ask for a later page and the count would not reach 12.
        failedLoadMore(refresh, lv, Constant.ASSIGNMENTLIST);
        pull(refresh, lv, -300);
        waitUntil(() -> lv.getAdapter().getCount() == 12);
    }

    @Test
    public void newOrderIsStoredAndListedAfterThePullDown() {
        WorkListActivity list = openList();
        // The title view is what opens the add form.
        list.findViewById(R.id.tv_title).performClick();
        WorkAddActivity add = next(list, WorkAddActivity.class);
        TextView type = (TextView) add.findViewById(R.id.tv_type);
        TextView person = (TextView) add.findViewById(R.id.tv_person);
        // The form starts on the first type and its first person, and the person arrives with a
        // later answer.
        waitUntil(() -> "王建国".equals(person.getText().toString()));
        assertEquals("南湖花园一期 | 水电维修 | 王建国", texts(add.findViewById(R.id.tv_project_name)) + " | "
                + type.getText() + " | " + person.getText());

        add.findViewById(R.id.layout_type).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_workadd_type_show);
        assertEquals(Arrays.asList("水电维修", "土建修补", "设备保养"), rows(types));
        // Choosing the second type reloads its people, so the person changes to that type's only
        // one.
        tapRow(types, 1);
        waitUntil(() -> "孙立新".equals(person.getText().toString()));
        assertEquals("土建修补", type.getText().toString());

        add.findViewById(R.id.layout_person).performClick();
        ListView people = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_workadd_person_show);
        assertEquals(Arrays.asList("孙立新"), rows(people));
        tapRow(people, 0);

        add.findViewById(R.id.layout_time).performClick();
        // The picked date is shown as yyyy-MM-dd, with the month and day zero-padded.
        pickDate(2018, 8, 1);
        assertEquals("2018-08-01", ((TextView) add.findViewById(R.id.tv_time)).getText().toString());
        ((TextView) add.findViewById(R.id.et_details)).setText("2号楼外墙脚手架连墙件松动");
        add.findViewById(R.id.tv_confirm).performClick();
        // The form finishes only after the order has been stored.
        waitUntil(add::isFinishing);
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());

        // the list reloads only when pulled
        ListView lv = (ListView) list.findViewById(R.id.lv_blacklist);
        // Coming back from the form does not reload the list, so its old first row is still shown.
        assertEquals("水电维修 | 赵志强 | 2018-07-17 | 已完成", rows(lv).get(0));
        pull(list.findViewById(R.id.refreshLayout), lv, 300);
        // The new order has the latest date (2018-08-01), so after the reload it comes first.
        waitUntil(() -> rows(lv).get(0).startsWith("土建修补"));
        assertEquals("土建修补 | 孙立新 | 2018-08-01 | 待执行", rows(lv).get(0));
        tapRow(lv, 0);
        WorkDetailsActivity details = next(list, WorkDetailsActivity.class);
        waitUntil(() -> texts(details.findViewById(R.id.tv_describe)).length() > 0);
        // The new order is numbered ZY013, one after ZY012, which the details tests show on the
        // newest existing order. detailTexts gives the fields in this order.
        assertEquals("ZY013 | 南湖花园一期 | 土建修补 | 2018-08-01 | 孙立新 | 李项目 | 2号楼外墙脚手架连墙件松动",
                String.join(" | ", detailTexts(details)));
    }

    @Test
    public void missingTypePersonOrDetailsGiveTheirMessageAndKeepTheScreen() {
        // a project without work types
        ShareDataUtils.orgid = "p3";
        // settle is used instead of waitUntil because there is no loaded value to wait for.
        WorkAddActivity add = Robolectric.buildActivity(WorkAddActivity.class).setup().get();
        settle();
        add.findViewById(R.id.tv_confirm).performClick();
        settle();
        // The message comes and the screen stays open, so nothing was sent as a new order.
        assertEquals("该项目没有作业工作", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // a project whose only type has nobody
        ShareDataUtils.orgid = "p2";
        WorkAddActivity add2 = Robolectric.buildActivity(WorkAddActivity.class).setup().get();
        // p2's only type shows up, but its people list is empty.
        waitUntil(() -> "绿化养护".equals(((TextView) add2.findViewById(R.id.tv_type)).getText().toString()));
        settle();
        add2.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("该作业工作下没有人员", ShadowToast.getTextOfLatestToast());
        assertFalse(add2.isFinishing());

        // no details: the server says so and the screen stays
        ShareDataUtils.orgid = "p1";
        WorkAddActivity add3 = Robolectric.buildActivity(WorkAddActivity.class).setup().get();
        waitUntil(() -> "王建国".equals(((TextView) add3.findViewById(R.id.tv_person)).getText().toString()));
        add3.findViewById(R.id.tv_confirm).performClick();
        // This message comes from the server's answer, so it is awaited rather than read at once.
        waitUntil(() -> "请填写作业详情".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add3.isFinishing());
        // None of the three refused tries added an order; the data still holds its 12.
        assertEquals(12, server.data("workorders.json").getAsJsonObject().getAsJsonArray("orders").size());
    }

    @Test
    public void anotherTypeDropsThePersonOfTheFormerOne() {
        ShareDataUtils.orgid = "p1";
        WorkAddActivity add = Robolectric.buildActivity(WorkAddActivity.class).setup().get();
        TextView person = (TextView) add.findViewById(R.id.tv_person);
        waitUntil(() -> "王建国".equals(person.getText().toString()));
        // the people of the new type do not come
        down(Constant.GETSPECIALPERSON, true);
        add.findViewById(R.id.layout_type).performClick();
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_workadd_type_show), 1);
        // The former person is cleared as soon as the type changes, before any people of the new
        // type arrive.
        assertEquals("", person.getText().toString());
        add.findViewById(R.id.tv_confirm).performClick();
        settle();
        // Confirming now gives the same message as a type that has nobody.
        assertEquals("该作业工作下没有人员", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void detailsWithoutPictureListsShowNone() {
        // This route replaces the details answer with one whose two picture lists are null.
        server.route(Constant.GETASSISGNDETAILS,
                p -> "{\"success\":true,\"data\":{\"ASSIGNMENTODD\":\"ZY012\",\"IMAGEBEFORE\":null,\"IMAGEAFTER\":null}}");
        WorkDetailsActivity details = openDetails(0);
        assertEquals("ZY012", texts(details.findViewById(R.id.tv_assignmentodd)));
        // Both grids are hidden when their lists are null.
        assertEquals(View.GONE, details.findViewById(R.id.gv_imagebefore).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.gv_imageafter).getVisibility());
    }

    @Test
    public void detailsShowTheOrderAndThumbnailsOfItsPictures() {
        WorkDetailsActivity details = openDetails(0);
        assertEquals("ZY012 | 南湖花园一期 | 水电维修 | 2018-07-18 | 赵志强 | 李项目 | 1号楼消防水泵房阀门漏水，需更换阀门",
                String.join(" | ", detailTexts(details)));
        assertEquals("2018-07-17 08:05", texts(details.findViewById(R.id.tv_create_time)));
        AdapterView<?> before = (AdapterView<?>) details.findViewById(R.id.gv_imagebefore);
        AdapterView<?> after = (AdapterView<?>) details.findViewById(R.id.gv_imageafter);
        // ZY012 has two before-pictures (48x32, 36x36) and one after-picture (32x48). The
        // thumbnails load later, so this waits until all three sizes show.
        waitUntil(() -> "48x32 36x36".equals(sizes(before)) && "32x48".equals(sizes(after)));
        assertTrue(details.findViewById(R.id.tv_imagebefore).isShown() && details.findViewById(R.id.tv_imageafter).isShown());
    }

    @Test
    public void orderWithoutPicturesHidesTheirGridAndTitle() {
        WorkDetailsActivity details = openDetails(1);
        assertEquals("ZY011", texts(details.findViewById(R.id.tv_assignmentodd)));
        // ZY011 has one before-picture and no after-pictures.
        waitUntil(() -> "40x30".equals(sizes((AdapterView<?>) details.findViewById(R.id.gv_imagebefore))));
        assertEquals(View.GONE, details.findViewById(R.id.gv_imageafter).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_imageafter).getVisibility());
    }

    @Test
    public void viewerPagesThroughThePicturesAndBackOrADoubleTapClosesIt() {
        WorkDetailsActivity details = openDetails(0);
        AdapterView<?> before = (AdapterView<?>) details.findViewById(R.id.gv_imagebefore);
        waitUntil(() -> before.getChildCount() == 2);
        // Tapping the second thumbnail opens the viewer on that picture, so the pager starts at
        // index 1.
        tapRow(before, 1);
        SpaceImageDetailActivity viewer = next(details, SpaceImageDetailActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The shown page is recognised by its picture's size, once it has loaded.
        waitUntil(() -> "36x36".equals(size(current(pager))));

        // One page toward the previous picture brings the pager to index 0.
        swipe(pager, 1);
        assertEquals(0, pager.getCurrentItem());
        waitUntil(() -> "48x32".equals(size(current(pager))));

        viewer.onBackPressed();
        // Idling lets the finish that the back press started go through before it is checked.
        idle(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());

        // the viewer again: one tap keeps it, a second one soon after closes it
        tapRow(before, 0);
        SpaceImageDetailActivity viewer2 = next(details, SpaceImageDetailActivity.class);
        ViewPager pager2 = (ViewPager) viewer2.findViewById(R.id.viewPager);
        // A second of idling keeps this first tap apart from the taps that opened the viewer.
        idle(Duration.ofSeconds(1));
        current(pager2).performClick();
        assertFalse(viewer2.isFinishing());
        // a touch the screen itself gets, a second later, is a single one too
        idle(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // A touch on the screen itself a second later is taken as a single tap too.
        viewer2.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(viewer2.isFinishing());
        // A page click right after that touch closes the viewer: the test expects the touch and
        // the click to be counted as one double tap.
        current(pager2).performClick();
        assertTrue(viewer2.isFinishing());
    }

    // ---------------------------------------------------------------------------------------------

    /** The home screen the login opened: tile 9 of its 应用 tab opens the list. */
    private WorkListActivity openList() {
        MainActivity main = toMain(login);
        GridView tiles = (GridView) tab(main, 1).findViewById(R.id.gv_application);
        // The tile's label is checked first, so a reordered grid fails here instead of opening
        // another screen.
        assertEquals("作业单列表", texts(tiles.getAdapter().getView(9, null, tiles)));
        WorkListActivity list = openTile(main, 9, WorkListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_blacklist);
        // Callers start with the first page of rows already shown.
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        return list;
    }

    private WorkDetailsActivity openDetails(int row) {
        WorkListActivity list = openList();
        tapRow((ListView) list.findViewById(R.id.lv_blacklist), row);
        WorkDetailsActivity details = next(list, WorkDetailsActivity.class);
        // The order number is the first field filled in. The extra 100 ms lets the grids that
        // follow lay out.
        waitUntil(() -> texts(details.findViewById(R.id.tv_assignmentodd)).length() > 0);
        idle(Duration.ofMillis(100));
        return details;
    }

    private static List<String> detailTexts(Activity a) {
        List<String> t = new ArrayList<>();
        // The ids are read in this order, which is the order the joined strings in the asserts
        // follow.
        for (int id : new int[]{R.id.tv_assignmentodd, R.id.tv_orgname, R.id.tv_worktypename, R.id.tv_implement_time,
                R.id.tv_assignperson, R.id.tv_create_name, R.id.tv_describe}) {
            t.add(texts(a.findViewById(id)));
        }
        return t;
    }

    /** A finger drags the pager by pages (positive: to the previous picture). */
    private static void swipe(ViewPager pager, int pages) {
        float w = pager.getWidth();
        // A positive count drags from 10% to 90% of the width (left to right), which shows the
        // previous page. For a width of 480, that is from 48 to 432.
        float from = pages > 0 ? w * 0.1f : w * 0.9f;
        float to = pages > 0 ? w * 0.9f : w * 0.1f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each cover a tenth of the distance (38.4 px for a width of
            // 480), and the up comes at 220 ms.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, 100, 0));
        // A second of idling lets the settle animation finish before the current item is read.
        idle(Duration.ofSeconds(1));
    }

    /** The page the pager shows or scrolls to (null before it is laid out). */
    private static ImageView current(ViewPager pager) {
        ImageView current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Of the pages that are laid out, the one whose left edge is nearest the scroll offset
            // wins. With scrollX 480 and pages at 0 and 480, the second page is chosen. Pages of
            // width 0 are skipped, so nothing laid out gives null.
            if (page.getWidth() > 0 && (current == null
                    || Math.abs(page.getLeft() - pager.getScrollX()) < Math.abs(current.getLeft() - pager.getScrollX()))) {
                // The cast requires every laid-out page to be an ImageView.
                current = (ImageView) page;
            }
        }
        return current;
    }

    /** The size of the picture an image view shows ("" while it shows none or only the placeholder). */
    private static String size(ImageView v) {
        Drawable d = v == null ? null : v.getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            return "";
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // A 32x32 bitmap is read as the placeholder and gives "", so a real picture of exactly
        // that size would read as none too.
        return b.getWidth() == 32 && b.getHeight() == 32 ? "" : b.getWidth() + "x" + b.getHeight();
    }

    private static String sizes(AdapterView<?> grid) {
        // Each call moves the clock 20 ms, so a waitUntil that polls sizes lets the thumbnail
        // loads go on.
        idle(Duration.ofMillis(20));
        List<String> s = new ArrayList<>();
        // Only the grid's current child views are read, in grid order, and the sizes are joined
        // with spaces, as in "48x32 36x36".
        for (int i = 0; i < grid.getChildCount(); i++) {
            s.add(size((ImageView) grid.getChildAt(i)));
        }
        return String.join(" ", s);
    }

    /** Lets the main looper's clock run (animations, layout). */
    private static void idle(Duration d) {
        // Runs the main looper's tasks that fall due while its clock is moved forward by d.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** A canvas that notes what the pie draws. */
    private static class Pie extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Integer> colours = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // The text is only noted, never drawn.
            texts.add(text);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // One colour is noted per path, so the colours match the slices only if the pie draws
            // one path per slice.
            colours.add(paint.getColor());
        }
    }
}
