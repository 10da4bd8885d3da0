package cn.cyvenia.manageverson.a2;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** Area a2's tests: the chosen teams as at a fresh start, and reading the lists as they draw their rows. */
abstract class A2TestCase extends AppTestCase {

    @Before
    public void freshStatics() {
        ShareDataUtils.mProjectList = new ArrayList<>();
        MyApplication.activitys.clear();
    }

    /** The texts of each row the list's adapter shows. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The row at position of the list listId, as the list draws it. */
    static View row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** How often the user has polled the stand-in for messages. */
    @SuppressWarnings("unchecked")
    static int polls(String userid) {
        Map<String, Integer> polls = (Map<String, Integer>) server.state.get("a2_polls");
        return polls == null || polls.get(userid) == null ? 0 : polls.get(userid);
    }
}
