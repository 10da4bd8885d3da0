/*
 * Checks the received-message screens against rows stored through DataManage before each test: two
 * system messages at different times and one project notice. SystemInfoActivity lists one row per
 * kind with a summary and an unread marker. Tapping a kind opens SysetminfoDetailActivity with
 * that kind's messages newest first, and opening one message makes it read. Other tests cover edit
 * mode with select-all and deletion, and a search history that returns the 20 newest of 21
 * entries.
 */
package cn.cyvenia.manageverson.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.bean.SearchHostory;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.ui.mine.SysetminfoDetailActivity;
import cn.cyvenia.manageverson.ui.mine.SysetminfoDetailListActivity;
import cn.cyvenia.manageverson.ui.mine.SystemInfoActivity;
import cn.cyvenia.manageverson.utils.DateUtils;

/** The received messages by kind, the messages of a kind, and one message, which is then read. */
public class SystemMessagesTest extends MessageTestCase {
    /**
     * OLD is earlier than NEW; the pair decides list order and which message a kind shows in its
     * summary.
     */
    private static final long OLD = 1765900000000L;
    private static final long NEW = 1765990000000L;

    /** Messages received by polling, stored as the poll service stores them. */
    @Before
    public void receive() {
        // The rows are later read back under user u1 without any user being passed to insert, so
        // they are stored for whoever is logged in here.
        logIn("admin", "123456");
        store("s1", "系统消息", "旧的系统消息", OLD);
        store("s2", "系统消息", "新的系统消息", NEW);
        store("x1", "项目通知", "项目开工", OLD);
    }

    /**
     * Builds a success envelope with the message under data and parses it with Gson into
     * NotificationData, so insert receives a whole response object. creatdate carries the
     * millisecond time as a string.
     */
    private static void store(String id, String type, String des, long time) {
        String json = "{\"success\":true,\"message\":\"获取成功\",\"data\":{\"id\":\"" + id + "\",\"title\":\"标题" + id
                + "\",\"des\":\"" + des + "\",\"content\":\"全文\",\"creatdate\":\"" + time
                + "\",\"founder\":\"系统管理员\",\"type\":\"" + type + "\",\"intervalInfoTime\":\"10\"}}";
        DataManage.getInstance(RuntimeEnvironment.getApplication()).insert(new Gson().fromJson(json, NotificationData.class));
    }

    /**
     * A row counts as unread when its isShowNew view is visible.
     */
    private static boolean marked(View row) {
        return row.findViewById(R.id.isShowNew).getVisibility() == View.VISIBLE;
    }

