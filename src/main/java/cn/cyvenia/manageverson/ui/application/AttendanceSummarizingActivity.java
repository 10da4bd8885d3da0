/*
 * Shows a monthly attendance summary per labor group as a pull-to-refresh, paged list, with an
 * expandable day calendar for one row. On start it fetches the selectable month range, and only
 * when that succeeds does handler message 1 load the first page for the latest month, kept in
 * curDay as yyyy-MM. Refresh, load-more and the month picker all go through getHttpData. The
 * activity itself receives that response in requestSuccess or requestFailure, while page tracks
 * which page is in flight. Tapping a row either collapses its calendar or fetches that group's
 * daily counts, which message 2 lays out as a grid of whole weeks for the adapter.
 */
package cn.cyvenia.manageverson.ui.application;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.adapter.AttandanceSummarizingAdapter;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.Attendance;
import cn.cyvenia.manageverson.bean.AttendanceSummarizingMonthCalendar;
import cn.cyvenia.manageverson.bean.AttendanceSummarizingMonthCalendarData;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.DateUtils;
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

/**
 * 考情统计Activity
 */
public class AttendanceSummarizingActivity extends BaseActivity implements OkHttp.DataCallBack{

    @Bind(R.id.iv_title)
    ImageView iv_title; //考情统计提示
    @Bind(R.id.tv_attendance_summarizing)
    TextView tv_attendance_summarizing; //项目名称
    @Bind(R.id.lv_attendance_summarizing)
    ListView lv_attendance_summarizing; //listview
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout; //smartRefreshLayout刷新
    @Bind(R.id.select_dialog_time)
    LinearLayout select_dialog_time; //时间选择按钮
    @Bind(R.id.time)
    TextView tvTime; //时间
    @Bind(R.id.layout_data)
    LinearLayout layout_data;
    @Bind(R.id.layout_nodata)
    LinearLayout layout_nodata;

    private static final String TAG="AttendanceSummarizingA";
    /**
     * 1-based page index sent with each list request. Refresh and month changes reset it to 1, and
     * load-more raises it.
     */
    public int page=1;
    List<Attendance> Attendances=new ArrayList<>(); //考情统计集合
    AttandanceSummarizingAdapter adapter;
    int year=0;
    int month=0;
    private int expandedRow=-1; //要显示日历数据的位子
    /**
     * Position of the row whose calendar was last requested; message 2 passes it to the adapter
     * together with the built grid.
     */
    private int chooseChild=-1;
    private boolean calendarShown; //判断日历是否显示，只能同时显示一个
    private LoadingDialog mDialog;
    private Gson mGson;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding must run before any bound field is touched below.
        ButterKnife.bind(this);
        //得到当前月份的前面补零格式yyyy-MM
        curDay=DateUtils.getCurMONTHWithZero();

