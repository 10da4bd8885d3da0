/*
 * Shows one row per attendance team with its name and head count, and a month calendar grid under
 * the chosen row, built by AttendanceSummarizingMonthGridAdapter. The caller drives expansion
 * through updateListView, which swaps in the list, the expanded index and flag, the month string
 * and that row's calendar cells, then redraws. getView works out the month length and leading
 * offset from curDay. It gives the expanded row the caller's cells and every other row generated
 * cells, then sets the visibility of the dividers and the grid. Tapping any cell of a row's grid
 * opens AttendanceDetailsActivity for that row's team.
 */
package cn.cyvenia.manageverson.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.Attendance;
import cn.cyvenia.manageverson.bean.AttendanceSummarizingMonthCalendar;
import cn.cyvenia.manageverson.ui.application.AttendanceDetailsActivity;
import cn.cyvenia.manageverson.ui.view.MyGridView;
import cn.cyvenia.manageverson.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists team groups. At most one row, the one at index expandedPosition, can be expanded (when
 * expanded is true) to show a month calendar grid.
 */
public class AttandanceSummarizingAdapter extends BaseAdapter {

    private Context mContext;
    private List<Attendance> list = null;
    private String TAG="AttandanceSummarizingAd";
    /**
     * Reassigned on every getView call, so this field only points at the last row built; each row
     * keeps its own holder through setTag.
     */
    private AttandanceSummarizingAdapter.ViewHolder viewHolder = null;

    private boolean expanded;//用来判断是否展开
    private int expandedPosition = -1;//用来判断是是哪个视图展开

    String curDay;
    /**
     * Cells for the expanded row; the constructor and updateListView replace this reference with
     * the caller's list.
     */
    List<AttendanceSummarizingMonthCalendar> attendancemonthcalendars = new ArrayList<AttendanceSummarizingMonthCalendar>();

    public AttandanceSummarizingAdapter(Context context, List<Attendance> list, String curDay,
                                        List<AttendanceSummarizingMonthCalendar> AttendanceMonthCalendars) {
        mContext = context;
        this.list = list;
        this.curDay=curDay;
        this.attendancemonthcalendars = AttendanceMonthCalendars;
    }

    /**
     * expandedPosition is the expanded row's index (-1 for none). The calendar list passed here is
     * shown only under that row when expanded is true.
     */
    public void updateListView(List<Attendance> list, int expandedPosition, boolean expanded, String curDay,
                               List<AttendanceSummarizingMonthCalendar> AttendanceMonthCalendars) {
        this.list = list;
        this.expandedPosition = expandedPosition;
        this.expanded = expanded;
        this.curDay= curDay;
        this.attendancemonthcalendars = AttendanceMonthCalendars;
        notifyDataSetChanged();
    }

    public List<Attendance> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Attendance teamGroup = list.get(position);
        viewHolder = new AttandanceSummarizingAdapter.ViewHolder();
        // A new row is inflated on every call and convertView is never reused, so each row gets a
        // fresh holder and a fresh grid adapter.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_attandance_summarizing, null);

        viewHolder.attendance_name = (TextView) view.findViewById(R.id.attendance_name);

        viewHolder.attendance_number = (TextView) view.findViewById(R.id.attendance_number);

        viewHolder.line_attandance_summarizing = view.findViewById(R.id.line_attandance_summarizing);
        viewHolder.line_attandance_summarizing2 = view.findViewById(R.id.line_attandance_summarizing2);
        viewHolder.view_attandance_summarizing = view.findViewById(R.id.view_attandance_summarizing);
        viewHolder.gv_attandance_summarizing = (MyGridView) view.findViewById(R.id.gv_attandance_summarizing);

        view.setTag(viewHolder);

        viewHolder.attendance_name.setText(teamGroup.LABORGROUPNAME);
        viewHolder.attendance_number.setText(teamGroup.PERSONNUM + "人");

        List<AttendanceSummarizingMonthCalendar> AttendanceMonthCalendars = new ArrayList<AttendanceSummarizingMonthCalendar>();

        // curDay is read as a dashed year-month string. Removing the dash and appending "01" gives
        // an eight-digit first-of-month string, whose first four characters are parsed as the year
        // and characters five and six as the month; the same string goes to getWeekInt.
        String mcurDay=curDay.replace("-","")+"01";