    @Test
    public void kindsThenMessagesThenOneMessageWhichIsRead() {
        ActivityController<SystemInfoActivity> infoC = Robolectric.buildActivity(SystemInfoActivity.class).setup();
        SystemInfoActivity info = infoC.get();
        // Row 0 is the system kind. Its time and text come from the NEW message, the later of the
        // two.
        View system = row(info, R.id.list_systeminfo, 0);
        assertEquals("系统消息 | " + DateUtils.getTimebytimechuo(NEW) + " | 新的系统消息", texts(system));
        assertTrue(marked(system));
        // A kind with no rows shows a fixed no-news text and no marker. Row 3, the project notice
        // kind, is marked.
        assertEquals("考勤消息 | 无最新消息", texts(row(info, R.id.list_systeminfo, 1)));
        assertFalse(marked(row(info, R.id.list_systeminfo, 1)));
        assertTrue(marked(row(info, R.id.list_systeminfo, 3)));

        ListView kinds = (ListView) info.findViewById(R.id.list_systeminfo);
        // The item click starts the detail screen. Its intent, which carries the kind, is taken
        // from the shadow and used to build that screen.
        kinds.performItemClick(system, 0, 0);
        ActivityController<SysetminfoDetailActivity> detailC = Robolectric.buildActivity(SysetminfoDetailActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        SysetminfoDetailActivity detail = detailC.get();
        assertEquals("系统消息", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        // Messages of the kind are listed newest first, and each row ends with the founder.
        assertEquals(Arrays.asList(
                "标题s2 | " + DateUtils.getTimebytimechuo(NEW) + " | 新的系统消息 | 系统管理员",
                "标题s1 | " + DateUtils.getTimebytimechuo(OLD) + " | 旧的系统消息 | 系统管理员"),
                rows((ListView) detail.findViewById(R.id.list_notification)));

        row(detail, R.id.list_notification, 0).performClick();
        // Tapping a row opens the single-message screen for that message, s2.
        SysetminfoDetailListActivity one = next(detail, SysetminfoDetailListActivity.class);
        assertTrue(texts(one.getWindow().getDecorView()).endsWith(
                "消息详情 | " + DateUtils.getTimebytimechuo(NEW) + " | 新的系统消息 | 系统管理员"));

        // back on the list: the message read has lost its marker, the kind shows its other unread message
        detailC.pause().resume();
        // Resuming reloads the list: row 0 is s2, the message just opened, and row 1 is s1.
        assertFalse(marked(row(detail, R.id.list_notification, 0)));
        assertTrue(marked(row(detail, R.id.list_notification, 1)));
        infoC.pause().resume();
        system = row(info, R.id.list_systeminfo, 0);
        // The kind now shows the OLD message, so its summary follows the newest unread message,
        // not simply the newest one.
        assertEquals("系统消息 | " + DateUtils.getTimebytimechuo(OLD) + " | 旧的系统消息", texts(system));
        assertTrue(marked(system));
    }

    @Test
    public void editSelectAllAndDeleteChosen() {
        // The kind passed in the title extra decides which messages the detail screen lists.
        Intent kind = new Intent(RuntimeEnvironment.getApplication(),
                SysetminfoDetailActivity.class).putExtra("title", "系统消息");
        SysetminfoDetailActivity detail = Robolectric.buildActivity(SysetminfoDetailActivity.class, kind).setup().get();
        TextView edit = (TextView) detail.findViewById(R.id.btnRight);
        View delete = detail.findViewById(R.id.delete);
        // Outside edit mode the tick on each row is hidden.
        assertEquals(View.GONE, row(detail, R.id.list_notification, 0).findViewById(R.id.imageSelect).getVisibility());

        // The first tap enters edit mode, relabels the button and shows delete. Deleting with
        // nothing chosen only toasts.
        edit.performClick();
        assertEquals("全选", edit.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("请至少选择一项进行删除", ShadowToast.getTextOfLatestToast());

        edit.performClick(); // all chosen
        edit.performClick(); // back to 编辑: none chosen, no ticks
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());

        edit.performClick();
        // Ticking row 1, the older s1, and deleting leaves only s2.
        row(detail, R.id.list_notification, 1).findViewById(R.id.imageSelect).performClick();
        delete.performClick();
        assertEquals(Arrays.asList("标题s2 | " + DateUtils.getTimebytimechuo(NEW) + " | 新的系统消息 | 系统管理员"),
                rows((ListView) detail.findViewById(R.id.list_notification)));

        edit.performClick(); // still editing: 全选 chooses the rest
        delete.performClick();
        // With both system messages gone the empty layout shows, while the project notice of the
        // other kind survives under u1.
        assertEquals(0, ((ListView) detail.findViewById(R.id.list_notification)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_undata).getVisibility());
        assertEquals(1, DataManage.getInstance(detail).getNotificationMessageReceive("u1", "项目通知", "0").size());
    }

    @Test
    public void searchHistoryShowsTheNewestSearches() {
        DataManage db = DataManage.getInstance(RuntimeEnvironment.getApplication());
        // After 21 inserts the history returns 20 entries, newest first, so the first search
        // inserted is the one left out.
        for (int i = 1; i <= 21; i++) {
            SearchHostory search = new SearchHostory();
            search.SEARCHHISTORY_IDENTIFICATION = "搜索" + i;
            db.insertHistory(search);
        }
        List<SearchHostory> shown = db.getallSearchData();
        assertEquals(20, shown.size());
        assertEquals("搜索21", shown.get(0).SEARCHHISTORY_IDENTIFICATION);
    }
}
