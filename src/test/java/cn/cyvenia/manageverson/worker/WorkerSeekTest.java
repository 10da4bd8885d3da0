/*
 * Tests the worker search reached from 工人大全's title. A name search lists matches as "name |
 * project | group | type", and a row opens the details with that worker's ID extra. It also checks
 * that an empty name only toasts, that the keyboard search key sends, and that searches keep to
 * the account's org and show the server's refusal once the session is taken elsewhere.
 */
package cn.cyvenia.manageverson.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.WorkerActivity;
import cn.cyvenia.manageverson.ui.application.WorkerSeekActivity;
import cn.cyvenia.manageverson.ui.application.WorkerSeekDetailActivity;

/** The worker search, opened from 工人大全. */
public class WorkerSeekTest extends WorkerTestCase {

    /**
     * Opens the search from the title of 工人大全 for project 001001001, as a user would, instead of
     * building the activity directly.
     */
    private static WorkerSeekActivity open(String account) {
        WorkerActivity workers = openTile(account, "001001001", "南湖花园一期", 1, WorkerActivity.class);
        workers.findViewById(R.id.tv_title).performClick();
        return next(workers, WorkerSeekActivity.class);
    }

    @Test
    public void nameListsMatchesAndRowOpensDetails() {
        WorkerSeekActivity a = open("admin");
        ((EditText) a.findViewById(R.id.et_worker_seek_name)).setText("张");
        a.findViewById(R.id.iv_worker_seek).performClick();
        ListView lv = rows(a, R.id.lv_blacklist);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("张建国 | 南湖花园一期 | 木工一班 | 木工", row(lv, 0));
        assertEquals("张小军 | 南湖花园一期 | 木工二班 | 木工", row(lv, 1));

        tapRow(lv, 1);
        WorkerSeekDetailActivity detail = next(a, WorkerSeekDetailActivity.class);
        // The detail screen is chosen by the IDENTIFICATION extra, the same key that
        // WorkerDetailTest passes.
        assertEquals("340104200110101212", detail.getIntent().getStringExtra("IDENTIFICATION"));
    }

    @Test
    public void emptyNameAsksForOneAndSearchKeySends() {
        WorkerSeekActivity a = open("admin");
        EditText name = (EditText) a.findViewById(R.id.et_worker_seek_name);
        a.findViewById(R.id.iv_worker_seek).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        settle();
        // After the toast and a settle, the list must still be empty, so an empty name sends no
        // search.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_blacklist)).getAdapter().getCount());

        name.requestFocus();
        shadowOf(a).setCurrentFocus(name); // Robolectric's activity reports only the focus set through its shadow
        name.setText("马");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, sending
        // without a tap on the search icon.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView lv = rows(a, R.id.lv_blacklist);
        assertEquals("马超 | 南湖花园二期 | 钢筋班 | 钢筋工", row(lv, 0));
    }

    @Test
    public void searchKeepsToTheAccountsOrgAndShowsTheServersRefusal() throws Exception {
        WorkerSeekActivity a = open("xmadmin");
        EditText name = (EditText) a.findViewById(R.id.et_worker_seek_name);
        name.setText("马");
        a.findViewById(R.id.iv_worker_seek).performClick();
        settle();
        // xmadmin finds no 马, although admin finds 马超 in 南湖花园二期, so the results keep to xmadmin's
        // org.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_blacklist)).getAdapter().getCount());

        // Logging the same account in again on the server invalidates this session, so the next
        // search is refused with the expired-login toast.
        logInElsewhere(server, "xmadmin", "123456");
        name.setText("张");
        a.findViewById(R.id.iv_worker_seek).performClick();
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused search leaves the list empty instead of showing the earlier results.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_blacklist)).getAdapter().getCount());
    }
}
