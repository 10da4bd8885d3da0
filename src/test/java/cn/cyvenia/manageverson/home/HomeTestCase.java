package cn.cyvenia.manageverson.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.R;

/** The home screen tests: more projects in the stand-in's org tree. */
abstract class HomeTestCase extends AppTestCase {

    /** Adds projects (JUDGE "0") under the given site to the stand-in's org tree, for this test only. */
    static void addProjects(String siteId, String siteCode, int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", siteId + "x" + i);
            o.addProperty("PARENT", siteId);
            o.addProperty("DEPARTNAME", "新增项目" + (char) ('A' + i - 1));
            o.addProperty("ORG_CODE", siteCode + String.format("%03d", 100 + i));
            o.addProperty("ORG_TYPE", "3");
            o.addProperty("JUDGE", "0");
            server.data("orgs.json").getAsJsonArray().add(o);
        }
    }

    /**
     * On a screen showing page 1 of 13 rows: with offline, a pull down and a pull up without network; then a pull up
     * while path fails. Each spinner stops, and the next pull up brings the 3 rows of page 2.
     */
    static void pageTwoAfterFailures(Activity screen, ListView list, String path, boolean offline) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) screen.findViewById(R.id.refreshLayout);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        if (offline) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            offline();
            pull(refresh, list, 400);
            pull(refresh, list, -400);
            assertFalse(refresh.isRefreshing() || refresh.isLoading());
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        failedLoadMore(refresh, list, path);
        pull(refresh, list, -400);
        waitUntil(() -> list.getAdapter().getCount() == 13);
    }

    /** On a screen showing page 1 of 13 rows, a search for text, then a pull up: page 2 adds only rows that match. */
    static void searchThenPageTwo(Activity screen, ListView list, int seekId, int seekButtonId, String text) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) screen.findViewById(R.id.refreshLayout);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        EditText seek = (EditText) screen.findViewById(seekId);
        seek.setText(text);
        screen.findViewById(seekButtonId).performClick();
        int found = list.getAdapter().getCount();
        pull(refresh, list, -400);
        waitUntil(() -> !refresh.isLoading());
        assertEquals(found, list.getAdapter().getCount());
        seek.setText("新增项目K"); // a row of page 2
        screen.findViewById(seekButtonId).performClick();
        assertEquals(1, list.getAdapter().getCount());
    }
}
