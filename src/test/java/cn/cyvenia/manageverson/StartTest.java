/*
 * Checks a cold start with no stored login. The configured API base must match the test server's
 * base plus the app's path segment, and building MainActivity must lead to a LoginActivity that
 * has both the username and password fields.
 */
package cn.cyvenia.manageverson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;

/** The launcher activity starts and, with no stored user, the login screen shows. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherWithNoStoredUserShowsLogin() {
        assertEquals("the setting points the app at the stand-in", server.base() + "ntsjlaborplatapp2/", Constant.Comm);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = next(main, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.username));
        assertNotNull(login.findViewById(R.id.password));
    }
}
