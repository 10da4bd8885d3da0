/*
 * Robolectric tests of the project pickers: the home screen's two-step site-then-project list, the
 * same picker as a two-level expandable list, and the video picker that opens the monitoring
 * screen. A pick writes the org id, code, name and JUDGE flag into ShareDataUtils' static fields
 * and closes the picker; the tests compare those four values as one list. A search filters the
 * rows already loaded, a pull up adds a page of ten, and a pull down starts over. HomeTestCase's
 * helpers check paging after failures and paging under a search on each picker.
 */
package cn.cyvenia.manageverson.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.SelectProject;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity;
import cn.cyvenia.manageverson.ui.home.SelectProjectActivity;
import cn.cyvenia.manageverson.ui.home.SelectProjectActivity2;
import cn.cyvenia.manageverson.ui.home.VideoSelectProjectActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** Picking the current project from the org tree. */
public class PickProjectTest extends HomeTestCase {

    @Test
    public void pickProjectFromHome() {
        logIn("admin", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView company = (TextView) main.get().findViewById(R.id.companyname);
        waitUntil(() -> company.getText().toString().equals("筑客建设集团"));

        main.get().findViewById(R.id.switch_company).performClick();
        SelectProjectActivity sites = next(main.get(), SelectProjectActivity.class);
        ListView siteList = (ListView) sites.findViewById(R.id.lv_selectproject);
        // Before any pick, the picker lists the two sites, each with its project count in
        // brackets.
        waitUntil(() -> siteList.getCount() == 2);
        assertEquals(Arrays.asList("南湖工地 | (2)", "东城工地 | (1)"), rows(siteList));

        // Tapping a site closes this screen and opens a new screen of the same class listing that
        // site's projects.
        tap(siteList, 0);
        assertTrue(sites.isFinishing());
        SelectProjectActivity projects = next(sites, SelectProjectActivity.class);
        ListView projectList = (ListView) projects.findViewById(R.id.lv_selectproject);
        waitUntil(() -> projectList.getCount() == 2);
        assertEquals(Arrays.asList("南湖花园一期", "南湖花园二期"), rows(projectList));

        // Index 1 is the second project. Picking it fills the shared static fields and closes the
        // list.
        tap(projectList, 1);
        assertTrue(projects.isFinishing());
        assertEquals(Arrays.asList("p2", "001001002", "南湖花园二期", "0"),
                Arrays.asList(ShareDataUtils.orgid, ShareDataUtils.orgcode, ShareDataUtils.projectname, ShareDataUtils.JUDGE));

        // After a pause and a resume, the main screen shows the picked project's name and a
        // project count of 1.
        main.pause().resume();
        waitUntil(() -> company.getText().toString().equals("南湖花园二期"));
        assertTrue(((TextView) main.get().findViewById(R.id.tv_project_implement)).getText().toString().endsWith("(1个)"));
    }

    @Test
    public void searchFiltersAllLoadedRowsByName() {
        logIn("admin", "123456");
        // An empty org code gives the top level, which is the two sites.
        SelectProjectActivity screen = Robolectric.buildActivity(SelectProjectActivity.class,
                new Intent().putExtra("orgcode", "")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_selectproject);
        EditText seek = (EditText) screen.findViewById(R.id.et_selectproject_seek);
        waitUntil(() -> list.getCount() == 2);

        seek.setText("东城");
        screen.findViewById(R.id.iv_selectproject_seek).performClick();
        assertEquals(Arrays.asList("东城工地 | (1)"), rows(list));

        // A second search starts again from every loaded row, here through the keyboard's search key.
        seek.setText("南湖");
        // The field is given focus, so the editor action arrives as it would from the keyboard.
        shadowOf(screen).setCurrentFocus(seek);
        seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("南湖工地 | (2)"), rows(list));

        // A search of only spaces is refused with a toast asking for input, and the last filtered
        // rows stay in place.
        seek.setText("  ");
        screen.findViewById(R.id.iv_selectproject_seek).performClick();
        assertEquals("请输入搜索数据", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("南湖工地 | (2)"), rows(list));
    }

    @Test
    public void pullUpAddsTheNextPageAndPullDownStartsAgain() {
        // Eleven added projects make 13 under the first site. The pull up then brings 3 more,
        // ending with the eleventh project added at index 12.
        addProjects("s1", "001001", 11);
        logIn("admin", "123456");
        SelectProjectActivity screen = Robolectric.buildActivity(SelectProjectActivity.class,
                new Intent().putExtra("orgcode", "001001")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_selectproject);
        waitUntil(() -> list.getCount() == 10);

        pull(screen.findViewById(R.id.refreshLayout), list, -400);
        waitUntil(() -> list.getCount() == 13);
        assertEquals("新增项目K", rows(list).get(12));

        // A pull down of 400 drops page 2 and reloads page 1, with the fixture project back on
        // top.
        pull(screen.findViewById(R.id.refreshLayout), list, 400);
        waitUntil(() -> list.getCount() == 10);
        assertEquals("南湖花园一期", rows(list).get(0));
    }

