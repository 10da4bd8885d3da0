/*
 * Shows a pie chart and a list of headcounts grouped by age band, both filled from one
 * asynchronous request made when the view is created. onCreateView builds the views through
 * initview, loads the countcolor palette, then posts the account id, session id, org code and type
 * "age". A successful reply is parsed into WorkerAge rows. Their PERSONNUM values are summed and
 * passed to the chart with the rows, and the same list goes to the adapter. The flow matches the
 * region screen, apart from the type value, the chart label "age" and the raw reply being logged.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.bean.WorkerAge;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.WorkerAgePieView;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WorkerAgeFragment extends BaseFragment {

    private static final String TAG = "WorkerAgeFragment";
    /**
     * The fragment's activity, kept for inflating list rows and showing the toast; it is set at
     * the start of onCreateView.
     */
    Context mContext;
    private LoadingDialog mDialog;
    WorkerAgePieView workerageview;
    private Gson mGson;
    /**
     * The countcolor palette, shared by the chart and the row color swatches.
     */
    int[] workertypecolor;
    ListView lv_worker_age;
    /**
     * Filled only by the success callback; it stays empty after a failure.
     */
    WorkerAgeGrigAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_worker_age, container, false);
        ButterKnife.bind(getActivity());
        // The chart and adapter have to exist before the post below, since the callback writes
        // into both.
        initview(view);

        workertypecolor = getResources().getIntArray(R.array.countcolor);

        mDialog = new LoadingDialog(mContext, "正在加载...");
        String URL = Constant.Comm + Constant.GETWORKMANLIST;
        //上传的参数
        Map<String, String> info = new HashMap<String, String>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("orgcode", ShareDataUtils.orgcode);
        // "age" selects the age grouping on the shared worker-list endpoint.
        info.put("type", "age");

        //判断网络是否可用
        if (IsInternet.isNetworkAvalible(mContext)) {
            //网络可用，开启网络请求，请求前展示滚动条
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            //弹出
            Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            // Without a network only the toast appears, and the request below is still posted.
            if (mDialog != null) {
                mDialog.close();
            }
        }
        //网络请求
        OkHttp.getInstance().postAsync(URL, info, new OkHttp.DataCallBack() {

            @Override
            public void requestFailure(final Request request, final IOException e) {

                // On failure the dialog is dismissed and the empty chart and list stay as they
                // are.
                Log.e(TAG, "请求失败");
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // The dialog is dismissed before parsing, so a JSON error cannot leave it showing.
                if (mDialog != null) {
                    mDialog.close();
                }

                // Logs the whole reply body at error level, including when "success" is false.
                Log.e(TAG, "------" + result);
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                // When "success" is false nothing is updated and no message is shown.
                if (success) {
                    String list = jsonObject.getString("data");
                    mGson = new Gson();
                    // The TypeToken gives Gson the generic type List<WorkerAge>, so each array
                    // element becomes a WorkerAge.
                    List<WorkerAge> WorkerAges = mGson.fromJson(list, new TypeToken<List<WorkerAge>>() {
                    }.getType());
                    // For example, PERSONNUM values "5", "8" and "7" give a total of 20. A
                    // non-numeric value makes parseInt throw, which leaves the callback before the
                    // chart or list changes.
                    int total = 0;
                    for (WorkerAge workerage : WorkerAges) {
                        int personnum = Integer.parseInt(workerage.PERSONNUM);
                        total += personnum;
                    }
                    // Unlike the region screen, startAnimation is not called here after setData.
                    workerageview.setData(WorkerAges, workertypecolor, total, "age");
                    adapter.setData(WorkerAges);
                }
            }
        });
        return view;
    }

    private void initview(View view) {
        workerageview = (WorkerAgePieView) view.findViewById(R.id.workerageview);
        WindowManager m = getActivity().getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);

        // The height is 0.7 of the screen width, cast to int: a 720 px wide display gives a 720 ×
        // 504 chart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d.getWidth(), (int) ((d.getWidth() * 0.7)));
        params.setMargins(0, 0, 0, 0);
        workerageview.setLayoutParams(params);

        lv_worker_age = (ListView) view.findViewById(R.id.lv_worker_age);
        // The adapter starts empty, so the list has no rows until data arrives.
        adapter = new WorkerAgeGrigAdapter();
        lv_worker_age.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_left_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_right_in;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class WorkerAgeGrigAdapter extends BaseAdapter {

        private List<WorkerAge> WorkerAges = new ArrayList<>();

        public WorkerAgeGrigAdapter() {
        }

        /**
         * Replaces the backing list with the caller's instance and asks the ListView to redraw.
         */
        public void setData(List<WorkerAge> WorkerAges) {
            this.WorkerAges = WorkerAges;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Row count follows the current list; it is 0 before any data is set.
            return WorkerAges.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            // Rows are inflated from the same item layout the region screen uses. A new row caches
            // its child views in the tag, and recycled rows read them back.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_worker_address, null);
                viewHolder.tv_item_worker_color = view.findViewById(R.id.tv_item_worker_color);
                viewHolder.tv_item_worker_name = (TextView) view.findViewById(R.id.tv_item_worker_name);
                viewHolder.tv_item_worker_number = (TextView) view.findViewById(R.id.tv_item_worker_number);
                viewHolder.tv_item_worker_percent = (TextView) view.findViewById(R.id.tv_item_worker_percent);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The modulo wraps the palette, so with four colors, rows 0 and 4 share a color.
            viewHolder.tv_item_worker_color.setBackgroundColor(workertypecolor[position % workertypecolor.length]);
            viewHolder.tv_item_worker_name.setText(WorkerAges.get(position).NAME);
            // The headcount is shown as the raw PERSONNUM string with a 人 suffix, not the parsed
            // number.
            viewHolder.tv_item_worker_number.setText(WorkerAges.get(position).PERSONNUM + "人");
            viewHolder.tv_item_worker_percent.setText(WorkerAges.get(position).PERCENTAGE + "");
            return view;
        }

        /**
         * Holds the four child views of one row for reuse when the row is recycled.
         */
        class ViewHolder {
            View tv_item_worker_color;
            TextView tv_item_worker_name;
            TextView tv_item_worker_number;
            TextView tv_item_worker_percent;
        }
    }
}
