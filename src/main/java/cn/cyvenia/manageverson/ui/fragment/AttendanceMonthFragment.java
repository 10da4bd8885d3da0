/*
 * Shows the month's attendance for the current identification and day: a trend chart of daily
 * working hours and a paged list of entry and exit punch records. Two POST requests feed it.
 * getDataToDate fetches per-day hours, rounds the chart maximum up to a multiple of seven and
 * passes the data to both chart views. getListData fetches one page of punch records into the list
 * the adapter shares. Both requests read IDENTIFICATION, curDay and page. These start from static
 * values of AttendanceDetailsActivity and change on pull-to-refresh, load-more and two broadcast
 * actions, each of which empties the list and reloads from page 1.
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
import cn.cyvenia.manageverson.bean.AttendanceDetialMonth;
import cn.cyvenia.manageverson.bean.AttendanceInAndOut;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.application.AttendanceDetailsActivity;
import cn.cyvenia.manageverson.ui.view.AttendanceMonthTrendView;
import cn.cyvenia.manageverson.ui.view.AttendanceMonthTrendView_Bg;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.IsInternet;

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

/**
 * 考勤页面-自然月
 */
public class AttendanceMonthFragment extends BaseFragment {
    private static final String TAG = "AttendanceMonthFragment";
    @Bind(R.id.attendancemonthtrendview_bg)
    AttendanceMonthTrendView_Bg attendancemonthtrendview_bg;
    @Bind(R.id.attendancemonthtrendview)
    AttendanceMonthTrendView attendancemonthtrendview;
    @Bind(R.id.li_attendance_month)
    ListView li_attendance_month;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    Context mContext;
    MyMonthAdapter myMonthAdapter;
    /**
     * Rebuilt on every successful getDataToDate reply; each entry's WORKDATE is overwritten with
     * its day number before it is stored.
     */
    List<AttendanceDetialMonth> AttendanceMonths = new ArrayList<>();            //自然月对象
    /**
     * One-based page of the punch list. Load-more increments it before the request, and the
     * callbacks roll it back when that page fails, so it names the last page that succeeded or is
     * pending.
     */
    public int page = 1;

    String curDay;
    String IDENTIFICATION;//--考勤的标识
    private LoadingDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_month, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();

        // Read once here from static fields. Later changes reach this fragment only through the
        // broadcasts handled in onReceiver.
        IDENTIFICATION = AttendanceDetailsActivity.IDENTIFICATION;
        curDay = AttendanceDetailsActivity.curDay;

        mDialog = new LoadingDialog(mContext, "正在加载...");

        // With no network neither request is sent, and the list stays empty until a refresh or a
        // broadcast.
        if (IsInternet.isNetworkAvalible(mContext)) {
            if (mDialog != null) {
                mDialog.show();
            }

            getDataToDate();
            getListData(page);

        } else {
            Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }

