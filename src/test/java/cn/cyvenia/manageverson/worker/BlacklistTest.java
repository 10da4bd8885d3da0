/*
 * Exercises the blacklist opened as tile 7 by admin: a first page of 10 rows, load-more paging
 * after a failed attempt, pull-to-refresh back to one page, and name search. A second test checks
 * that the details screen titles itself with its name extra. Rows are compared as text joined by "
 * | ", and the first field is the name.
 */
package cn.cyvenia.manageverson.worker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.application.BlackDetailsActivity;
import cn.cyvenia.manageverson.ui.application.BlacklistActivity;

/** The blacklist, its search, paging and the details screen. */
public class BlacklistTest extends WorkerTestCase {

    private static int count(ListView lv) {
        return lv.getAdapter().getCount();
    }

    /** Scrolls the list to its end and drags up there. */
    private static void loadMore(BlacklistActivity a, ListView lv) {
        // Selecting the last row scrolls to the list's end, and settle lets layout catch up before
        // the upward drag. A negative distance drags up, which the refresh layout takes as
        // load-more.
        lv.setSelection(count(lv) - 1);
        settle();
        pull(a.findViewById(R.id.refreshLayout), -300);
    }

    @Test
    public void pagedRowsSearchAndReload() {
        BlacklistActivity a = openTile("admin", null, null, 7, BlacklistActivity.class);
        ListView lv = rows(a, R.id.lv_blacklist);
        assertEquals(10, count(lv));
        // The age is the current year minus the birth year 1970 in the ID number, with no month
        // adjustment, so the expected row follows the year the test runs in.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1970;
        assertEquals("郑大勇 | 男 | " + age + "岁 | 340104197002110117", row(lv, 0));

        // a load-more that fails: the next one loads the same page
        failedLoadMore((SmartRefreshLayout) a.findViewById(R.id.refreshLayout), lv, Constant.MANAGERBLACKIDCARD);
        loadMore(a, lv);
        // 13 rows are the 10 from page one plus 3 from page two, showing that the retry after the
        // failure fetched page two exactly once.
        waitUntil(() -> count(lv) == 13);
        assertEquals("何文斌", row(lv, 12).split(" \\| ")[0]);

        lv.setSelection(0);
        settle();
        // A downward pull with the list at its top refreshes, replacing the 13 rows with page
        // one's 10.
        pull(a.findViewById(R.id.refreshLayout), 300);
        waitUntil(() -> count(lv) == 10);

        loadMore(a, lv);
        waitUntil(() -> count(lv) == 13);

        ((EditText) a.findViewById(R.id.ed_blacklist_search)).setText("大勇");
        a.findViewById(R.id.search_black).performClick();
        // 大勇 matches two names, and the second is 秦大勇.
        waitUntil(() -> count(lv) == 2);
        assertEquals("秦大勇", row(lv, 1).split(" \\| ")[0]);

        // a search that matches nobody shows no rows
        ((EditText) a.findViewById(R.id.ed_blacklist_search)).setText("无此人");
        a.findViewById(R.id.search_black).performClick();
        waitUntil(() -> count(lv) == 0);
    }

    @Test
    public void detailsShowTheName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackDetailsActivity.class);
        intent.putExtra("name", "郑大勇");
        BlackDetailsActivity a = Robolectric.buildActivity(BlackDetailsActivity.class, intent).setup().get();
        assertEquals("郑大勇", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("郑大勇", ((TextView) a.findViewById(R.id.blackdetails_name)).getText().toString());
    }
}
