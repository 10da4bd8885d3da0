package cn.cyvenia.manageverson.message;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

import cn.cyvenia.manageverson.AppTestCase;

/** The message tests: reading the lists as they draw their rows, and the stand-in's count of polls. */
abstract class MessageTestCase extends AppTestCase {

    /** The row at position of the list listId, as the list draws it. */
    static View row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** How often the user has polled the stand-in for messages. */
    @SuppressWarnings("unchecked")
    static int polls(String userid) {
        Map<String, Integer> polls = (Map<String, Integer>) server.state.get("polls");
        return polls == null || polls.get(userid) == null ? 0 : polls.get(userid);
    }
}