        // Pull-to-refresh reloads both the chart and the first page; load-more fetches only the
        // next list page and leaves the chart as it is.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            page = 1;
            getDataToDate();
            getListData(page);
        });
        refreshLayout.setOnLoadmoreListener((RefreshLayout refreshlayout) -> {
            page += 1;
            getListData(page);
        });

        // The adapter holds this same AttendanceInAndOuts instance. Clearing or filling that list
        // and then calling notifyDataSetChanged is how the rows change.
        myMonthAdapter = new MyMonthAdapter(mContext, AttendanceInAndOuts);
        li_attendance_month.setAdapter(myMonthAdapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.cyvenia.manageverson.ui.AttendanceDetailsActivity");
        intentFilter.addAction("cn.cyvenia.manageverson.ui.ATTENDANCEDETAILSDATE");
        // Registered on the activity; the unregisterReceiver call in onDestroy must match it.
        getActivity().registerReceiver(onReceiver, intentFilter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both actions run the same reload and differ only in whether the intent's extra replaces
     * IDENTIFICATION or curDay. The list is emptied and redrawn immediately so old rows don't stay
     * on screen while the new first page loads.
     */
    private BroadcastReceiver onReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.cyvenia.manageverson.ui.AttendanceDetailsActivity")) {
                IDENTIFICATION = "" + intent.getStringExtra("cn.cyvenia.manageverson.ui.ATTENDANCEIDENTIFICATION");
                if (mDialog != null) {
                    mDialog.show();
                }
                getDataToDate();
                //清空数据
                AttendanceInAndOuts.clear();
                myMonthAdapter.notifyDataSetChanged();
                page = 1;
                getListData(page);
            } else if (action.equals("cn.cyvenia.manageverson.ui.ATTENDANCEDETAILSDATE")) {
                curDay = "" + intent.getStringExtra("cn.cyvenia.manageverson.ui.ATTENDANCEDETAILSDATE");
                if (mDialog != null) {
                    mDialog.show();
                }
                getDataToDate();
                //清空数据
                AttendanceInAndOuts.clear();
                myMonthAdapter.notifyDataSetChanged();
                page = 1;
                getListData(page);
            }
        }
    };

    /*添加数据，每次页面加载的时候*/
    private void getDataToDate() {
        if (mDialog != null) {
            mDialog.show();
        }
        // Sends the account id, session id, identification and day. The reply's data array holds
        // entries carrying WORKDATE and WORKHOURS strings.
        String URL = Constant.Comm + Constant.WORKINGHOURS;
        Map<String, String> info = new HashMap<>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("identification", IDENTIFICATION);
        info.put("time", "" + curDay);

        Log.e(TAG, "identification:" + IDENTIFICATION);
        Log.e(TAG, "curDay:" + curDay);

        OkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG, "requestFailure");
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "getDataToDate:result:" + result);
                if (mDialog != null) {
                    mDialog.close();
                }

                // If the message or success key is missing, JSONObject throws and requestSuccess
                // exits before the chart is touched.
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();
                    List<AttendanceDetialMonth> attendancemonths = mGson.fromJson(list,
                            new TypeToken<List<AttendanceDetialMonth>>() {
                            }.getType());

                    float max = 0;
                    AttendanceMonths.clear();
                    // WORKDATE is split on '-' and its third part is parsed, so an entry whose
                    // third part is "07" ends with WORKDATE "7". WORKHOURS is parsed as a float,
                    // and the largest value is kept in max.
                    for (int i = 0; i < attendancemonths.size(); i++) {
                        AttendanceDetialMonth attendanceMonth = attendancemonths.get(i);
                        String workdate = attendanceMonth.WORKDATE;
                        String[] split = workdate.split("-");
                        int day = Integer.parseInt(split[2]);
                        attendanceMonth.WORKDATE = day + "";
                        String workhours = attendanceMonth.WORKHOURS;
                        float hours = Float.parseFloat(workhours);
                        if (max < hours) {
                            max = hours;
                        }
                        AttendanceMonths.add(attendanceMonth);
                    }

                    // Rounds max up to a multiple of 7. For 9.5, shi is 1 and the remainder is
                    // 2.5, so max becomes 14. A max of 14 leaves remainder 0 and stays 14.
                    int shi = (int) (max / 7f);
                    if (max % 7f != 0) {
                        max = (shi + 1) * 7;
                    }

                    // An empty reply or all-zero hours leave max at 0, which is raised here to 7.
                    if (max < 7)
                        max = 7;
                    attendancemonthtrendview_bg.setData(max);

                    // The left margin is the pixel width of max's text, measured with the
                    // background view's paint, plus 18dp converted to pixels. This offsets the
                    // trend view past that label width, so a larger max such as 140.0 widens the
                    // margin.
                    float textWidth = attendancemonthtrendview_bg.getTextWidth(attendancemonthtrendview_bg.paint, max + "");
                    float dipPadding = attendancemonthtrendview_bg.dip2px(mContext, 18);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins((int) (textWidth + dipPadding), 0, 0, 0);//4个参数按顺序分别是左上右下
                    attendancemonthtrendview.setLayoutParams(params);
                    // The trend view gets the same max that was given to the background view.
                    // invalidate then forces a redraw with the new data.
                    attendancemonthtrendview.setData(AttendanceMonths, max);
                    attendancemonthtrendview.invalidate();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*添加数据，每次页面加载的时候*/
    List<AttendanceInAndOut> AttendanceInAndOuts = new ArrayList<>();        //自然月考勤的进出时间

    /**
     * The page argument only goes into the request. The callbacks read the page field at reply
     * time, so they act on whatever page the fragment holds then.
     */
    private void getListData(int page) {
        String URL = Constant.Comm + Constant.PERSONATTENDANCE;
        Map<String, String> info = new HashMap<>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("identification", IDENTIFICATION);
        info.put("time", "" + curDay);
        info.put("page", "" + page);
        OkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG, "requestFailure");
                if (mDialog != null) {
                    mDialog.close();
                }
                // A failed load-more gives its page back, so the next one asks for it again.
                if (AttendanceMonthFragment.this.page > 1) {
                    AttendanceMonthFragment.this.page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                if (mDialog != null) {
                    mDialog.close();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

                Log.e(TAG, "getTeam,requestSuccess:" + result);

                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();
                    List<AttendanceInAndOut> attendanceinandouts = mGson.fromJson(list,
                            new TypeToken<List<AttendanceInAndOut>>() {
                            }.getType());

                    // Page 1 replaces the list. For later pages the guard treats each page as ten
                    // rows. With 10 rows and page 2, 10/10 = 1 < 2, so the rows are appended. With
                    // 20 rows already present, 2 < 2 fails and the reply is dropped, so a repeated
                    // page-2 reply is not added twice.
                    if (AttendanceMonthFragment.this.page == 1) {
                        AttendanceInAndOuts.clear();
                        AttendanceInAndOuts.addAll(attendanceinandouts);
                    } else {
                        if (AttendanceInAndOuts.size() / 10 < AttendanceMonthFragment.this.page) {
                            AttendanceInAndOuts.addAll(attendanceinandouts);
                        }
                    }
                    myMonthAdapter.notifyDataSetChanged();
                } else {
                    // A reply with success false rolls the page back just as a network failure
                    // does, so the next load-more asks for the same page again.
                    if (AttendanceMonthFragment.this.page > 1) {
                        AttendanceMonthFragment.this.page--;
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * getView creates a fresh holder and a freshly inflated row on every call, and stores the
     * holder as that row's tag.
     */
    class ViewMonthHolder {
        TextView attendance_month_date, attendance_month_name, attendance_month_in_out, attendance_month_time;
        View attendance_month_view;
    }

    class MyMonthAdapter extends BaseAdapter {

        Context mContext;
        List<AttendanceInAndOut> dates;

        public MyMonthAdapter(Context mContext, List<AttendanceInAndOut> dates) {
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
            ViewMonthHolder viewHolder = new ViewMonthHolder();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_attandance_detail_month, null);

            viewHolder.attendance_month_view = view.findViewById(R.id.attendance_month_view);
            viewHolder.attendance_month_date = (TextView) view.findViewById(R.id.attendance_month_date);
            viewHolder.attendance_month_name = (TextView) view.findViewById(R.id.attendance_month_name);
            viewHolder.attendance_month_in_out = (TextView) view.findViewById(R.id.attendance_month_in_out);
            viewHolder.attendance_month_time = (TextView) view.findViewById(R.id.attendance_month_time);
            view.setTag(viewHolder);
            try {
                AttendanceInAndOut attendanceInAndOut = dates.get(position);
                String carddate = attendanceInAndOut.CARDDATE;
                // CARDDATE is split on a space into date and time. The third '-' part of the date
                // is the day number, and the time part goes into attendance_month_time.
                String[] split = carddate.split(" ");
                String yyyyMMdd = split[0];
                String[] YYYYMMDD = yyyyMMdd.split("-");
                int date = Integer.parseInt(YYYYMMDD[2]);
                int previousDay = 0;
                String previousName = "";
                // Row 0 has no predecessor, so previousDay stays 0. Since a parsed day is at least
                // 1, the header is always shown there.
                if (position > 0) {
                    AttendanceInAndOut previousInAndOut = dates.get(position - 1);
                    String previousCarddate = previousInAndOut.CARDDATE;
                    previousName = previousInAndOut.PEOPLENAME;

                    String[] previousSplit = previousCarddate.split(" ");
                    String previousYyyyMMdd = previousSplit[0];
                    String[] previousYYYYMMDD = previousYyyyMMdd.split("-");
                    previousDay = Integer.parseInt(previousYYYYMMDD[2]);
                }
                Log.e(TAG, "position:" + position + "，previousDay:" + previousDay + ",date:" + date);
                // For rows (day 3, A), (day 3, A), (day 3, B): row 0 shows the header. Row 1 sets
                // it INVISIBLE, so the header keeps its space. Row 2 shows it again because the
                // name changed.
                if (date != previousDay) {
                    Log.e(TAG, "View.VISIBLE:");
                    viewHolder.attendance_month_view.setVisibility(View.VISIBLE);
                    viewHolder.attendance_month_date.setText(date + "");
                    viewHolder.attendance_month_name.setText("" + attendanceInAndOut.PEOPLENAME);
                    viewHolder.attendance_month_name.setVisibility(View.VISIBLE);
                    viewHolder.attendance_month_date.setVisibility(View.VISIBLE);
                } else {
                    Log.e(TAG, "View.GONE:");
                    String peoplename = attendanceInAndOut.PEOPLENAME;
                    viewHolder.attendance_month_name.setText("" + peoplename);
                    viewHolder.attendance_month_date.setText(date + "");
                    if (!previousName.equals(peoplename)) {
                        viewHolder.attendance_month_view.setVisibility(View.VISIBLE);
                        viewHolder.attendance_month_name.setVisibility(View.VISIBLE);
                        viewHolder.attendance_month_date.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.attendance_month_view.setVisibility(View.INVISIBLE);
                        viewHolder.attendance_month_name.setVisibility(View.INVISIBLE);
                        viewHolder.attendance_month_date.setVisibility(View.INVISIBLE);
                    }
                }
                viewHolder.attendance_month_in_out.setText("" + attendanceInAndOut.enterleavetype);
                viewHolder.attendance_month_time.setText("" + split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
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

        // Pairs with the registerReceiver call in onCreateView, so the activity no longer delivers
        // these broadcasts to this fragment after it is destroyed.
        if(onReceiver!=null){
            getActivity().unregisterReceiver(onReceiver);
        }
    }
}
