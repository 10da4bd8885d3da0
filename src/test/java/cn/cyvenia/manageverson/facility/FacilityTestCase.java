package cn.cyvenia.manageverson.facility;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;

/** The facility tests: the project manager of p1 (xmadmin) logged in; his project is the one the screens show. */
abstract class FacilityTestCase extends AppTestCase {
    private static LoginActivity login;

    @Before
    public void logInToProject() {
        login = logInToP1();
    }

    /** Opens the home screen the login started, its 应用 tab (the second) and taps tile number tile: the screen it opens. */
    static <T extends Activity> T openTile(int tile, Class<T> type) {
        return openTile(toMain(login), tile, type);
    }

    /** The texts of each row the list shows on screen. */
    static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** A field the screen keeps to itself (what a chart draws from). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
