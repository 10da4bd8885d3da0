/*
 * Shows attendance for one labour group passed in the launching intent, with a yearly or a monthly
 * fragment in attendance_framelayout. onActivityStart builds the date choices (a yearly entry,
 * then one per month) and the member choices (the whole group, then members that getTeam fetches
 * page by page), then picks the starting fragment. A date pick sets the static curDay, refetches
 * members through the handler and swaps the fragment. A member pick sets the static IDENTIFICATION
 * and sends a broadcast. Scrolling the member pop-up to its end asks for the next page.
 */
package cn.cyvenia.manageverson.ui.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.Attendance;
import cn.cyvenia.manageverson.bean.AttendancedDate;
import cn.cyvenia.manageverson.bean.AttendancedGroup;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.fragment.AttendanceMonthFragment;
import cn.cyvenia.manageverson.ui.fragment.AttendanceYearFragment;
import cn.cyvenia.manageverson.utils.DateUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AttendanceDetailsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "AttendanceDetailsAct";
    @Bind(R.id.select_dialog_date)
    LinearLayout select_dialog_date;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.select_dialog_time)
    LinearLayout select_dialog_time;
    @Bind(R.id.tv_person)
    TextView tv_person;
    @Bind(R.id.attendance_framelayout)
    FrameLayout attendance_framelayout;
    @Bind(R.id.layout_nodata)
    LinearLayout layout_nodata;

    /**
     * Date pop-up; a new one is built on each click of the date selector, and a pick in it
     * dismisses it.
     */
    Dialog dialog;
    /**
     * Member pop-up, also built anew on each click of the person selector.
     */
    Dialog dialog2;
    /**
     * 根据点击记录设置的fragment
     */
    Fragment fragment;
    /**
     * List inside the member pop-up; null until that pop-up is first shown.
     */
    ListView lv_attendance_details_person_show;

    /**
     * Null until the member pop-up is first shown, which is why getTeam checks it before
     * notifying. It wraps AttendancedGroups itself, so pages appended later appear once it is
     * notified.
     */
    MyGroupDialogAdapter mygroupdialogadapter;

    /**
     * 从列表过来的,一个签到的考勤对象
     */
    public static Attendance attendance;
    /**
     * Identifier of the chosen group or member: starts as the group's LABORGROUPID and is replaced
     * by the IDENTIFICATION of whichever entry is picked in the member pop-up.
     */
    public static String IDENTIFICATION;
    /**
     * Broadcast action names. ATTENDANCEDETAILSDATE also serves as the extra key carrying a picked
     * month's date, while a member pick carries its id under ATTENDANCEIDENTIFICATION.
     */
    public static final String ATTENDANCEDETAILS = "cn.cyvenia.manageverson.ui.AttendanceDetailsActivity";
    public static final String ATTENDANCEDETAILSDATE = "cn.cyvenia.manageverson.ui.ATTENDANCEDETAILSDATE";
    public static final String ATTENDANCEIDENTIFICATION = "cn.cyvenia.manageverson.ui.ATTENDANCEIDENTIFICATION";
    /**
     * Static, so these are readable without an instance. curDay holds the time sent to the server:
     * either the year alone or the DateTime of a picked entry.
     */
    public static int year = 0;
    public static int month = 0;
    public static String curDay;
    /**
     * Choices of the date pop-up: index 0 is the yearly entry and index i is month i.
     */
    private List<AttendancedDate> dates = new ArrayList<>();
    /**
     * Choices of the member pop-up: index 0 is the whole group (ROWNUM_ "0") and server pages are
     * appended after it. With n full pages of 10, the list holds 10n + 1 entries.
     */
    List<AttendancedGroup> AttendancedGroups = new ArrayList<>();

    /**
     * Last page asked of the server, counting from 1; onScroll raises it and a failed request
     * lowers it again.
     */
    public int page = 1;
    /**
     * Index in dates of the date last picked in the pop-up.
     */
    public int datePosition = 0;

    /**
     * The intent must carry an Attendance under "AttendanceDetails", since its fields are read at
     * once. An optional "curDay" string, with the year before '-' and the month after it, opens
     * that month instead of the year.
     */
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding comes first because tv_person and tv_date are written below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        attendance = (Attendance) intent.getSerializableExtra("AttendanceDetails");
        IDENTIFICATION = attendance.LABORGROUPID;
        tv_person.setText(attendance.LABORGROUPNAME);
        // The whole group goes in first, at index 0, before any member page; the merge and scroll
        // arithmetic counts on exactly one entry ahead of the members.
        AttendancedGroup attendancedgroup = new AttendancedGroup();
        attendancedgroup.IDENTIFICATION = attendance.LABORGROUPID;
        attendancedgroup.PEOPLENAME = attendance.LABORGROUPNAME;
        attendancedgroup.ROWNUM_ = "0";
        AttendancedGroups.add(attendancedgroup);
        /**curDay 是从上个界面返回过来的数据**/
        String time = intent.getStringExtra("curDay");

        /**在当前界面curDay需要重置时间**/
        curDay = DateUtils.getCurMONTHWithZero();
        Log.e(TAG, "curDay:" + curDay);
        // The string from DateUtils has the year before the first '-' and the month after it; both
        // are parsed as the current year and month.
        String[] split = curDay.split("-");
        year = Integer.parseInt(split[0]);
        month = Integer.parseInt(split[1]);
        // A month of an earlier year (from the summary) lists all twelve months of that year.
        if (time != null && Integer.parseInt(time.split("-")[0]) < year) {
            year = Integer.parseInt(time.split("-")[0]);
            month = 12;
        }
        // Yearly entry; its DateTime is the bare year, matching what curDay gets in the no-date
        // branch below.
        AttendancedDate d_day = new AttendancedDate();
        d_day.DateText = "年度";
        d_day.DateTime = "" + year;
        dates.add(d_day);
        // Builds dates so that index 0 is the yearly entry and index i is month i, for months 1 up
        // to the current month (all twelve for an earlier year). With month 3 the list holds 4
        // entries, indices 0 to 3.
        for (int i = 0; i < month; i++) {
            AttendancedDate date = new AttendancedDate();
            // The offsets passed are i - month, running from -month up to -1; with month 3 they
            // are -3, -2 and -1, for the labels of months 1 to 3.
            date.DateTime = DateUtils.getSomeMONTHwithZero(year, month, i - month);
            date.DateText = DateUtils.GetCH(i + 1) + "月";
            dates.add(date);
        }

        if (time != null) {
            curDay = time;
            String[] s = curDay.split("-");
            // dates holds the months of the passed-in value's year, so dates.get(month) is its
            // month.
            month = Integer.parseInt(s[1]);
            // Requires the passed month to lie within the listed months: at most 12 for an earlier
            // year, at most the current month for this year.
            tv_date.setText(dates.get(month).DateText);

            // After the activity is recreated, the fragment manager already holds the restored
            // fragment, so a new one is added only when none is found; adding anyway would stack
            // two.
            fragment = getSupportFragmentManager().findFragmentById(R.id.attendance_framelayout);
            if (fragment == null) {
                fragment = new AttendanceMonthFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.attendance_framelayout, fragment).commit();
            }
        } else {
            tv_date.setText("年度");
            // The yearly view sends the year alone as the time.
            curDay = split[0];
            fragment = getSupportFragmentManager().findFragmentById(R.id.attendance_framelayout);
            if (fragment == null) {
                fragment = new AttendanceYearFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.attendance_framelayout, fragment).commit();
            }
        }
        // The first page is fetched only now, once curDay holds the starting date, since the
        // request sends it.
        page = 1;
        getTeam();

    }

    /**
     * Posts account, session, group, curDay and page to the member endpoint and merges the reply
     * into AttendancedGroups. The request is asynchronous, so the page value read in the callbacks
     * is the one current when the reply arrives.
     */
    private void getTeam() {
        String URL = Constant.Comm + Constant.GETUSERBYLABORGROUPID;
        Map<String, String> params = new HashMap<>();
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("laborgroupId", attendance.LABORGROUPID);
        params.put("time", "" + curDay);
        params.put("page", "" + page);
        OkHttp.postAsync(URL, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG, "requestFailure");
                // A failed next page is asked for again at the next scroll to the end.
                if (page > 1) page--;
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "getTeam,requestSuccess:" + result);
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();
                    // The TypeToken keeps the element type that erasure would lose, so Gson builds
                    // AttendancedGroup elements rather than maps.
                    List<AttendancedGroup> attendancedgroups = mGson.fromJson(list,
                            new TypeToken<List<AttendancedGroup>>() {
                            }.getType());
                    // A later page is appended only while the list is shorter than that page would
                    // make it. After page 1 brings 10, the list has 11, and 11 / 10 = 1 < 2 lets
                    // page 2 in. A second reply for page 2 then finds 21 / 10 = 2, not below 2,
                    // and is dropped.
                    if (page == 1) {
                        AttendancedGroups.addAll(attendancedgroups);
                    } else if (AttendancedGroups.size() / 10 < page) {
                        AttendancedGroups.addAll(attendancedgroups);
                    }
                    if (mygroupdialogadapter != null) {
                        mygroupdialogadapter.notifyDataSetChanged();
                    }
                    // The no-data panel shows only when this reply is empty and nothing but the
                    // whole-group entry is listed; any member keeps the fragment visible.
                    if (attendancedgroups.size() == 0 && AttendancedGroups.size() == 1) {
                        attendance_framelayout.setVisibility(View.GONE);
                        layout_nodata.setVisibility(View.VISIBLE);
                    } else {
                        layout_nodata.setVisibility(View.GONE);
                        attendance_framelayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // When the server reports failure, the list is left unchanged and the server's
                    // message is shown.
                    Toast.makeText(AttendanceDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void updateUiWithHandlerMessage(Message msg) {
        // Message 1 is queued by a pick in the date pop-up.
        switch (msg.what) {
            case 1:
                // Refetches members after a date change, using the curDay already set by the date
                // dialog: from page 1, keeping only the whole-group entry.
                AttendancedGroups.subList(1, AttendancedGroups.size()).clear();
                page = 1;
                getTeam();

                break;
            default:
                break;
        }
    }

    /**
     * These overrides return fixed values only: a title, and resource IDs for the layout, the
     * transition animations and a colour.
     */
    @Override
    protected String setToolBarTitle() {
        return "考勤详情";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_attendance_details;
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
     * Both selectors open a pop-up placed from their own top edge in window coordinates.
     */
    @OnClick({R.id.select_dialog_date, R.id.select_dialog_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_dialog_date:
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                Log.d(TAG, "Screenx--->" + x + "  Screeny--->" + y);
                // The window position overwrites the screen position read above; only the window y
                // places the pop-up, and the rest is only logged.
                v.getLocationInWindow(location);
                x = location[0];
                y = location[1];
                Log.e(TAG, "Window--->" + x + "  Window--->" + y);
                Log.e(TAG, "left:" + v.getLeft());
                Log.e(TAG, "right:" + v.getRight());
                Log.e(TAG, "Top:" + v.getTop());
                Log.e(TAG, "Bottom:" + v.getBottom());
                Log.e(TAG, "Width:" + v.getWidth());
                Log.e(TAG, "Height:" + v.getHeight());
                // 弹窗显示在点击控件在窗口中的位置略上方
                int dialogY = y - 10;
                setDialogDateShow(dialogY);
                break;
            // Same measuring as for the date selector, then the member pop-up opens.
            case R.id.select_dialog_time:
                int[] location2 = new int[2];
                v.getLocationOnScreen(location2);
                int x2 = location2[0];
                int y2 = location2[1];
                Log.d(TAG, "Screenx--->" + x2 + "  Screeny--->" + y2);
                v.getLocationInWindow(location2);
                x2 = location2[0];
                y2 = location2[1];
                Log.e(TAG, "Window--->" + x2 + "  Window--->" + y2);
                Log.e(TAG, "left:" + v.getLeft());
                Log.e(TAG, "right:" + v.getRight());
                Log.e(TAG, "Top:" + v.getTop());
                Log.e(TAG, "Bottom:" + v.getBottom());
                Log.e(TAG, "Width:" + v.getWidth());
                Log.e(TAG, "Height:" + v.getHeight());
                int dialogY2 = y2 - 10;
                setDialogPersonShow(dialogY2);
                break;
        }
    }

    /**
     * Builds a fresh member pop-up anchored at dialogY from the left. A pick stores and shows the
     * member, broadcasts its id and closes the pop-up.
     */
    public void setDialogPersonShow(int dialogY) {
        dialog2 = new Dialog(this,
                R.style.dialog);
        View view = LayoutInflater.from(AttendanceDetailsActivity.this).inflate(R.layout.dialog_attendance_details_person_show, null);
        lv_attendance_details_person_show = (ListView) view.findViewById(R.id.lv_attendance_details_person_show);
        // A new adapter over the shared list replaces any earlier one, so getTeam notifies the
        // list now on screen.
        mygroupdialogadapter = new MyGroupDialogAdapter(AttendanceDetailsActivity.this, AttendancedGroups);
        lv_attendance_details_person_show.setAdapter(mygroupdialogadapter);

        lv_attendance_details_person_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes AttendancedGroups directly, so 0 picks the whole group with the
                // group's own id.
                AttendancedGroup attendancedGroup = AttendancedGroups.get(position);
                IDENTIFICATION = attendancedGroup.IDENTIFICATION;
                tv_person.setText("" + attendancedGroup.PEOPLENAME);

                Intent intent = new Intent(ATTENDANCEDETAILS);
                intent.putExtra(ATTENDANCEIDENTIFICATION, IDENTIFICATION);
                sendBroadcast(intent);
                dialog2.dismiss();
            }
        });
        //绑定滚动监听
        lv_attendance_details_person_show.setOnScrollListener(this);
        dialog2.setContentView(view);
        Window dialogWindow = dialog2.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // 列表过长时高度限制为屏幕的一半
        if (getTotalHeightofListView(lv_attendance_details_person_show) > d.getHeight() * 0.5) {
            // The height is measured before show() by building every row. With many loaded members
            // the pop-up is capped at half the display height, and the list scrolls inside it.
            p.height = (int) (d.getHeight() * 0.5);
        } else {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.y = dialogY;
        p.gravity = Gravity.LEFT | Gravity.TOP;
        dialog2.onWindowAttributesChanged(p);
        dialog2.show();
    }

    /**
     * Required by OnScrollListener; only onScroll acts.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    //滚动到最底端时加载下一页数据
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible and the pages asked for so far came back full (10 members each
        // after the whole-group entry): only then the next page is asked for, once.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount - 1 == page * 10) {
            // Worked example: page 1 returned 10, so 11 rows show and 11 - 1 == 1 * 10 asks for
            // page 2. While that request is in flight, page is 2 and 10 != 20 blocks a repeat. If
            // page 2 brings 4, the 15 rows give 14 != 20 and paging stops.
            page++;
            getTeam();
        }
    }

    /**
     * Holds a row's text view, kept in the row's tag for reuse.
     */
    class GroupDialogViewHolder {
        TextView tv_attendance_person;
    }

    /**
     * Rows of the member pop-up, one per entry of the list it is given. getItem and getItemId
     * return placeholders, so the click handler reads the list by position instead.
     */
    class MyGroupDialogAdapter extends BaseAdapter {
        /**
         * The constructor replaces this empty list with the activity's own list, sharing the
         * reference rather than copying it.
         */
        List<AttendancedGroup> AttendancedGroups = new ArrayList<>();
        Context mContext;

        public MyGroupDialogAdapter(Context context, List<AttendancedGroup> AttendancedGroups) {
            this.mContext = context;
            this.AttendancedGroups = AttendancedGroups;
        }

        @Override
        public int getCount() {
            return AttendancedGroups.size();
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
            // A recycled row brings its holder in its tag, which replaces the holder just created.
            GroupDialogViewHolder dialogViewHolder = new GroupDialogViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attendance_details_dialog, null);
                dialogViewHolder.tv_attendance_person = (TextView) convertView.findViewById(R.id.tv_attendance_person);
                convertView.setTag(dialogViewHolder);
            } else {
                dialogViewHolder = (GroupDialogViewHolder) convertView.getTag();
            }
            dialogViewHolder.tv_attendance_person.setText("" + AttendancedGroups.get(position).PEOPLENAME);
            return convertView;
        }


    }

    /**
     * Builds a fresh date pop-up anchored at dialogY from the right. A pick sets curDay and the
     * label, refetches members, swaps the fragment and closes the pop-up.
     */
    public void setDialogDateShow(int dialogY) {
        dialog = new Dialog(this,
                R.style.dialog);
        View view = LayoutInflater.from(AttendanceDetailsActivity.this).inflate(R.layout.dialog_attendance_details_date_show, null);
        ListView lv_attendance_details_person_show = (ListView) view.findViewById(R.id.lv_attendance_details_person_show);
        lv_attendance_details_person_show.setAdapter(new MyDialogAdapter(AttendanceDetailsActivity.this, dates));

        lv_attendance_details_person_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttendancedDate attendancedDate = dates.get(position);
                curDay = attendancedDate.DateTime;
                Log.e(TAG, "curDay:" + curDay);
                tv_date.setText(attendancedDate.DateText);
                datePosition = position;
                // Queued on the handler, so clearing the members and requesting page 1 run after
                // this click handler returns, using the curDay set above.
                mMyHandler.sendEmptyMessage(1);
                // Index 0 is the yearly entry, so curDay is the bare year. Any other index is a
                // month, whose date is broadcast before a month fragment replaces the current one.
                if (position == 0) {
                    fragment = new AttendanceYearFragment();
                } else {
                    Intent intent = new Intent(ATTENDANCEDETAILSDATE);
                    intent.putExtra(ATTENDANCEDETAILSDATE, curDay);
                    sendBroadcast(intent);
                    fragment = new AttendanceMonthFragment();
                }
                // fragment is always set just above; replace removes whichever fragment was in the
                // container.
                if (fragment != null)
                    getSupportFragmentManager().beginTransaction().replace(R.id.attendance_framelayout, fragment).commit();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.y = dialogY;
        p.gravity = Gravity.RIGHT | Gravity.TOP;
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    class DialogViewHolder {
        TextView tv_attendance_person;
    }

    /**
     * Rows of the date pop-up, each showing an entry's DateText; as with the member adapter, the
     * click handler looks up entries in the list by position.
     */
    class MyDialogAdapter extends BaseAdapter {
        Context mContext;
        List<AttendancedDate> dates;

        public MyDialogAdapter(Context context, List<AttendancedDate> dates) {
            this.mContext = context;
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
            DialogViewHolder dialogViewHolder = new DialogViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attendance_details_dialog, null);
                dialogViewHolder.tv_attendance_person = (TextView) convertView.findViewById(R.id.tv_attendance_person);
                convertView.setTag(dialogViewHolder);
            } else {
                dialogViewHolder = (DialogViewHolder) convertView.getTag();
            }
            dialogViewHolder.tv_attendance_person.setText("" + dates.get(position).DateText);
            return convertView;
        }


    }

    /**
     * 测量listView的高度
     */
    public int getTotalHeightofListView(ListView list) {
        // Sums the heights of all rows by building each through the adapter with no recycled view
        // and measuring it unconstrained; returns 0 when no adapter is set. The cost grows with
        // the row count, since every row is inflated again.
        ListAdapter mAdapter = list.getAdapter();

        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, list);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        return totalHeight;
    }


}
