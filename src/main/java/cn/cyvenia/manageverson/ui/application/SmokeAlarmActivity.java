/*
 * Shows a paged list of smoke alarm devices for the chosen project and opens a detail screen for a
 * tapped row. onActivityStart binds the views, wires pull-to-refresh and load-more, and asks for
 * page 1 when the network is up. Every request goes through getHttpData, which posts to the server
 * with this activity as the callback. The callbacks parse the reply and replace or extend
 * SmokeAlarms, which both the inner adapter and the click handler index by position. The field
 * page is shared by the listeners and the callbacks, so it has to be set before each request is
 * sent.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.SmokeAlarm;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.tree.LeftCycleView;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/*************************************************************************
 * *烟雾报警列表
 **********************************************************************/
public class SmokeAlarmActivity extends BaseActivity implements OkHttp.DataCallBackList, TextView.OnEditorActionListener, OkHttp.DataCallBack {
    private String TAG = getClass().getSimpleName();
    @Bind(R.id.tv_projectname)
    TextView tv_projectname;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_smokealarm)
    ListView lv_smokealarm;
    private LoadingDialog mDialog;
    /**
     * The only store of rows: it is replaced or extended in place and the adapter is then
     * notified, so adapter positions and click positions always refer to this list.
     */
    private List<SmokeAlarm> SmokeAlarms = new ArrayList<SmokeAlarm>();
    MyAdapter adapter;
    String text = "";
    /**
     * The 1-based page last asked for; start and refresh set it to 1, and load-more raises it.
     */
    int page = 1;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initMethod();
        tv_projectname.setText("" + ShareDataUtils.projectname);

        mDialog = new LoadingDialog(this, "正在加载...");
        // Without a network no request is sent and the list stays empty until the user pulls to
        // refresh.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
            page = 1;
            getHttpData(page);
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
        adapter = new MyAdapter(this);
        lv_smokealarm.setAdapter(adapter);
        lv_smokealarm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes SmokeAlarms directly rather than going through getItem,
                // which returns null; the extra key "smokeAlarm" is the one the detail screen
                // reads.
                SmokeAlarm smokeAlarm = SmokeAlarms.get(position);
                Intent intent = new Intent(SmokeAlarmActivity.this, SmokeAlarmDetailsActivity.class);
                intent.putExtra("smokeAlarm", smokeAlarm);
                startActivity(intent);
            }

        });
    }

    private void initMethod() {
        // A refresh resets page to 1 so that requestSuccess replaces the list instead of appending
        // to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request. requestFailure steps it back,
                // so the next load-more asks for the same page again.
                page++;
                getHttpData(page);
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return "烟雾报警";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_smokealarm;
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

    /**
     * The argument shadows the field. requestSuccess branches on the field page, not on this
     * value. Pages are 10 rows each, for the chosen project (orgid).
     */
    private void getHttpData(int page) {
        String URL = Constant.Comm + Constant.DORMITORYMANAGER;
        Map<String, String> info = new HashMap<String, String>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("orgid", ShareDataUtils.orgid);// 项目编号
        info.put("page", "" + page);
        // Ten rows per page is the same size that the append check in requestSuccess divides by.
        info.put("rows", "10");
        OkHttp.postAsync(URL, info, this);
    }

    /**
     * On failure the dialog and both spinners are closed, and the list keeps its current items.
     */
    @Override
    public void requestFailure(Request request, IOException e) {
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--;
        // Both spinners are finished because the failed request may have come from either refresh
        // or load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestSuccess(String result) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }

        JSONObject jsonObject = new JSONObject(result);
        // getBoolean throws when the key is missing, and the exception leaves this method before
        // the spinners are finished.
        boolean success = jsonObject.getBoolean("success");// 是否查询成功
        // The spinners are stopped before success is checked, so a reply with success false still
        // ends the refresh or load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (success) {
            String list = jsonObject.getString("data");
            Gson mGson = new Gson();
            List<SmokeAlarm> pageAlarms = mGson.fromJson(list, new TypeToken< List<SmokeAlarm> >() {}.getType());

            // Page 1 replaces the whole list, so a refresh also drops rows that the server no
            // longer returns.
            if (page == 1) {
                SmokeAlarms.clear();
                SmokeAlarms.addAll(pageAlarms);
            } else {
                // A page is appended only while the list holds fewer full pages than its number.
                // After pages 1 and 2, size 20 gives 20/10 = 2 < 3, so page 3 is added. If page 2
                // arrives a second time, 2 < 2 fails and it is skipped rather than duplicated.
                if (SmokeAlarms.size() / 10 < page) {
                    SmokeAlarms.addAll(pageAlarms);
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void requestSuccessList(List<?> list, boolean success, int code, String message) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }
        List<SmokeAlarm> pageAlarms = (List<SmokeAlarm>) list;
        if (pageAlarms.size() > 0) {
            // The rows are built into a new list and copied back so that SmokeAlarms stays the
            // same object the adapter and the click handler read.
            List<SmokeAlarm> merged = new ArrayList<SmokeAlarm>();
            if (1 < page) {
                merged.addAll(SmokeAlarms);
            }
            merged.addAll(pageAlarms);
            SmokeAlarms.clear();
            SmokeAlarms.addAll(merged);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Reads the outer SmokeAlarms directly, so getCount follows every change once
     * notifyDataSetChanged is called.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return SmokeAlarms.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on each call but is replaced by the row's tag when a view is
            // recycled.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_smokealarm, parent, false);
                viewHolder.leftcycleview = (LeftCycleView) convertView.findViewById(R.id.leftcycleview);
                viewHolder.tv_smokealarm_name = (TextView) convertView.findViewById(R.id.tv_smokealarm_name);
                viewHolder.tv_smokealarm_type = (TextView) convertView.findViewById(R.id.tv_smokealarm_type);
                convertView.setTag(viewHolder);
            } else {
                // A recycled row still shows its old color and text, but every branch of the
                // switch below sets both, so nothing from the previous item remains.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SmokeAlarm smokeAlarm = SmokeAlarms.get(position);
            // The row title is the region followed by a space and the dorm name.
            viewHolder.tv_smokealarm_name.setText(smokeAlarm.getREGIONS() + " " + smokeAlarm.getDORMNAME());
            String type =smokeAlarm.getDEVICESTATUS();//设备状态
            // typeInt stays 0 when DEVICESTATUS is not a number. Like any value outside 1 to 3, it
            // shows no status text on the default color, as a newly inflated row does.
            int typeInt =0;
            try{
               typeInt = Integer.parseInt(type);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Status 1 is low battery, 2 is alarm cleared and 3 is normal; each pairs a color on
            // the circle with the matching text.
            switch (typeInt) {
                case 1://低电量
                    viewHolder.leftcycleview.setColor(R.color.water_electricity_view_stute2);
                    viewHolder.tv_smokealarm_type.setText("低电量");
                    break;
                case 2://消警
                    viewHolder.leftcycleview.setColor(R.color.water_electricity_view_stute3);
                    viewHolder.tv_smokealarm_type.setText("消警");
                    break;
                case 3://正常
                    viewHolder.leftcycleview.setColor(R.color.water_electricity_view_stute1);
                    viewHolder.tv_smokealarm_type.setText("正常");
                    break;
                default:
                    viewHolder.leftcycleview.setColor(R.color.deepBlue);
                    viewHolder.tv_smokealarm_type.setText("");
                    break;
            }

            return convertView;
        }

    }

    /**
     * Holds a row's three child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        LeftCycleView leftcycleview;
        TextView tv_smokealarm_name;
        TextView tv_smokealarm_type;
    }

    /**
     * Returns true, marking the event handled, for the send action or an Enter key event, and does
     * no other work.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return (actionId == EditorInfo.IME_ACTION_SEND || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
    }


}
