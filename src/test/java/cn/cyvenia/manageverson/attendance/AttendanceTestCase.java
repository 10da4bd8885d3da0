package cn.cyvenia.manageverson.attendance;

import android.app.Dialog;
import android.widget.ListView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.application.AttendanceActivity;

/**
 * The attendance tests: the attendance screens as a Chinese user reaches them (the month picker hides its day spinner by
 * position, which holds for the zh-CN order). The stand-in's data (attendance.json) is relative to today.
 */
@Config(qualifiers = "zh-rCN")
abstract class AttendanceTestCase extends AppTestCase {
    static final LocalDate TODAY = LocalDate.now();
    static final int LAST_YEAR = TODAY.getYear() - 1;

    /**
     * Logs in, opens the 应用 tab and taps tile 0 考勤信息. With a project (orgs.json ID) it is first picked on the home
     * page, as the project choice leaves it.
     */
    static AttendanceActivity openToday(String account, String project, String code, String name) {
        MainActivity main = logInToMain(account, "123456");
        if (project != null) {
            pickProject(project, code, name);
        }
        return openTile(main, 0, AttendanceActivity.class);
    }

    /** Scrolls the list to its end or its top, laid out. */
    static void scroll(ListView lv, boolean toEnd) {
        lv.setSelection(toEnd ? lv.getAdapter().getCount() - 1 : 0);
        settle();
    }

    /** The list of the dialog shown last, once it has rows. */
    static ListView dialogList() {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_attendance_details_person_show);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    /** "N天" of each row of the year view, summed. */
    static float sum(ListView lv) {
        float total = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            String[] cells = row(lv, i).split(" \\| ");
            total += Float.parseFloat(cells[1].replace("天", ""));
        }
        return total;
    }
}
