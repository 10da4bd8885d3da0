package cn.cyvenia.manageverson.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.lang.reflect.Field;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.application.WorkerActivity;
import cn.cyvenia.manageverson.ui.application.WorkerSeekActivity;

/** Job 1: 工人大全 with its three statistics tabs and the search action. */
public class WorkerActivityTest extends DTestCase {

    @Test
    public void tabsShowTheProjectsStatisticsAndTitleOpensSearch() throws Exception {
        WorkerActivity a = openTile("admin", "001001001", "南湖花园一期", 1, WorkerActivity.class);
        assertTrue(a.findViewById(R.id.tv_worker_tab_type).isSelected());
        ListView types = rows(a, R.id.lv_worker_type);
        assertEquals(5, types.getAdapter().getCount());
        assertEquals("木工 | 4人 | 33.3%", row(types, 0));
        assertEquals("电工 | 2人 | 16.7%", row(types, 4));
        assertEquals(12, pieTotal(a.findViewById(R.id.pieview)));

        a.findViewById(R.id.tv_worker_tab_age).performClick();
        ListView ages = rows(a, R.id.lv_worker_age);
        int people = 0;
        for (int i = 0; i < ages.getAdapter().getCount(); i++) {
            String row = row(ages, i);
            assertTrue(row, row.matches(".*岁.* \\| \\d+人 \\| [\\d.]+%"));
            people += Integer.parseInt(row.replaceAll(".*\\| (\\d+)人.*", "$1"));
        }
        assertEquals(12, people);
        assertEquals(12, pieTotal(a.findViewById(R.id.workerageview)));

        a.findViewById(R.id.tv_worker_tab_address).performClick();
        ListView regions = rows(a, R.id.lv_worker_address);
        assertEquals(4, regions.getAdapter().getCount());
        assertEquals("安徽 | 5人 | 41.7%", row(regions, 0));
        assertEquals("湖北 | 2人 | 16.7%", row(regions, 3));
        assertTrue(a.findViewById(R.id.tv_worker_tab_address).isSelected());

        View search = a.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        next(a, WorkerSeekActivity.class);
    }

    @Test
    public void statisticsFollowTheChosenProject() {
        WorkerActivity a = openTile("admin", "001002001", "东城商业中心", 1, WorkerActivity.class);
        ListView types = rows(a, R.id.lv_worker_type);
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("木工 | 1人 | 50.0%", row(types, 0));
        assertEquals("电工 | 1人 | 50.0%", row(types, 1));
    }

    private static int pieTotal(View pie) throws Exception {
        Field f = pie.getClass().getDeclaredField("total");
        f.setAccessible(true);
        return f.getInt(pie);
    }
}
