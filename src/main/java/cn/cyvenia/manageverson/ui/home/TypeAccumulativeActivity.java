/*
 * Shows the day-by-day cumulative count of people arriving on site for the organisation chosen in
 * TypeAnalyzeActivity. onActivityStart posts one async request. The OkHttp success callback then
 * refills the AttendanceLists rows that MyAdapter renders, writes the latest cumulative total into
 * the text view, and passes the daily statistics with a rounded-up axis maximum to the trend view.
 * The layout, title, animations and status bar colour are supplied to BaseActivity through the
 * overridden getters.
 */
package cn.cyvenia.manageverson.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.bean.TypeAccumulative;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.AttendanceTrendView2;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.IsInternet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

//日累计到场人数

public class TypeAccumulativeActivity extends BaseActivity implements OkHttp.DataCallBackT {
    private static final String TAG = "TypeAccumulativeActivity";
    @Bind(R.id.li_attendance_week)
    ListView li_attendance_week;

    @Bind(R.id.typeaccumulativeview)
    AttendanceTrendView2 typeaccumulativeview;

    private LoadingDialog mDialog;
    /**
     * Backing list for MyAdapter. It is cleared and refilled in place on each success, so the
     * adapter keeps reading this same instance.
     */
    private List<TypeAccumulative.AttendanceList> AttendanceLists = new ArrayList<>();
    MyAdapter adapter;

    @Bind(R.id.type_accumulative)
    TextView type_accumulative;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        mDialog = new LoadingDialog(this, "正在加载...");
        Map<String, String> info = new HashMap<>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        // Reads the static orgcode that TypeAnalyzeActivity sets in its onCreate, so this screen
        // only gets the right organisation after that screen has run.
        info.put("orgcode", TypeAnalyzeActivity.orgcode);
        // The anonymous TypeToken subclass keeps the full generic type BaseBean<TypeAccumulative>
        // for parsing the reply, which arrives in requestSuccessT or requestFailureT.
        OkHttp.postAsyncT(this, Constant.Comm + Constant.GETSTATISTICSPERSON, info, new TypeToken<BaseBean<TypeAccumulative>>() {
        }, this);
        // The adapter is attached before any data arrives, so the list starts empty and fills when
        // notifyDataSetChanged is called.
        adapter = new MyAdapter(this);
        li_attendance_week.setAdapter(adapter);
        // The request has already been queued whichever branch runs; this check only decides
        // between showing the loading dialog and a no-network toast.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }

    }

    /**
     * No ids are registered, so the generated binder attaches no listener to this method, and the
     * switch has no cases.
     */
    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    @Override
    protected String setToolBarTitle() {
        return "日累计进场人数";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_type_accumulative;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.status_bar_color;
    }

    @Override
    public void requestFailureT(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }
        if (bean.success) {
            TypeAccumulative typeAccumulative = (TypeAccumulative) bean.data;
            List<TypeAccumulative.AttendanceList> attendancelist = typeAccumulative.ATTENDANCELIST;
            AttendanceLists.clear();
            AttendanceLists.addAll(attendancelist);
            adapter.notifyDataSetChanged();
            List<TypeAccumulative.DayStatistics> daystatistics = typeAccumulative.DAYSTATISTICS;
            // Any failure in this block is caught and printed, such as an empty DAYSTATISTICS list
            // (index -1) or a STATISTICSPERSON that is not an integer. The total text and chart
            // then stay unchanged.
            try {
                // The last daily entry's STATISTICSPERSON is taken as the accumulated total.
                int total = Integer.parseInt(daystatistics.get(daystatistics.size() - 1).STATISTICSPERSON);
                type_accumulative.setText("累计人数：" + total + "人");
                // Rounds the chart maximum up to the next multiple of 6 strictly above total. For
                // example, 20 gives shi 3 and num 24, 18 also gives 24, and 0 gives 6, so the top
                // of the scale is never equal to the total.
                int shi = total / 6;
                int num = (shi + 1) * 6;
                typeaccumulativeview.setData(daystatistics, num);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Caches a row's three text views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_worktypename;
        TextView tv_totalemployer;
        TextView tv_percentage;

    }

    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return AttendanceLists.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; getView reads AttendanceLists by position
            // itself.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = new ViewHolder();
            // A null view means a fresh row, which is inflated and tagged with its holder. A
            // recycled row returns its holder from the tag, and the holder created above goes
            // unused.
            if (view == null) {
                view = inflater.inflate(R.layout.item_type_accumulative, viewGroup, false);
                viewHolder.tv_worktypename = (TextView) view.findViewById(R.id.tv_worktypename);
                viewHolder.tv_totalemployer = (TextView) view.findViewById(R.id.tv_totalemployer);
                viewHolder.tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            TypeAccumulative.AttendanceList attendance = AttendanceLists.get(i);
            // The three text views receive CARDDATE, PEOPLENAME and WORKTYPENAME in that order,
            // whatever their ids suggest.
            viewHolder.tv_worktypename.setText(attendance.CARDDATE);
            viewHolder.tv_totalemployer.setText(attendance.PEOPLENAME);
            viewHolder.tv_percentage.setText(attendance.WORKTYPENAME);

            return view;
        }
    }
}
