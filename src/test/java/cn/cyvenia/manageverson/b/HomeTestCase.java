package cn.cyvenia.manageverson.b;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** Area b's tests: a fresh selection per test (left clear for the tests that follow), and the user's gestures on the lists. */
abstract class HomeTestCase extends AppTestCase {

    @Before
    @After
    public void clearSelection() {
        ShareDataUtils.orgid = "";
        ShareDataUtils.orgid4 = "";
        ShareDataUtils.orgcode = "";
        ShareDataUtils.orgcode4 = "";
        ShareDataUtils.projectname = "";
        ShareDataUtils.JUDGE = "";
        ShareDataUtils.choogeFunction = 1;
        MyApplication.activitys.clear();
    }

    /** The texts of each row the list's adapter shows, as the list draws them. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** A finger pulls the refresh layout down (dy > 0, list at its top) or up (dy < 0, list scrolled to its end). */
    static void pull(View refreshLayout, ListView list, int dy) {
        list.setSelection(dy < 0 ? list.getAdapter().getCount() - 1 : 0);
        settle();
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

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
}
