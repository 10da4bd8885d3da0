/*
 * Shows a pie chart and a list of headcounts grouped by region, both filled from one server
 * request made when the view is created. onCreateView inflates the layout, lets initview size the
 * chart and attach an empty adapter, then posts the account id, session id, org code and type
 * "region" asynchronously. On a successful reply the callback parses the "data" array into
 * WorkerAge rows and sums their PERSONNUM values for the chart total. It then hands the same list
 * to the chart and to the adapter. The chart and the list rows are colored from the one countcolor
 * array.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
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

public class WorkerAddressFragment extends BaseFragment {

    private static final String TAG = "WorkerAddressFragment";
    /**
     * Set from getActivity() in onCreateView; the adapter inflates its rows with it, so rows can
     * only be built after onCreateView has run.
     */
    Context mContext;
    private LoadingDialog mDialog;
    WorkerAgePieView piechartview;
    private Gson mGson;
    int[] arrayColor;
    ListView lv_worker_address;
    /**
     * Created in initview, which runs before the request is posted, so the callback can call
     * setData on it.
     */
    WorkerAddressGrigAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_worker_address, container, false);
        // initview has to run before the request below, because the callback writes into
        // piechartview and adapter, which initview creates.
        initview(view);
        // getView indexes this array, and it is loaded before any data reaches the adapter, so
        // rows never see it unset.
        arrayColor = getResources().getIntArray(R.array.countcolor);

        mDialog = new LoadingDialog(mContext, "正在加载...");
        String URL = Constant.Comm + Constant.GETWORKMANLIST;
        //上传的参数
        Map<String, String> info = new HashMap<String, String>();
        // The fields of MyApplication.loginbean are read without a check, so the login bean has to
        // be populated before this view is created.
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("orgcode", ShareDataUtils.orgcode);
        // The "type" value picks the grouping; the age and work screens post to the same URL with
        // "age" and "work".
        info.put("type", "region");

        //判断网络是否可用
        if (IsInternet.isNetworkAvalible(mContext)) {
            //网络可用，开启网络请求，请求前展示滚动条
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            //弹出
            Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            // The connectivity check only chooses between showing the dialog and showing a toast;
            // the post below is issued in both cases.
            if (mDialog != null) {
                mDialog.close();
            }
        }
        //网络请求
        OkHttp.getInstance().postAsync(URL, info, new OkHttp.DataCallBack() {

            @Override
            public void requestFailure(final Request request, final IOException e) {

                // A failure only logs and dismisses the dialog; the chart and list keep their
                // empty state and nothing is retried.
                baseLog(TAG, "请求失败");
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // The dialog is closed first, so it is dismissed even when the parsing below
                // throws.
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);
                // getBoolean throws JSONException if "success" is missing. A false value skips the
                // update, leaving the screen empty with the dialog closed.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // "data" is read as a string and parsed again by Gson. The TypeToken carries
                    // the element type List<WorkerAge>, which a plain class literal cannot
                    // express.
                    String list = jsonObject.getString("data");
                    mGson = new Gson();
                    List<WorkerAge> WorkerAges = mGson.fromJson(list, new TypeToken<List<WorkerAge>>() {
                    }.getType());
                    // The total is the sum of headcounts: rows with PERSONNUM "12" and "30" give
                    // 42, and an empty array gives 0. A non-numeric PERSONNUM makes parseInt
                    // throw, and then neither the chart nor the list is updated.
                    int total = 0;
                    for (WorkerAge workerage : WorkerAges) {
                        int personnum = Integer.parseInt(workerage.PERSONNUM);
                        total += personnum;
                    }
                    // The last argument is "address" here, while the age screen passes "age" to
                    // the same chart class.
                    piechartview.setData(WorkerAges, arrayColor, total, "address");
                    piechartview.startAnimation(2000);
                    // The adapter keeps this same list instance, so the list shows the rows in the
                    // order the server sent them.
                    adapter.setData(WorkerAges);
                }
            }
        });
        return view;
    }

    private void initview(View view) {
        piechartview = (WorkerAgePieView) view.findViewById(R.id.piechartview);
        WindowManager m = getActivity().getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);

        // The chart is full screen width and 70% of that in height: a 1080 px wide display gives
        // 1080 × 756.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d.getWidth(), (int) ((d.getWidth() * 0.7)));
        params.setMargins(0, 0, 0, 0);
        piechartview.setLayoutParams(params);

        lv_worker_address = (ListView) view.findViewById(R.id.lv_worker_address);
        // The adapter starts with an empty list, so the ListView shows no rows until the request
        // callback calls setData.
        adapter = new WorkerAddressGrigAdapter();
        lv_worker_address.setAdapter(adapter);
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

    /**
     * Backs the list under the chart. setData swaps the backing list, and notifyDataSetChanged
     * makes the ListView ask for its rows again.
     */
    class WorkerAddressGrigAdapter extends BaseAdapter {

        private List<WorkerAge> WorkerAges = new ArrayList<>();

        public WorkerAddressGrigAdapter() {
        }

        public void setData(List<WorkerAge> WorkerAges) {
            // Stores the caller's list by reference, with no copy, and replaces the previous one.
            this.WorkerAges = WorkerAges;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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
            // A row is inflated only when the ListView passes no recycled view. Its child views
            // are looked up once and kept in the tag, and recycled rows take them from there.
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
            // Colors wrap around the array: with six colors, position 7 uses index 1.
            viewHolder.tv_item_worker_color.setBackgroundColor(arrayColor[position % arrayColor.length]);
            viewHolder.tv_item_worker_name.setText(WorkerAges.get(position).NAME);
            // The count gets the 人 suffix. PERCENTAGE + "" turns the field into text whatever its
            // declared type.
            viewHolder.tv_item_worker_number.setText(WorkerAges.get(position).PERSONNUM + "人");
            viewHolder.tv_item_worker_percent.setText(WorkerAges.get(position).PERCENTAGE + "");
            return view;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row, not on every
         * bind.
         */
        class ViewHolder {
            View tv_item_worker_color;
            TextView tv_item_worker_name;
            TextView tv_item_worker_number;
            TextView tv_item_worker_percent;
        }
    }
}
