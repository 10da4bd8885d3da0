package cn.cyvenia.manageverson.video;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.R;

/** The video tests: the platform's own data file at the start of each, its logins and the camera walls. */
abstract class VideoTestCase extends AppTestCase {
    static final String PLATFORM_DATA = "stubs/hikvision/data.json";

    @Before
    @After
    public void restorePlatform() throws Exception {
        System.clearProperty("hikvision.data");
        liveViews().clear();
    }

    /** The live views the video platform shows: play window to camera. */
    @SuppressWarnings("unchecked")
    static Map<Integer, String> liveViews() throws Exception {
        Field views = VMSNetSDK.class.getDeclaredField("liveViews");
        views.setAccessible(true);
        return (Map<Integer, String>) views.get(VMSNetSDK.getInstance());
    }

    /** Points the video platform at a copy of its data that holds only these users (user, password, user, ...). */
    static void platformUsers(String... userPassword) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(PLATFORM_DATA).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray users = new JsonArray();
        for (int i = 0; i < userPassword.length; i += 2) {
            JsonObject u = new JsonObject();
            u.addProperty("userName", userPassword[i]);
            u.addProperty("password", userPassword[i + 1]);
            users.add(u);
        }
        data.add("users", users);
        File file = File.createTempFile("hikvision", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("hikvision.data", file.getPath());
    }

    /** The video login MainActivity makes at start (its address, user and password). */
    static void platformLogin() {
        VMSNetSDK.getInstance().Login("https://203.0.113.10:443", "demo_user", "YOUR_PASSWORD", "02:00:00:00:00:00",
                new OnVMSNetSDKBusiness());
        settle();
    }

    static void pickProjectP1() {
        pickProject("p1", "001001001", "南湖花园一期");
    }

    /** Starts the camera wall as the 视频监控 tile does. */
    static <T extends Activity> T startWall(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("getRootNode", true);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page the pager shows (its only child). */
    static View page(Activity wall) {
        ViewGroup pager = wall.findViewById(R.id.vp_Player);
        return pager.getChildCount() == 1 ? pager.getChildAt(0) : null;
    }

    /** The cells of the camera wall's current page, once it is laid out with count cells. */
    static GridView cells(Activity wall, int count) {
        waitUntil(() -> page(wall) instanceof GridView && ((GridView) page(wall)).getChildCount() == count);
        return (GridView) page(wall);
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** A finger swipes the pager from right to left (to the next page). */
    static void swipeLeft(Activity wall) {
        View pager = wall.findViewById(R.id.vp_Player);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 152, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 155, 0));
        settle();
    }
}