        //得到这个月一共多少天
        int monthLastDay= DateUtils.getMonthLastDay(Integer.parseInt(mcurDay.substring(0,4)),Integer.parseInt(mcurDay.substring(4,6)));
        //得到这月第一天是星期几？
        int weekInt= DateUtils.getWeekInt(mcurDay);

        // Only the expanded row shows the caller's calendar cells; other rows still get a
        // generated grid even though it stays hidden.
        if (this.expandedPosition == position && expanded) {
            viewHolder.gv_attandance_summarizing.setAdapter(new AttendanceSummarizingMonthGridAdapter(mContext,attendancemonthcalendars,monthLastDay));
        } else {
            Log.e(TAG, "curDay:" + curDay);
            AttendanceMonthCalendars.clear();

            // The cell total is the month length plus the leading offset, rounded up to whole
            // weeks. For 31 days and weekInt 3, 34/7 gives 4 with remainder 6, so shi becomes
            // 4*7+7 = 35 cells.
            int shi=(monthLastDay+weekInt)/7;
            int ge=(monthLastDay+weekInt)%7;
            //格子总数为整周行数乘以7
            if(ge!=0){
                shi=shi*7+7;
            } else {
                shi=shi*7;
            }
            for(int i=1;i<=shi;i++){
                AttendanceSummarizingMonthCalendar attendancemonthcalendar=new AttendanceSummarizingMonthCalendar();
                // Cell i gets DATE i-weekInt, so with weekInt 3 the first three cells get -2, -1
                // and 0 and the fourth gets day 1; the grid adapter hides cells outside
                // 1..monthLastDay. number is 230 times the cell index, and type cycles 1, 2, 0.
                attendancemonthcalendar.DATE=i-weekInt;
                attendancemonthcalendar.number=""+230*i;
                attendancemonthcalendar.type=(i%3);
                AttendanceMonthCalendars.add(attendancemonthcalendar);
            }

            viewHolder.gv_attandance_summarizing.setAdapter(new AttendanceSummarizingMonthGridAdapter(mContext,AttendanceMonthCalendars,monthLastDay));
        }

        // The expanded row shows the grid and both upper dividers and hides
        // line_attandance_summarizing2, while every other row does the reverse. A row whose index
        // matches but with expanded false looks the same as any other row.
        if (this.expandedPosition == position) {//对展开项进行判断
            if (expanded) {
                //展开时显示月历网格
                viewHolder.line_attandance_summarizing.setVisibility(View.VISIBLE);
                viewHolder.view_attandance_summarizing.setVisibility(View.VISIBLE);
                viewHolder.line_attandance_summarizing2.setVisibility(View.GONE);
                viewHolder.gv_attandance_summarizing.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line_attandance_summarizing.setVisibility(View.GONE);
                viewHolder.view_attandance_summarizing.setVisibility(View.GONE);
                viewHolder.line_attandance_summarizing2.setVisibility(View.VISIBLE);
                viewHolder.gv_attandance_summarizing.setVisibility(View.GONE);
            }
        } else {
            //如果不是展开项就藏起来
            viewHolder.line_attandance_summarizing.setVisibility(View.GONE);
            viewHolder.view_attandance_summarizing.setVisibility(View.GONE);
            viewHolder.line_attandance_summarizing2.setVisibility(View.VISIBLE);
            viewHolder.gv_attandance_summarizing.setVisibility(View.GONE);
        }
        // The listener ignores which cell was tapped: every cell sends curDay and the row's
        // Attendance. That record is cast to Serializable, so Attendance must implement it or the
        // cast throws ClassCastException.
        viewHolder.gv_attandance_summarizing.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pos, long id) {
                Intent intent=new Intent(mContext, AttendanceDetailsActivity.class);
                intent.putExtra("curDay",curDay);
                intent.putExtra("AttendanceDetails",(Serializable) list.get(position));
                mContext.startActivity(intent);
            }

        });

        return view;
    }

    public class ViewHolder {
        public TextView attendance_name;//班组名称
        public TextView attendance_number;//班组人数
        public View line_attandance_summarizing;//分割线
        public View line_attandance_summarizing2;//分割线
        public View view_attandance_summarizing;//分割线
        public MyGridView gv_attandance_summarizing;
    }

}
