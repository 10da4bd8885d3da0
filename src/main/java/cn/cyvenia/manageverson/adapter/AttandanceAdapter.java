/*
 * Fills a list with Attendance records, one row per team, showing the team name and its headcount
 * followed by "人". Rows are recycled through a ViewHolder stored in the view tag. The screen swaps
 * in new data with updateListView, which redraws the list.
 */
package cn.cyvenia.manageverson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.Attendance;

import java.util.List;

/**
 * 当日考勤班组列表：班组名称和出勤人数
 */
public class AttandanceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount and getView use this without a null check, so a non-null list must be set before
     * the list view asks for rows.
     */
    private List<Attendance> list = null;

    public AttandanceAdapter(Context context, List<Attendance> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Stores the given reference without copying it, then asks the list view to rebind every
     * visible row.
     */
    public void updateListView(List<Attendance> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attandance, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.attendance_name = (TextView) convertView.findViewById(R.id.attendance_name);
            viewHolder.attendance_number = (TextView) convertView.findViewById(R.id.attendance_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Attendance attendance = list.get(position);
        viewHolder.attendance_name.setText(attendance.LABORGROUPNAME);
        // PERSONNUM is concatenated as text: for example, 12 becomes "12人".
        viewHolder.attendance_number.setText(attendance.PERSONNUM + "人");
        return convertView;
    }

    class ViewHolder {
        TextView attendance_name;//班组名称
        TextView attendance_number;//出勤人数
    }
}
