/*
 * Shows a pie chart and a list of headcounts grouped by work type, both filled from one
 * asynchronous request made when the view is created. onCreateView sets up the views through
 * initview, loads two color arrays, then posts the account id, session id, org code and type
 * "work". A successful reply is parsed into WorkerType rows. Their TOTALEMPLOYER values are summed
 * into a count that goes to the chart with the rows and the countcolor palette, and the same list
 * goes to the adapter. The chart class here is WorkerTypePieView, which takes no label argument.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.bean.WorkerType;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.WorkerTypePieView;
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

public class WorkerTypeFragment extends BaseFragment {

    private static final String TAG = "WorkerTypeFragment";
    /**
     * Set in onCreateView and used by the adapter to inflate rows, so it must be set before any
     * data reaches the adapter.
     */
    Context mContext;
    private LoadingDialog mDialog;
    WorkerTypePieView pieview;
    private Gson mGson;
    /**
     * The countcolor palette, shared by the chart and the row swatches; getView indexes it by
     * position.
     */
    int[] workertypecolor;
    int[] workertypebgcolor;
    ListView lv_worker_type;
    /**
     * Created empty in initview and filled only from the success callback.
     */
    WorkerTypeGrigAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_worker_type, container, false);
        // The callback touches pieview and adapter, so initview has to run before the request is
        // posted.
        initview(view);
        workertypecolor = getResources().getIntArray(R.array.countcolor);
        workertypebgcolor = getResources().getIntArray(R.array.workertypebgcolor);

        mDialog = new LoadingDialog(mContext, "正在加载...");
        String URL = Constant.Comm + Constant.GETWORKMANLIST;
        //上传的参数
        Map<String, String> info = new HashMap<String, String>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("orgcode", ShareDataUtils.orgcode);
        // "work" selects grouping by work type on the endpoint the age and region screens also
        // use.
        info.put("type", "work");

        //判断网络是否可用
        if (IsInternet.isNetworkAvalible(mContext)) {
            //网络可用，开启网络请求，请求前展示滚动条
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            //弹出
            Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            // With no network a toast is shown and the dialog is not, yet the request below still
            // goes out.
            if (mDialog != null) {
                mDialog.close();
            }
        }
        //网络请求
        OkHttp.getInstance().postAsync(URL, info, new OkHttp.DataCallBack() {

            @Override
            public void requestFailure(final Request request, final IOException e) {

                // The failure path only logs and closes the dialog; the screen keeps its empty
                // chart and list.
                baseLog(TAG, "请求失败");
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // Closing the dialog before parsing keeps it from staying open if the reply cannot
                // be parsed.
                if (mDialog != null) {
                    mDialog.close();
                }

                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                // A reply with "success" false changes nothing on screen.
                if (success) {
                    String list = jsonObject.getString("data");
                    mGson = new Gson();
                    // Gson maps each element of the "data" array to a WorkerType through the
                    // TypeToken's generic type.
                    List<WorkerType> workerTypes = mGson.fromJson(list, new TypeToken<List<WorkerType>>() {
                    }.getType());
                    // The count sums TOTALEMPLOYER across rows: "10", "25" and "15" give 50. An
                    // empty array gives 0, and a non-numeric value makes parseInt throw before the
                    // chart is set.
                    int count = 0;
                    for (WorkerType workerType : workerTypes) {
                        int num = Integer.parseInt(workerType.TOTALEMPLOYER);
                        count += num;
                    }
                    Log.e(TAG, "count:" + count);
                    // The chart receives the rows, the palette and the summed count; the list
                    // receives the same rows.
                    pieview.setData(workerTypes, workertypecolor, count);
                    adapter.setData(workerTypes);
                }
            }
        });
        return view;
    }

    private void initview(View view) {
        pieview = (WorkerTypePieView) view.findViewById(R.id.pieview);
        WindowManager m = getActivity().getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);

        // The chart is full screen width and 70% of that in height, truncated to int: 1080 px wide
        // gives 756 px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d.getWidth(), (int) ((d.getWidth() * 0.7)));
        params.setMargins(0, 0, 0, 0);
        pieview.setLayoutParams(params);

        lv_worker_type = (ListView) view.findViewById(R.id.lv_worker_type);
        // Starts empty, so getCount returns 0 until setData runs.
        adapter = new WorkerTypeGrigAdapter();
        lv_worker_type.setAdapter(adapter);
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

    class WorkerTypeGrigAdapter extends BaseAdapter {

        private List<WorkerType> WorkerTypes = new ArrayList<>();

        public WorkerTypeGrigAdapter() {
        }

        /**
         * Keeps the caller's list instance and triggers a redraw of the ListView.
         */
        public void setData(List<WorkerType> WorkerTypes) {
            this.WorkerTypes = WorkerTypes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return WorkerTypes.size();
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
            // A new row is inflated from item_grid_worker_type with its child views cached in the
            // tag; a recycled row reuses the cached views.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_worker_type, null);
                viewHolder.tv_item_worker_color = view.findViewById(R.id.tv_item_worker_color);
                viewHolder.tv_item_worker_name = (TextView) view.findViewById(R.id.tv_item_worker_name);
                viewHolder.tv_item_worker_number = (TextView) view.findViewById(R.id.tv_item_worker_number);
                viewHolder.tv_item_worker_percent = (TextView) view.findViewById(R.id.tv_item_worker_percent);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Wraps around the palette: with five colors, position 6 uses index 1.
            viewHolder.tv_item_worker_color.setBackgroundColor(workertypecolor[position % workertypecolor.length]);
            // Work-type rows use WORKTYPENAME and TOTALEMPLOYER where the age and region rows use
            // NAME and PERSONNUM.
            viewHolder.tv_item_worker_name.setText(WorkerTypes.get(position).WORKTYPENAME);
            viewHolder.tv_item_worker_number.setText(WorkerTypes.get(position).TOTALEMPLOYER + "人");
            viewHolder.tv_item_worker_percent.setText(WorkerTypes.get(position).PERCENTAGE + "");
            return view;
        }

        /**
         * Cached child views of one list row, stored in the row's tag.
         */
        class ViewHolder {
            View tv_item_worker_color;
            TextView tv_item_worker_name;
            TextView tv_item_worker_number;
            TextView tv_item_worker_percent;
        }
    }
}
