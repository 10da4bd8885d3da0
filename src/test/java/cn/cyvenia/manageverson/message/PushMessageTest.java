/*
 * Covers composing and sending a pushed message. NotificationMessageActivity takes a title and a
 * body, and ChooseContactActivity picks teams from project rows that each hold a nested team list.
 * The send is checked against the pushed array the test server keeps in messages.json. The chooser
 * is reached by tapping addperson and taken with next(), and the push screen shows the pick only
 * after a pause and resume. The other tests cover the order of the required-field toasts and the
 * chooser's select-all, its paging, a failed load and an answer without success.
 */
package cn.cyvenia.manageverson.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.application.NotifiCenterActivity;
import cn.cyvenia.manageverson.ui.application.NotificationMessageActivity;
import cn.cyvenia.manageverson.ui.contact.ChooseContactActivity;

/** A message pushed to the teams chosen, its checks, the team chooser and the history of sent messages. */
public class PushMessageTest extends MessageTestCase {

    /**
     * Every test starts on the push screen logged in as admin.
     */
    private static ActivityController<NotificationMessageActivity> open() {
        logIn("admin", "123456");
        return Robolectric.buildActivity(NotificationMessageActivity.class).setup();
    }

    private static void type(NotificationMessageActivity push, String title, String body) {
        ((EditText) push.findViewById(R.id.notification_edittext_title)).setText(title);
        ((EditText) push.findViewById(R.id.notification_edittext)).setText(body);
    }

    /**
     * The project list fills asynchronously, so this waits for the expected row count: 3 with the
     * default data, or 10 for the first page when more projects exist.
     */
    private static ChooseContactActivity choose(NotificationMessageActivity push, int projects) {
        push.findViewById(R.id.addperson).performClick();
        ChooseContactActivity choose = next(push, ChooseContactActivity.class);
        waitUntil(() -> list(choose).getAdapter().getCount() == projects);
        return choose;
    }

    private static ListView list(ChooseContactActivity choose) {
        return (ListView) choose.findViewById(R.id.list_choosecontactactivity);
    }

    /**
     * Renders project row position through the adapter. Each project row holds a nested ListView
     * of its teams.
     */
    private static View project(ChooseContactActivity choose, int position) {
        return row(choose, R.id.list_choosecontactactivity, position);
    }

    private static ListView teams(View project) {
        return (ListView) project.findViewById(R.id.listitem_choosecontact);
    }

    private static String button(ChooseContactActivity choose) {
        return ((TextView) choose.findViewById(R.id.tv_select)).getText().toString();
    }

    /**
     * The server appends each push it receives here, so the array's size tells how many sends
     * reached it.
     */
    private static JsonArray pushed() {
        return server.data("messages.json").getAsJsonObject().getAsJsonArray("pushed");
    }

