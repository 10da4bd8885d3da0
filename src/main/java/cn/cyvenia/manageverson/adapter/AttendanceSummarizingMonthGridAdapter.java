/*
 * Renders a month calendar as one grid cell per AttendanceSummarizingMonthCalendar, passing real
 * days to an AttendanceSummarizingGridItemView and hiding padding cells. monthLastDay sets which
 * DATE values count as days of the month.
 */
package cn.cyvenia.manageverson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.AttendanceSummarizingMonthCalendar;
import cn.cyvenia.manageverson.ui.view.AttendanceSummarizingGridItemView;

import java.util.List;

public class AttendanceSummarizingMonthGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<AttendanceSummarizingMonthCalendar> list = null;
    /**
     * Overwritten by every getView call, so after a pass it holds only the last cell's holder;
     * each cell keeps its own through setTag.
     */
    public AttendanceSummarizingMonthGridAdapter.ViewHolder viewHolder = null;
    private int monthLastDay;
    public AttendanceSummarizingMonthGridAdapter(Context context, List<AttendanceSummarizingMonthCalendar> list,int  monthLastDay) {
        mContext = context;
        this.list = list;
        this.monthLastDay=monthLastDay;
    }

    /**
     * Replaces the cells but keeps monthLastDay from the constructor, so the new list must belong
     * to a month of the same length.
     */
    public void updateListView(List<AttendanceSummarizingMonthCalendar> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<AttendanceSummarizingMonthCalendar> getList() {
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
        final AttendanceSummarizingMonthCalendar attendancemonthcalendar = list.get(position);
        viewHolder = new AttendanceSummarizingMonthGridAdapter.ViewHolder ();
        // A fresh cell is inflated on every call without reusing convertView, so no visibility
        // state carries over between cells.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_attendance_summarizing_month_grid, null);
        viewHolder.llayout_employee_attendance = (LinearLayout) view.findViewById(R.id.llayout_employee_attendance);
        viewHolder.attendancesummarizinggriditemview = (AttendanceSummarizingGridItemView) view.findViewById(R.id.attendancesummarizinggriditemview);
        view.setTag(viewHolder);

        // Days run from 1 to monthLastDay. In a 30-day month, DATE 0 or below (leading blanks) and
        // 31 or above (trailing blanks) leave the item view invisible but still taking its space,
        // which keeps the week columns aligned.
        if(attendancemonthcalendar.DATE>0&&attendancemonthcalendar.DATE<=monthLastDay){
            viewHolder.attendancesummarizinggriditemview.setData(attendancemonthcalendar);
        }else{
            viewHolder.attendancesummarizinggriditemview.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public class ViewHolder  {
        public LinearLayout llayout_employee_attendance;
        public AttendanceSummarizingGridItemView attendancesummarizinggriditemview;//模块ItemView
    }

}
