/*
 * Shows one year of attendance for the identification chosen in AttendanceDetailsActivity.
 * onCreateView binds the views, takes the year and identification, and starts getDataYear, which
 * posts them to the working-hours endpoint. The success callback relabels each entry's month and
 * rounds the largest hours value up to a multiple of seven. It then hands that scale and the
 * shared AttendanceYears list to the background axis view, the trend view and a list adapter.
 * Pull-to-refresh repeats the request, and a broadcast from the details activity swaps in a new
 * identification and reloads.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.bean.AttendanceYear;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.application.AttendanceDetailsActivity;
import cn.cyvenia.manageverson.ui.view.AttendanceYearTrendView;
import cn.cyvenia.manageverson.ui.view.AttendanceYearTrendView_Bg;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.IsInternet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AttendanceYearFragment extends BaseFragment {
    private static final String TAG = "AttendanceYearFragment";

    @Bind(R.id.attendanceyeartrendview_bg)
    AttendanceYearTrendView_Bg attendanceyeartrendview_bg;
    @Bind(R.id.attendanceyeartrendview)
    AttendanceYearTrendView attendanceyeartrendview;
    @Bind(R.id.li_attendance_year)
    ListView li_attendance_year;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the rows of the last successful response; it is cleared and refilled in place, and
     * this same list object goes to both the trend view and the adapter.
     */
    List<AttendanceYear> AttendanceYears = new ArrayList<>();
    String year;
    Context mContext;
    //全局IDENTIFICATION
    String IDENTIFICATION;
    private LoadingDialog mDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_week, container,false);
        ButterKnife.bind(this, view);

        mContext= getActivity();
        // Read once from a static on the details activity; later changes arrive only through the
        // broadcast receiver below.
        IDENTIFICATION = AttendanceDetailsActivity.IDENTIFICATION;

        // Only the first dash-separated part of the details' date is kept and sent as the query
        // year: the current year, or the earlier year the details were opened for.
        String[] split = AttendanceDetailsActivity.curDay.split("-");
        year =split[0];

        mDialog = new LoadingDialog(mContext,"正在加载...");
        // Without a connection no request is made, and the dialog, created but not shown, is
        // closed; the refresh listener is still installed, so a pull can retry.
        if (IsInternet.isNetworkAvalible(mContext)) {
            if(mDialog!= null)
            {
                mDialog.show();
            }
            getDataYear();
        } else {
            Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if(mDialog!= null)
            {
                mDialog.close();
            }
        }

        // Pull-to-refresh calls getDataYear directly, without the connectivity check or the
        // loading dialog; the request callbacks end the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataYear();
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.cyvenia.manageverson.ui.AttendanceDetailsActivity");
        // Registered on the hosting activity, so it has to be unregistered from that activity,
        // which onDestroy does.
        getActivity().registerReceiver(onReceiver, intentFilter);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends account id, session id, identification and year as a parameter map to Constant.Comm
     * plus Constant.WORKINGHOURS; results come back through OkHttp.DataCallBack.
     */
    private void getDataYear() {
        String URL = Constant.Comm+Constant.WORKINGHOURS;
        Map<String, String> info = new HashMap<String, String>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("identification", IDENTIFICATION);
        info.put("time", year + "");
        OkHttp.postAsync(URL,info, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG,"requestFailure");
                // Closes the dialog and both refresh indicators so a failed request leaves nothing
                // spinning; the data already on screen stays as it was.
                if(mDialog!= null)
                {
                    mDialog.close();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
            @Override
            public void requestSuccess(String result) throws Exception {
                // Stopping the indicators before parsing means they end even if the JSON handling
                // below throws.
                if(mDialog!= null)
                {
                    mDialog.close();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                Log.e(TAG,"getTeam,requestSuccess:"+result);
                // The response must carry a message string and a success boolean; org.json throws
                // if either key is missing.
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if(success)
                {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();
                    List<AttendanceYear> attendanceyears = mGson.fromJson(list, new TypeToken<List<AttendanceYear>>() {}.getType());
                    //   求出合适的长度 返回改绘制的距离和最大数
                    float max=0;
                    // Clearing first makes each load replace, not append to, the rows shared with
                    // the trend view and adapter.
                    AttendanceYears.clear();
                    for (int i = 0; i < attendanceyears.size(); i++) {
                        AttendanceYear attendanceyear = attendanceyears.get(i);
                        String WORKDATE = attendanceyear.WORKDATE;
                        // The second dash-separated part of WORKDATE is the month, so a second
                        // part "03" gives 3; WORKDATE is then overwritten with the DateUtils.GetCH
                        // text plus 月 and is no longer a date after this loop.
                        int intdate = Integer.parseInt(WORKDATE.split("-")[1]);
                        attendanceyear.WORKDATE=DateUtils.GetCH(intdate)+"月";
                        String WORKHOURS = attendanceyear.WORKHOURS;
                        //求出默认绘制的最大数
                        float hours = Float.parseFloat(WORKHOURS);
                        if (max<hours)
                        {
                            max=hours;
                        }
                        AttendanceYears.add(attendanceyear);
                    }
                    // Rounds the maximum up to a multiple of seven, with seven as the floor. For
                    // example, 23.5 gives j = 3 and remainder 2.5, so max becomes 28. A value of
                    // 14 has no remainder and stays 14, while 0 also has none and is raised to 7
                    // below.
                    int  j = (int)(max/7);
                    if(max%7!=0)
                    {
                        max=7*(j+1);
                    }
                    if(max<7)
                    {
                        max=7;
                    }
                    attendanceyeartrendview_bg.setData(max);
                    // The trend view is inset from the left by the pixel width of the max label,
                    // measured with the background view's paint, plus 18 dip, so it starts past
                    // that text.
                    float textWidth = attendanceyeartrendview_bg.getTextWidth(attendanceyeartrendview_bg.paint, max + "");
                    float dipPadding = attendanceyeartrendview_bg.dip2px(mContext, 18);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins((int)(textWidth+dipPadding), 0, 0, 0);
                    attendanceyeartrendview.setLayoutParams(params);
                    attendanceyeartrendview.setData(AttendanceYears, max);
                    attendanceyeartrendview.invalidate();

                    MyYearAdapter myyearadapter = new MyYearAdapter(mContext,AttendanceYears);
                    li_attendance_year.setAdapter(myyearadapter);
                }else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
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
        // Unregisters the receiver that onCreateView registered on the same activity.
        if (onReceiver != null) {
            getActivity().unregisterReceiver(onReceiver);
        }

    }
   /**
    * Reacts only to the details activity's action; the new identification replaces the field and
    * triggers a reload with the loading dialog shown.
    */
   private BroadcastReceiver onReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.cyvenia.manageverson.ui.AttendanceDetailsActivity")) {
                // Appending "" turns a missing extra into the text "null" rather than a null
                // reference.
                IDENTIFICATION = intent.getStringExtra("cn.cyvenia.manageverson.ui.ATTENDANCEIDENTIFICATION") + "";
                if(mDialog!= null)
                {
                    mDialog.show();
                }
                getDataYear();
            }
        }
    };
    /**
     * Lists one row per entry, showing the month label and the hours value followed by 天; getView
     * reads the list directly by position.
     */
    class MyYearAdapter extends BaseAdapter {
        Context  mContext;
        List<AttendanceYear> dates;
        public MyYearAdapter(Context mContext, List<AttendanceYear> dates) {
            this.mContext = mContext;
            this.dates = dates;

        }
        @Override
        public int getCount() {
            return dates.size();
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
            // A fresh holder is built on every call, but it is discarded when a recycled view
            // supplies its tagged holder.
            ViewHolder viewHolder=new ViewHolder();
            if (convertView == null) {
                // The row is inflated without a parent, and its holder is stored as the tag so a
                // recycled view skips the lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attandance_detail_year, null);
                viewHolder.attendance_name = (TextView) convertView.findViewById(R.id.attendance_name);
                viewHolder.attendance_number = (TextView) convertView.findViewById(R.id.attendance_number);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.attendance_name.setText(""+dates.get(position).WORKDATE);
            viewHolder.attendance_number.setText(dates.get(position).WORKHOURS+"天");
            return convertView;
        }
    }
    class ViewHolder {
        TextView attendance_name;
        TextView attendance_number;
    }

}
