/*
 * Shows the day's attendance statistics as a paged list and a trend chart, loaded 10 rows at a
 * time. onResume and pull-to-refresh reset page to 1, load-more increments it, and each then calls
 * getHttpData. getHttpData posts the request with this activity as the callback. requestSuccess or
 * requestFailure then stops the spinners and closes the loading dialog. The page field is read
 * when the reply arrives, not when the request was sent, and successful replies are merged into
 * allAttendances, which feeds both the adapter and the chart.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.adapter.AttandanceAdapter;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.Attendance;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.home.SelectProjectActivity;
import cn.cyvenia.manageverson.ui.view.AttendanceDayTrendView;
import cn.cyvenia.manageverson.ui.view.AttendanceDayTrendView_Bg;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AttendanceActivity extends BaseActivity implements OkHttp.DataCallBack {
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.attendancedaytrendview)
    AttendanceDayTrendView attendancedaytrendview;
    @Bind(R.id.attendancedaytrendview_bg)
    AttendanceDayTrendView_Bg attendancedaytrendview_bg;
    @Bind(R.id.lv_attendance)
    ListView lv_attendance;
    @Bind(R.id.layout_data)
    LinearLayout layout_data;
    @Bind(R.id.layout_nodata)
    LinearLayout layout_nodata;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    AttandanceAdapter adapter;
    private LoadingDialog mDialog;
    /**
     * 1-based page counter shared by both listeners, onResume and both response callbacks.
     */
    public int page = 1;
    List<Attendance> Attendances = new ArrayList<>();
    /**
     * Rows from all loaded pages: rebuilt on page 1, appended to on later pages.
     */
    List<Attendance> allAttendances = new ArrayList<Attendance>();
    private Gson mGson;
    @Override
    protected String setToolBarTitle() {
        return "当日考勤统计";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_attendance;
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
    protected void onActivityStart(Bundle savedInstanceState) {
        // Must run first, because the bound fields below are null until ButterKnife fills them.
        ButterKnife.bind(AttendanceActivity.this);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("统计");
        adapter=new AttandanceAdapter(AttendanceActivity.this,Attendances);
        lv_attendance.setAdapter(adapter);
        // onResume fetches only when this dialog is non-null.
        this.mDialog = new LoadingDialog(AttendanceActivity.this, "正在加载...");
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getHttpData(page);
            }
        });
        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page counter advances before the request is sent, so the response is treated
                // as a later page; a failed request steps it back.
                page++;
                getHttpData(page);
            }
        });
        lv_attendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(AttendanceActivity.this,AttendanceDetailsActivity.class);
                // Passes the Attendance at the clicked position, taken from the adapter's own
                // list, as a Serializable extra.
                intent.putExtra("AttendanceDetails",(Serializable) adapter.getList().get(position));
                startActivity(intent);
            }
        });
        // Opens project selection only when ShareDataUtils.JUDGE is set and not "0" and the login
        // JUDGE is not "XM".
        if (ShareDataUtils.JUDGE != null&&!ShareDataUtils.JUDGE.equals("0")&&!MyApplication.loginbean.JUDGE.equals("XM")) {
            JumpActivityWithAnimator(SelectProjectActivity.class);
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1 and drops any extra pages already
        // loaded. With no network, only a toast is shown and the old list stays.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
                page = 1;
                getHttpData(page);
            }
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }
    @OnClick({R.id.tv_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                Intent intent=new Intent(AttendanceActivity.this,AttendanceSummarizingActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * The parameter shadows the page field. The reply arrives asynchronously through
     * requestSuccess or requestFailure, not as a return value.
     */
    public void getHttpData(int page) {
        String URL = Constant.Comm + Constant.GETATTENDANCEGROUP;
        Map<String, String> info = new HashMap<>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("orgid", ShareDataUtils.orgid);
        info.put("page", page + "");
        // requestSuccess relies on this page size of 10 when it estimates how many pages it
        // already holds.
        info.put("Rows", "10");
        OkHttp.postAsync(URL, info, this);
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--;
        // Both spinners are stopped, because this callback cannot tell whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        Log.e(TAG, "result:" + result);
        //无论返回成功或者失败都应该关闭dialog
        if (mDialog != null) {
            mDialog.close();
        }
        // A body that is not JSON, or has no boolean success field, throws JSONException before
        // the spinners below are stopped.
        JSONObject jsonObject = new JSONObject(result);
        boolean success = jsonObject.getBoolean("success");
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // When success is false, the list, the visibility and the chart all keep their previous
        // state.
        if (success) {
            String list = jsonObject.getString("data");
            mGson = new Gson();
            //解析函数
            List<Attendance> pageAttendances = mGson.fromJson(list, new TypeToken<List<Attendance>>() {}.getType());
            // Page 1 replaces the list. Later pages are appended only if size / 10 < page. With 20
            // rows held, a page 3 reply passes (2 < 3), while a repeated page 2 reply is dropped
            // (2 < 2).
            if (page == 1) {
                allAttendances.clear();
                allAttendances.addAll(pageAttendances);
            } else if ((allAttendances.size() / 10) < page) {
                allAttendances.addAll(pageAttendances);
            }
            // Visibility follows the accumulated list, so an empty later page keeps the data
            // layout showing.
            if (allAttendances.size() == 0) {
                layout_data.setVisibility(View.GONE);
                layout_nodata.setVisibility(View.VISIBLE);
            } else {
                layout_nodata.setVisibility(View.GONE);
                layout_data.setVisibility(View.VISIBLE);
            }
            adapter.updateListView(allAttendances);
            // textmax becomes the largest PERSONNUM. A non-numeric value throws
            // NumberFormatException out of requestSuccess.
            int textmax=0;
            for (int i=0;i<allAttendances.size();i++){
                int personNum=Integer.parseInt(allAttendances.get(i).PERSONNUM);
                if (textmax < personNum){
                    textmax = personNum;
                }
            }
            // Rounds up to a multiple of 7 for the axis. 15 gives wz = 2 with remainder 1, so
            // textmax becomes 21; 14 and 0 stay unchanged.
            int wz = textmax/7;
            if(textmax%7!=0){
                textmax = (wz+1)*7;
            }
            attendancedaytrendview_bg.setData(textmax);
            // The trend view's left margin is the label width for textmax plus dip2px of 18f, so
            // the plot starts to the right of the background's axis labels.
            float textWidth = attendancedaytrendview_bg.getTextWidth(attendancedaytrendview_bg.paint, textmax+"");
            float dip2px = attendancedaytrendview_bg.dip2px(AttendanceActivity.this, 18f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) (textWidth + dip2px ), 0, 0, 0);
            attendancedaytrendview.setLayoutParams(layoutParams);
            // The chart gets the same rounded textmax as the background, so both share one scale.
            attendancedaytrendview.setData(allAttendances,textmax);
            attendancedaytrendview.invalidate();
        }
    }


}