    @Test
    public void pushToChosenTeamThenHistory() {
        ActivityController<NotificationMessageActivity> c = open();
        NotificationMessageActivity push = c.get();
        type(push, "周末加班", "本周六全体加班");
        ChooseContactActivity choose = choose(push, 3);
        assertEquals("南湖花园一期", texts(project(choose, 0)));
        assertEquals(Arrays.asList("木工班", "钢筋班"), rows(teams(project(choose, 0))));
        ListView teams = teams(project(choose, 0));
        // Ticking the second team's select_image chooses one team, and the confirm button shows
        // that count.
        teams.getAdapter().getView(1, null, teams).findViewById(R.id.select_image).performClick();
        assertEquals("确定(1)", button(choose));
        choose.findViewById(R.id.tv_select).performClick();
        assertTrue(choose.isFinishing());
        // Pausing and resuming the push screen is what makes it show the chosen team names, each
        // followed by the separator 、.
        c.pause().resume();
        assertEquals("钢筋班、", ((TextView) push.findViewById(R.id.tv_selectproject)).getText().toString());

        push.findViewById(R.id.sendMessage).performClick();
        // The send is asynchronous, so the test waits for the success toast before reading what
        // the server stored.
        waitUntil(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = pushed().get(0).getAsJsonObject();
        // The sent laborgroupid and orgcode each end with a comma, one entry per chosen team.
        assertEquals("周末加班 本周六全体加班 15, 001001001002,", sent.get("title").getAsString() + " "
                + sent.get("context").getAsString() + " " + sent.get("laborgroupid").getAsString() + " "
                + sent.get("orgcode").getAsString());
        // A successful send clears the title field and plays the send sound from the screen's own
        // pool.
        assertEquals("", ((EditText) push.findViewById(R.id.notification_edittext_title)).getText().toString());
        SoundPool pool = ReflectionHelpers.getField(push, "pool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.send));

        push.findViewById(R.id.sendhistory).performClick();
        NotifiCenterActivity history = next(push, NotifiCenterActivity.class);
        ListView sentList = (ListView) history.findViewById(R.id.list_notification);
        List<String> rows = rows(sentList);
        assertEquals(1, rows.size());
        // The history row joins title, time, body and team names. The time is matched only by its
        // yyyy-MM-dd HH:mm:ss pattern because it is the moment of sending.
        assertTrue(rows.get(0), rows.get(0).matches("周末加班 \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| 本周六全体加班 \\| 钢筋班、"));

        // btnRight enters edit mode. Ticking the only row and deleting it empties the list, and
        // the empty layout appears.
        history.findViewById(R.id.btnRight).performClick();
        sentList.getAdapter().getView(0, null, sentList).findViewById(R.id.imageSelect).performClick();
        history.findViewById(R.id.delete).performClick();
        assertEquals(0, sentList.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_undata).getVisibility());
    }

    @Test
    public void titleBodyAndTeamsAreRequiredInThatOrder() {
        NotificationMessageActivity push = open().get();
        View send = push.findViewById(R.id.sendMessage);
        // Each tap stops at the first missing field, in order title, body, teams. The pushed array
        // staying empty after settle shows that no attempt reached the server.
        send.performClick();
        assertEquals("推送标题不能为空", ShadowToast.getTextOfLatestToast());
        type(push, "停水通知", "");
        send.performClick();
        assertEquals("推送内容不能为空", ShadowToast.getTextOfLatestToast());
        type(push, "停水通知", "明天停水");
        send.performClick();
        assertEquals("推送人员不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, pushed().size());
    }

    @Test
    public void chooseAllOfAProjectAndPageOnAfterRefresh() {
        // Ten projects are appended to orgs.json before the chooser opens. With the three already
        // there and a first page of 10, page 2 holds 3.
        for (int i = 1; i <= 10; i++) { // 13 projects: 2 pages
            JsonObject o = new JsonObject();
            o.addProperty("ID", "s1x" + i);
            o.addProperty("DEPARTNAME", "新增项目" + i);
            o.addProperty("ORG_CODE", "001001" + (100 + i));
            o.addProperty("JUDGE", "0");
            server.data("orgs.json").getAsJsonArray().add(o);
        }
        ChooseContactActivity choose = choose(open().get(), 10);

        // Tapping project 0's allselect_image chooses both of its teams, and a second tap clears
        // them again.
        project(choose, 0).findViewById(R.id.allselect_image).performClick();
        assertEquals("确定(2)", button(choose));
        project(choose, 0).findViewById(R.id.allselect_image).performClick();
        assertEquals("确定(0)", button(choose));

        SmartRefreshLayout refresh = (SmartRefreshLayout) choose.findViewById(R.id.refreshLayout);
        // a pull up that fails, then one that goes through: page 2
        failedLoadMore(refresh, list(choose), Constant.CHOOSEWORKPLACE);
        // A negative pull distance is a pull up, which loads the next page (10 + 3 = 13); a
        // positive one is a pull down, which refreshes.
        pull(refresh, list(choose), -400);
        waitUntil(() -> list(choose).getAdapter().getCount() == 13);
        // an answer without success (here: the session has run out) also ends the pull down
        String session = MyApplication.loginbean.sessionid;
        // The real session id is kept and restored after the failed refresh, so the later pulls
        // succeed.
        MyApplication.loginbean.sessionid = "expired";
        pull(refresh, list(choose), 400);
        waitUntil(() -> !refresh.isRefreshing());
        MyApplication.loginbean.sessionid = session;
        // A successful refresh goes back to the first page of 10, and a further pull up brings the
        // count back to 13.
        pull(refresh, list(choose), 400);
        waitUntil(() -> list(choose).getAdapter().getCount() == 10);
        pull(refresh, list(choose), -400);
        waitUntil(() -> list(choose).getAdapter().getCount() == 13);

        // a new visit shows the two pages kept, and a pull up adds none of them again
        ChooseContactActivity again = Robolectric.buildActivity(ChooseContactActivity.class).setup().get();
        // The new chooser shows all 13 rows without any pull.
        waitUntil(() -> list(again).getAdapter().getCount() == 13);
        SmartRefreshLayout more = (SmartRefreshLayout) again.findViewById(R.id.refreshLayout);
        pull(more, list(again), -400);
        // The pull up adds nothing, so the test waits for loading to end rather than for a count,
        // then checks that the count is unchanged.
        waitUntil(() -> !more.isLoading());
        assertEquals(13, list(again).getAdapter().getCount());
    }
}
