/*
 * Exercises the contact screens under Robolectric. One part is a detail screen opened for one
 * identification after MainActivity's start has copied the contact database. The other is the
 * contact tree fragment hosted in a bare FragmentActivity. The detail tests read the rendered
 * texts, the intents each tap starts and the latest toast. The tree test expands a group, then
 * unfolds and folds a nested team list, including when the adapter rebinds a recycled row.
 */
package cn.cyvenia.manageverson.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.contact.ContactInfoDetailActivity;
import cn.cyvenia.manageverson.ui.fragment.ContactFragment;

/** One person of the contact database copied at start, with call and SMS; the contact tree. */
public class ContactTest extends MessageTestCase {

    /**
     * Order matters: MainActivity is set up before the detail screen so the database copy exists
     * when the detail screen is built, and the call permission is granted before either starts.
     * The extra key is used exactly as spelled here.
     */
    private static ContactInfoDetailActivity person(String identification) {
        logIn("admin", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Robolectric.buildActivity(MainActivity.class).setup(); // copies sqldata/contact.db at start
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInfoDetailActivity.class)
                .putExtra("identifucation", identification);
        return Robolectric.buildActivity(ContactInfoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void personFromContactDbWithCallAndSms() {
        ContactInfoDetailActivity a = person("320102199007220022");
        // The whole screen's texts are read from the root view, and the regex cuts everything from
        // the call button's label onward, so only the person's fields are compared.
        assertEquals("联系人详情 | 李芳 | (钢筋工)南通建工劳务有限公司 | 电话：0513-80000002 | 手机：13800000002"
                        + " | QQ：100002 | 微信：li_fang | 邮箱：lifang@example.com | 项目工种：钢筋工",
                texts(a.findViewById(R.id.name).getRootView()).replaceAll(" \\| 打电话.*", ""));

        // before the call permission is granted a tap only asks for it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // Draining the started intents first means the loop below inspects only what this tap
        // starts.
        started(a);
        a.findViewById(R.id.makecall).performClick();
        // Every started intent is checked, not just the first, since the denied tap may start
        // other activities; none of them may be a call.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            assertNotEquals(Intent.ACTION_CALL, i.getAction());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.makecall).performClick();
        // With the permission granted, the same tap starts ACTION_CALL to the mobile number, not
        // to the landline number shown above it.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13800000002", call.getAction() + " " + call.getData());
        a.findViewById(R.id.sendmessage).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        // SMS goes through ACTION_VIEW with an smsto: URI to the same mobile number, not through a
        // call intent.
        assertEquals(Intent.ACTION_VIEW + " smsto:13800000002", sms.getAction() + " " + sms.getData());
        a.findViewById(R.id.notificationmessage).performClick();
        // The notification button starts nothing and only shows a toast.
        assertEquals("暂时未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPersonShowsPlaceholdersAndCallsNobody() {
        ContactInfoDetailActivity a = person("000000000000000000");
        started(a); // forget what the start and the log-in opened
        // Missing fields fall back to a placeholder name and a mobile label with nothing after it.
        assertEquals("- -", texts(a.findViewById(R.id.name)));
        assertEquals("手机：", texts(a.findViewById(R.id.mobilephone)));
        // With no number, the call tap only toasts, and the SMS tap starts no activity at all,
        // which the null next intent shows.
        a.findViewById(R.id.makecall).performClick();
        assertEquals("号码为空", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.sendmessage).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void contactTreeFoldsPeopleInAndOut() {
        // commitNow adds the fragment synchronously, so its views exist for the lookup on the next
        // lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commitNow();
        ExpandableListView tree = (ExpandableListView) host.findViewById(R.id.lv_contact);
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        // Five top-level groups; each group header shows its child count in parentheses, 4 for
        // group 0.
        assertEquals(5, adapter.getGroupCount());
        assertEquals("fss0 | （4）", texts(adapter.getGroupView(0, false, null, tree)));

        // Clicking the header view at flat position 0 expands group 0 through ExpandableListView's
        // own group-click handling.
        tree.performItemClick(adapter.getGroupView(0, false, null, tree), 0, 0);
        assertEquals(true, tree.isGroupExpanded(0));
        // Child 1 of group 0 is itself a team row that holds a nested ListView of people, hidden
        // until its header is tapped.
        View group = adapter.getChildView(0, 1, false, null, tree);
        assertEquals("bbb1 | （3）", texts(group));
        ListView people = (ListView) group.findViewById(R.id.lv_contact_group);
        assertEquals(View.GONE, people.getVisibility());
        group.findViewById(R.id.linearlayout_contact_group).performClick();
        assertEquals(View.VISIBLE, people.getVisibility());
        // Each row joins name, trade and number, so the team's three people come back in adapter
        // order.
        assertEquals(Arrays.asList("ccc0 | 理发师0 | 01000000000", "ccc1 | 理发师1 | 01000000001",
                "ccc2 | 理发师2 | 01000000002"), rows(people));
        // Passing the same view as convertView makes the adapter rebind it for child 2, whose list
        // is closed, and then for child 1 again. The visibility must follow the child each time,
        // so the open state is kept per child, not left behind in the recycled view.
        adapter.getChildView(0, 2, false, group, tree); // the row recycled for a closed group, and back
        assertEquals(View.GONE, people.getVisibility());
        adapter.getChildView(0, 1, false, group, tree);
        assertEquals(View.VISIBLE, people.getVisibility());
        // A second tap on the same header folds the list again.
        group.findViewById(R.id.linearlayout_contact_group).performClick();
        assertEquals(View.GONE, people.getVisibility());
    }
}
