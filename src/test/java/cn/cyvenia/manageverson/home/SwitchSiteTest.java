/*
 * Robolectric tests of the site switcher: a site list with search, a detail list of one site's
 * projects, and a pick that closes both screens and starts the main screen. As with the project
 * pickers, a pick is checked through the org id, code, name and JUDGE flag in ShareDataUtils'
 * static fields. After a pick the test waits for the main screen's title. The paging test runs
 * HomeTestCase's helpers on a fresh screen for each check.
 */
package cn.cyvenia.manageverson.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.home.SwithWorkPlaceActivity;
import cn.cyvenia.manageverson.ui.home.WorkPlaceDetailActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** Switching the site, and the pick surviving the restart of the main screen. */
public class SwitchSiteTest extends HomeTestCase {

    @Test
    public void switchSiteThenPickProjectInSiteDetail() {
        logIn("admin", "123456");
        SwithWorkPlaceActivity sites = Robolectric.buildActivity(SwithWorkPlaceActivity.class).setup().get();
        ListView siteList = (ListView) sites.findViewById(R.id.list_switchworkplace);
        waitUntil(() -> siteList.getCount() == 2);
        assertEquals(Arrays.asList("南湖工地", "东城工地"), rows(siteList));

        ((EditText) sites.findViewById(R.id.et_swithworkplace_seek)).setText("东城");
        // The search leaves only the matching site, so index 0 below is the second site.
        sites.findViewById(R.id.iv_swithworkplace_seek).performClick();
        assertEquals(Arrays.asList("东城工地"), rows(siteList));

        tap(siteList, 0);
        WorkPlaceDetailActivity detail = next(sites, WorkPlaceDetailActivity.class);
        ListView projectList = (ListView) detail.findViewById(R.id.list_switchworkplacedetail);
        waitUntil(() -> projectList.getCount() == 1);
        assertEquals(Arrays.asList("东城商业中心"), rows(projectList));

        tap(projectList, 0);
        // Picking a project finishes the detail screen and the site list together and starts the
        // main screen.
        assertTrue(detail.isFinishing() && sites.isFinishing());
        MainActivity main = next(detail, MainActivity.class);
        assertEquals(Arrays.asList("p3", "001002001", "东城商业中心", "0"),
                Arrays.asList(ShareDataUtils.orgid, ShareDataUtils.orgcode, ShareDataUtils.projectname, ShareDataUtils.JUDGE));
        TextView company = (TextView) main.findViewById(R.id.companyname);
        waitUntil(() -> company.getText().toString().equals("东城商业中心"));
    }

    @Test
    public void siteListsAskAgainForAPageThatFailedAndKeepTheSearchOnPullUp() {
        // The added projects give 13 rows in two places: at the company level for the site list,
        // and under the first site for its detail screen.
        addProjects("s1", "001001", 11);
        addProjects("c1", "001", 11);
        logIn("admin", "123456");
        SwithWorkPlaceActivity sites = Robolectric.buildActivity(SwithWorkPlaceActivity.class).setup().get();
        pageTwoAfterFailures(sites, (ListView) sites.findViewById(R.id.list_switchworkplace), Constant.SWITCH_WORKPLACE, true);
        // The list is built again because the search helper needs a screen that is still on page
        // 1.
        sites = Robolectric.buildActivity(SwithWorkPlaceActivity.class).setup().get();
        searchThenPageTwo(sites, (ListView) sites.findViewById(R.id.list_switchworkplace), R.id.et_swithworkplace_seek,
                R.id.iv_swithworkplace_seek, "南湖");

        WorkPlaceDetailActivity detail = Robolectric.buildActivity(WorkPlaceDetailActivity.class,
                new Intent().putExtra("orgcode", "001001")).setup().get();
        pageTwoAfterFailures(detail, (ListView) detail.findViewById(R.id.list_switchworkplacedetail), Constant.SWITCH_WORKPLACE, true);
    }

    @Test
    public void projectRowIsPickedWithoutSiteDetail() {
        // For this user the only row is a project, so tapping it picks the project at once.
        logIn("xmadmin", "123456");
        SwithWorkPlaceActivity sites = Robolectric.buildActivity(SwithWorkPlaceActivity.class).setup().get();
        ListView siteList = (ListView) sites.findViewById(R.id.list_switchworkplace);
        waitUntil(() -> siteList.getCount() == 1);

        tap(siteList, 0);
        assertTrue(sites.isFinishing());
        next(sites, MainActivity.class);
        assertEquals(Arrays.asList("p1", "001001001", "南湖花园一期", "0"),
                Arrays.asList(ShareDataUtils.orgid, ShareDataUtils.orgcode, ShareDataUtils.projectname, ShareDataUtils.JUDGE));
    }

    @Test
    public void mainScreenStartsWithTheLoginOrgUntilAProjectIsPicked() {
        logIn("xmadmin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Until a pick is made, the login org stays in place with a JUDGE of XM rather than the 0
        // that picks write.
        assertEquals(Arrays.asList("p1", "XM"), Arrays.asList(ShareDataUtils.orgid, ShareDataUtils.JUDGE));
        TextView company = (TextView) main.findViewById(R.id.companyname);
        waitUntil(() -> company.getText().toString().equals("南湖花园一期"));
    }
}