        // The split relies on the yyyy-MM shape: index 0 is the year and index 1 the month, so a
        // month part of "07" gives 7 because parseInt drops the leading zero.
        String[] split = curDay.split("-");
        year=Integer.parseInt(split[0]);
        month=Integer.parseInt(split[1]);
        //设置头部项目名称和时间
        tvTime.setText(year+"年"+month+"月");
        tv_attendance_summarizing.setText(ShareDataUtils.projectname);
        adapter=new AttandanceSummarizingAdapter(this,Attendances,curDay,AttendanceMonthCalendars);
        lv_attendance_summarizing.setAdapter(adapter);
        mDialog = new LoadingDialog(this, "正在加载...");
        // Without network no request is made, so the range, list and header keep their start
        // values until the user refreshes or picks a month.
        if (IsInternet.isNetworkAvalible(this)) {
            //网络可用时先获取可选时间范围
            if (mDialog != null) {
                mDialog.show();
            }
            // The list is not loaded here. getTimeRange's success triggers it through handler
            // message 1, so the first page uses the server's latest month.
            getTimeRange();
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh starts again from the first page, which requestSuccess treats as
                // a full replacement of the list.
                page=1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; requestFailure steps it back.
                page++;
                getHttpData(page);
            }
        });
        //listView 选项的点击事件
        lv_attendance_summarizing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击时先 取到ViewHolder里面的控件
                AttandanceSummarizingAdapter.ViewHolder viewholder= (AttandanceSummarizingAdapter.ViewHolder) view.getTag();
                //日历已显示则收起，否则请求该班组的日历数据
                if (viewholder.gv_attandance_summarizing.getVisibility()==View.VISIBLE) {
                    calendarShown=false;
                    adapter.updateListView(attendances, position,calendarShown,curDay,AttendanceMonthCalendars);
                }else{
                    calendarShown=true;
                    chooseChild=position;
                    // The adapter is updated for this row only after message 2 has built the
                    // calendar cells from the response.
                    getDataToDate(attendances.get(position).LABORGROUPID);
                }
            }
        });
    }

    /**
     *  考勤统计数据(当月班组) 请求
     * @param page
     */
    public void getHttpData(int page) {
        // Posts for one page of group summaries for the month in curDay. The activity itself is
        // the callback, so the result arrives in requestSuccess or requestFailure below.
        String URL= Constant.Comm+ Constant.GETATTENDANCEMONTH;
        Map<String, String> info=new HashMap<>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("orgid", ShareDataUtils.orgid);
        info.put("time",curDay);
        info.put("page",""+page);
        // rows is 10, the same page size that requestSuccess divides by when deciding whether to
        // append.
        info.put("rows","10");
        OkHttp.postAsync(URL,info,this);
    }
    @OnClick({R.id.select_dialog_time,R.id.iv_title})
    public void onClick(View v){
        switch (v.getId()){
            //日期选择框
            case R.id.select_dialog_time :
                    // DatePickerDialog takes a zero-based month, hence month - 1. The day argument
                    // only seeds the column that is hidden next.
                    DatePickerDialog datepickerdialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,onDateSetListener,
                            year, month -1, DateUtils.getDay());
                DatePicker datePicker = datepickerdialog.getDatePicker();
                // Walks the picker's own child layout down to its column container. The third
                // child is the day column, which is hidden so only year and month can be chosen;
                // this depends on the holo picker's layout order.
                ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
                ViewGroup rootViews = (ViewGroup) rootView.getChildAt(0);
                //隐藏日期选择框的天
                rootViews.getChildAt(2).setVisibility(View.GONE);
                try {

                    // The bounds come from the range stored by getTimeRange. If converting either
                    // one throws, the exception is printed and the picker opens with whatever
                    // bound was set before the failure.
                    datePicker.setMinDate(DateUtils.getTimeRange(startdate));
                    datePicker.setMaxDate(DateUtils.getTimeRange(enddate));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                datepickerdialog.show();
                break;
            //考情统计说明
            case R.id.iv_title:
                setDialogAttanceDetailsShow();
                break;
        }
    }
    /**
     * 时间选择框
     */
    String curDay;
    Dialog dialog;
    String enddate="";
    String startdate="";
    private DatePickerDialog.OnDateSetListener onDateSetListener= new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view,
                              int selectedYear,
                              int monthOfYear,
                              int dayOfMonth) {
            year=selectedYear;
            // DatePicker months run from 0 to 11, so one is added to store the calendar month.
            month= monthOfYear+1;

            Log.d(TAG, year + "年" + (monthOfYear+1)  + "月"+dayOfMonth+"日");
            tvTime.setText(year + "年" + (monthOfYear+1)  + "月");
            String monthof;
            // Pads single-digit months so curDay keeps the yyyy-MM form that requests and splits
            // expect; for example, monthOfYear 2 gives "03".
            if (monthOfYear+1>9) {
                monthof=""+(monthOfYear+1);
            }else{
                monthof="0"+(monthOfYear+1);
            }
            curDay = year+""+"-"+monthof;
            // A new month always starts from page one, which replaces the whole list.
            page=1;
            getHttpData(page);
        }
    };
    //考情统计说明
    public void setDialogAttanceDetailsShow(){
        // Each call builds a new explanation dialog and keeps it in the dialog field, so the
        // tv_know listener dismisses the one just shown.
        dialog = new Dialog(this,R.style.dialog);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_attendance_summarizing_show,null);
        TextView tv_know= (TextView) view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // Centers the dialog window on screen.
        p.gravity= Gravity.CENTER;
        dialogWindow.setAttributes(p);

        dialog.show();
    }

    /**
     * 日历
     */
    List<AttendanceSummarizingMonthCalendarData> AttendanceSummarizingMonthCalendarDatas=new ArrayList<>();
    /**
     * Grid cells built by message 2. The same list instance that is handed to the adapter at start
     * is cleared and refilled each time.
     */
    List<AttendanceSummarizingMonthCalendar> AttendanceMonthCalendars=new ArrayList<>();
    /**
     * 得到可选时间范围
     */
    private void getTimeRange() {
        // Posts for the allowed month range with its own callback, so this result never reaches
        // the activity's requestSuccess. On success both ends are stored, curDay becomes ENDDATE,
        // and message 1 continues the start-up.
        String URL= Constant.Comm+ Constant.GETYEARANDMONTH;
        Map<String, String> params=new HashMap<>();
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("orgId", ShareDataUtils.orgid);
        OkHttp.postAsync(URL, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG, "requestFailure");
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                if (mDialog != null) {
                    mDialog.close();
                }
                Log.e(TAG, "getTimeRange:result:" + result);
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    enddate = data.getString("ENDDATE");
                    // The list and header default to the last selectable month, and message 1
                    // splits this value on "-" for year and month.
                    curDay = enddate;
                    startdate = data.getString("STARTDATE");
                    mMyHandler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(AttendanceSummarizingActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 得到月份日期
     * @param laborgroupid
     */
    private void getDataToDate(String laborgroupid) {
        // The loading dialog stays up until this request returns, on success or on failure.
        if (mDialog != null) {
            mDialog.show();
        }
        String URL= Constant.Comm+ Constant.GETATTENDANCEDAY;
        Map<String, String> params=new HashMap<>();
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("sessionid", MyApplication.loginbean.sessionid);
        // laborgroupid picks one group, and time limits the counts to the month in curDay.
        params.put("laborgroupid",laborgroupid);
        params.put("time",curDay);
        OkHttp.postAsync(URL, params, new OkHttp.DataCallBack() {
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
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String list = jsonObject.getString("data");
                    mGson = new Gson();
                    // Replaces the day list wholesale; message 2 reads it to fill the grid.
                    AttendanceSummarizingMonthCalendarDatas = mGson.fromJson(list, new TypeToken<List<AttendanceSummarizingMonthCalendarData>>() {}.getType());
                    mMyHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(AttendanceSummarizingActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void updateUiWithHandlerMessage(Message msg) {
        switch (msg.what){
            case 1:
                try {
                    // The empty-state layout is shown only when both ends equal the text "null".
                    // If just one does, the data layout is still shown and the list is requested.
                    boolean noEndDate=enddate.equals("null");
                    boolean noStartDate=startdate.equals("null");
                    if (noEndDate&&noStartDate) {
                        layout_data.setVisibility(View.GONE);
                        layout_nodata.setVisibility(View.VISIBLE);
                    }else{
                        layout_nodata.setVisibility(View.GONE);
                        layout_data.setVisibility(View.VISIBLE);
                        // The request uses curDay directly, so re-reading year and month after it
                        // does not change what is requested.
                        getHttpData(page);
                        // The header and the picker show the month the list is loaded for.
                        year = Integer.parseInt(curDay.split("-")[0]);
                        month = Integer.parseInt(curDay.split("-")[1]);
                        tvTime.setText(year + "年" + month + "月");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                // Turns yyyy-MM into yyyyMM01, for example a month part of "07" ends as "0701".
                // Substrings 0–4 and 4–6 then give the year and month.
                String firstOfMonth = curDay.replace("-", "");
                firstOfMonth=firstOfMonth+"01";
                /*
                                            根据月得到该月天数
                                             */
                int monthLastDay = DateUtils.getMonthLastDay(Integer.parseInt(firstOfMonth.substring(0, 4)), Integer.parseInt(firstOfMonth.substring(4, 6)));
                //得到该月1号的星期数
                int weekInt = DateUtils.getWeekInt(firstOfMonth);
                AttendanceMonthCalendars.clear();
                // Rounds the days plus leading blanks up to whole weeks. For example, 31 days with
                // weekInt 3 gives 34, and 34 / 7 = 4 with remainder 6, so 4 * 7 + 7 = 35 cells. 28
                // days with weekInt 0 gives exactly 28.
                int shi = (monthLastDay + weekInt) / 7;
                int ge = (monthLastDay + weekInt) % 7;
                if (ge!=0) {
                    shi=(shi*7)+7;
                }else{
                    shi=(shi*7);
                }
                Log.e(TAG, "curDay:" + curDay + "shi:" + shi);
                for (int i = 1; i <=shi; i++) {
                    AttendanceSummarizingMonthCalendar attendancemonthcalendar=new AttendanceSummarizingMonthCalendar();
                    // With weekInt 3 the first three cells get -2, -1 and 0, and the 1st of the
                    // month lands on cell 4. Values above the month's last day fill the final
                    // week.
                    attendancemonthcalendar.DATE=i-weekInt;
                    // A day without a matching record shows "0".
                    attendancemonthcalendar.number="0";
                    try {
                        for (int j = 0; j < AttendanceSummarizingMonthCalendarDatas.size(); j++) {
                            AttendanceSummarizingMonthCalendarData attendanceSummarizingMonthCalendarData = AttendanceSummarizingMonthCalendarDatas.get(j);
                            // Matches on the day part of CARDDATE, the third field after splitting
                            // on "-". Setting j to the size stops at the first match, so when
                            // several records share a day, the first one's PERSONNUMS is used.
                            if (Integer.parseInt(attendanceSummarizingMonthCalendarData.CARDDATE.split("-")[2])==i-weekInt){
                                attendancemonthcalendar.number=attendanceSummarizingMonthCalendarData.PERSONNUMS;
                                j=AttendanceSummarizingMonthCalendarDatas.size();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    attendancemonthcalendar.type=0;
                    AttendanceMonthCalendars.add(attendancemonthcalendar);
                }
                Log.e(TAG,"AttendanceMonthCalendars.size():"+AttendanceMonthCalendars.size());
                // chooseChild and calendarShown tell the adapter which row the grid belongs to and
                // whether it is open.
                adapter.updateListView(attendances, chooseChild, calendarShown, curDay, AttendanceMonthCalendars);
                break;
        }
    }

    /**
     * These BaseActivity hooks supply the title, layout, transition animations and status bar
     * color.
     */
    @Override
    protected String setToolBarTitle() {
        return "考情统计";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_attendance_summarizing;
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

    List<Attendance> attendances=new ArrayList<>();
    @Override
    public void requestFailure(Request request, IOException e) {
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--;
        // Both indicators are finished because this one callback serves both refresh and
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        Log.e(TAG, "requestSuccess:result:" + result);
        if (mDialog != null) {
            mDialog.close();
        }
        JSONObject jsonObject=new JSONObject(result);
        boolean success = jsonObject.getBoolean("success");
        // Both indicators are finished before success is checked, so a reply with success false
        // also stops them.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (success){
            String list = jsonObject.getString("data");
            mGson = new Gson();
            List<Attendance> pageAttendances = mGson.fromJson(list, new TypeToken<List<Attendance>>() {
            }.getType());
            // Page 1 replaces the list. For later pages the size check skips a page whose rows
            // already seem present: with 20 rows, page 3 is appended since 20 / 10 = 2 < 3, while
            // a repeated page 2 gives 2 < 2 and is ignored.
            if (page==1) {
                attendances.clear();
                attendances.addAll(pageAttendances);
            }else{
                if (attendances.size()/10<page) {
                    attendances.addAll(pageAttendances);
                }
            }
            adapter.updateListView(attendances, expandedRow, calendarShown, curDay, AttendanceMonthCalendars);
        }
    }
}
