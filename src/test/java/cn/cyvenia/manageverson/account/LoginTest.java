/*
 * Drives the login screen against the test server and checks what a login leaves behind: the tab
 * contents, the user id kept in preferences, the session and organisation fields on
 * MyApplication.loginbean, the saved LoginBean and the remembered password. Refused logins are
 * checked through the toast text, with the login screen left open. Tests that change server data
 * do it before logging in, so the response carries the change.
 */
package cn.cyvenia.manageverson.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.LoginBean;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.utils.SaveLoginBeanUtils;
import cn.cyvenia.manageverson.utils.SpUtils;

/** Logging in. */
public class LoginTest extends AccountTestCase {

    @Test
    public void goodLoginOpensTheThreeTabs() {
        MainActivity main = logInToMain("admin", "123456");
        // The expected string pins the first texts of the home tab in screen order, including the
        // project count of 3 for this company-level account.
        assertTrue(content(main), content(main).startsWith("首页 | 筑客建设集团 | 切换 > | 在施项目(3个)"));
        String apps = texts(tab(main, 1));
        assertTrue(apps, apps.startsWith("应用 | 考勤信息 | 工人大全 | 烟雾报警"));
        assertTrue(apps, apps.endsWith("作业单列表 | 实时巡检"));
        assertTrue(texts(tab(main, 2)).startsWith("我的 | 张经理 | ID:admin"));
        // the login is kept: a new start of the app knows the user without logging in again
        assertEquals("u1", SpUtils.getString(main, "userid", ""));
        // Null here means MainActivity started no further screen after the login.
        assertNull(started(main));
    }

    @Test
    public void aLoginGetsItsOwnOrgAndAFreshSession() {
        logInToMain("xmadmin", "123456");
        // The first session id is taken before the second login because the wait below compares
        // against it. Logging in again on the same account has to give a different, non-empty
        // session id.
        String first = MyApplication.loginbean.sessionid;
        assertEquals("南湖花园一期", MyApplication.loginbean.company);
        assertEquals("001001001", MyApplication.loginbean.orgcode);
        assertEquals("XM", MyApplication.loginbean.JUDGE);
        typeLogin("xmadmin", "123456");
        waitUntil(() -> !first.equals(MyApplication.loginbean.sessionid));
        assertFalse(MyApplication.loginbean.sessionid.isEmpty());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = typeLogin("admin", "654321");
        // The refusal is awaited rather than asserted at once, since it comes back from the
        // server. The reset below clears the toast, so the second check cannot pass on the first
        // toast.
        waitUntil(() -> "登录失败，请检查账号及密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        ShadowToast.reset();
        typeLogin("nobody", "123456");
        waitUntil(() -> "登录失败，请检查账号及密码".equals(ShadowToast.getTextOfLatestToast()));

        // Each pair has one empty or blank field, the last one only spaces, so blank input counts
        // as empty. This toast is asserted without waiting, so the refusal comes before any
        // request.
        for (String[] fields : new String[][]{{"admin", ""}, {"", "123456"}, {"  ", "123456"}}) {
            ShadowToast.reset();
            login = typeLogin(fields[0], fields[1]);
            assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
            settle();
            assertFalse(login.isFinishing());
        }
        // None of the refused attempts may have put admin's user id u1 into the in-memory login.
        assertNotEquals("u1", MyApplication.loginbean.userid);
    }

    @Test
    public void aLoginWithAttendanceDaysIsKeptForTheNextStart() {
        // One attendance entry is added to the first user record in users.json before logging in.
        // The saved LoginBean must then hold exactly one data item.
        server.data("users.json").getAsJsonArray().get(0).getAsJsonObject()
                .add("data", JsonParser.parseString("[{\"attendance\":12,\"date\":\"2024-05-06\"}]"));
        logIn("admin", "123456");
        LoginBean kept = SaveLoginBeanUtils.getObject(RuntimeEnvironment.getApplication());
        // The null check turns a missing saved bean into an assertion failure instead of a
        // NullPointerException on the next line.
        assertEquals("u1", kept == null ? null : kept.userid);
        assertEquals(1, kept.data.size());
    }

    @Test
    public void thePasswordIsKeptOnlyWhenRememberIsTicked() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The remember row starts ticked, so this first click turns it off. A freshly built
        // LoginActivity then shows an empty password field.
        login.findViewById(R.id.layout_remember).performClick(); // 记住密码 off
        logIn("admin", "123456");
        assertEquals("", SpUtils.getString(login, "userpassword", ""));
        assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.password));
        login.findViewById(R.id.layout_remember).performClick(); // and on again
        logIn("admin", "123456");
        assertEquals("123456", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.password));
    }
}