    @Test
    public void pickersAskAgainForAPageThatFailedAndKeepTheirSearchOnPullUp() {
        // Eleven projects under the first site and eleven under the company give 13 rows, both in
        // that site's project list and at the video picker's top level.
        addProjects("s1", "001001", 11);
        addProjects("c1", "001", 11);
        logIn("admin", "123456");
        Intent site = new Intent().putExtra("orgcode", "001001");
        SelectProjectActivity one = Robolectric.buildActivity(SelectProjectActivity.class, site).setup().get();
        pageTwoAfterFailures(one, (ListView) one.findViewById(R.id.lv_selectproject), Constant.SWITCH_WORKPLACE, true);
        // Each helper needs a fresh screen on page 1, so the picker is built again after the
        // failure checks.
        one = Robolectric.buildActivity(SelectProjectActivity.class, site).setup().get();
        searchThenPageTwo(one, (ListView) one.findViewById(R.id.lv_selectproject), R.id.et_selectproject_seek, R.id.iv_selectproject_seek, "南湖");

        SelectProjectActivity2 two = Robolectric.buildActivity(SelectProjectActivity2.class, site).setup().get();
        pageTwoAfterFailures(two, (ListView) two.findViewById(R.id.lv_selectproject), Constant.SWITCH_WORKPLACE, true);
        two = Robolectric.buildActivity(SelectProjectActivity2.class, site).setup().get();
        searchThenPageTwo(two, (ListView) two.findViewById(R.id.lv_selectproject), R.id.et_selectproject_seek, R.id.iv_selectproject_seek, "南湖");

        VideoSelectProjectActivity video = Robolectric.buildActivity(VideoSelectProjectActivity.class).setup().get();
        pageTwoAfterFailures(video, (ListView) video.findViewById(R.id.lv_selectproject), Constant.SWITCH_WORKPLACE, true);
        video = Robolectric.buildActivity(VideoSelectProjectActivity.class).setup().get();
        searchThenPageTwo(video, (ListView) video.findViewById(R.id.lv_selectproject), R.id.et_selectproject_seek, R.id.iv_selectproject_seek, "南湖");
    }

    @Test
    public void pickChildInTwoLevelList() {
        logIn("admin", "123456");
        SelectProjectActivity2 screen = Robolectric.buildActivity(SelectProjectActivity2.class,
                new Intent().putExtra("orgcode", "")).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lv_selectproject);
        waitUntil(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("南湖工地 | (2)", "东城工地 | (1)"), rows(list));

        // Tapping group 0 expands it and inserts its two projects as flat rows 1 and 2.
        tap(list, 0);
        assertEquals(Arrays.asList("南湖工地 | (2)", "南湖花园一期", "南湖花园二期", "东城工地 | (1)"), rows(list));
        // a group sent with a null next level shows no count
        ((SelectProject) list.getExpandableListAdapter().getGroup(1)).setNEXTLEVEL(null);
        // Row 3 is now the second site, and it shows its name alone.
        assertEquals("东城工地", rows(list).get(3));
        // Flat position 2 is the first site's second project, so this pick matches the one made in
        // the home picker.
        tap(list, 2);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("p2", "001001002", "南湖花园二期", "0"),
                Arrays.asList(ShareDataUtils.orgid, ShareDataUtils.orgcode, ShareDataUtils.projectname, ShareDataUtils.JUDGE));
    }

    @Test
    public void pickProjectForVideo() {
        logIn("admin", "123456");
        VideoSelectProjectActivity screen = Robolectric.buildActivity(VideoSelectProjectActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lv_selectproject);
        waitUntil(() -> list.getCount() == 2);

        // Expanding the second site puts its one project at flat position 2, and picking that
        // project opens the video details screen.
        tap(list, 1);
        tap(list, 2);
        assertEquals(VedioMonitoringDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("p3", "001002001", "东城商业中心", "0"),
                Arrays.asList(ShareDataUtils.orgid, ShareDataUtils.orgcode, ShareDataUtils.projectname, ShareDataUtils.JUDGE));
    }

    @Test
    public void openingAGroupWithoutChildrenPicksIt() {
        // This user sees a single row, the project itself, with no site above it.
        logIn("xmadmin", "123456");
        VideoSelectProjectActivity screen = Robolectric.buildActivity(VideoSelectProjectActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lv_selectproject);
        waitUntil(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("南湖花园一期"), rows(list));
        started(screen); // forget what the log-in opened

        // A group without children is picked as soon as it is opened: the screen finishes, the
        // video details screen starts and the project's id is shared.
        tap(list, 0);
        assertTrue(screen.isFinishing());
        assertEquals(VedioMonitoringDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("p1", ShareDataUtils.orgid);
        rows(list); // the open row drawn again starts nothing more
        // getNextStartedActivity already took the one start, so null shows that drawing the rows
        // again started nothing more.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
