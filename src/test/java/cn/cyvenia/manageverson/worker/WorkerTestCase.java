package cn.cyvenia.manageverson.worker;

import android.app.Activity;
import android.widget.ListView;

import org.junit.After;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.stub.StubServer;

/** What the worker tests share: opening a tile, the project chosen on the home page, lists with their rows. */
public abstract class WorkerTestCase extends AppTestCase {

    @After
    public void finishPosted() {
        settle();
    }

    /** The project as the home page's project choice leaves it. */
    static void chooseProject(String orgcode, String name) {
        ShareDataUtils.orgcode = orgcode;
        ShareDataUtils.orgcode4 = "";
        ShareDataUtils.projectname = name;
        ShareDataUtils.JUDGE = "0";
    }

    /**
     * Logs in, picks the project on the home page (orgcode null: none) and taps that tile of the 应用 tab; the screen
     * the tile opened.
     */
    static <T extends Activity> T openTile(String account, String orgcode, String name, int tile, Class<T> type) {
        MainActivity main = logInToMain(account, "123456");
        if (orgcode != null) {
            chooseProject(orgcode, name);
        }
        return openTile(main, tile, type);
    }

    /** The list of that id once it has rows. */
    static ListView rows(Activity a, int id) {
        waitUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter().getCount() > 0);
        return (ListView) a.findViewById(id);
    }

    /** The same account logs in on another device, which ends the app's session. */
    static void logInElsewhere(StubServer server, String account, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "ntsjlaborplatapp2/rest/manageradmin/managerlogin").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("account=" + account + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new IOException("login " + c.getResponseCode());
        }
        c.getInputStream().close();
    }
}
