/*
 * Binds InspectionHistory points to rows showing the place name, check time and a coloured
 * checked-or-unchecked label. Views are recycled through a ViewHolder kept in the tag. The list
 * passed to the constructor is used directly and is never replaced.
 */
package cn.cyvenia.manageverson.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.InspectionHistory;

import java.util.List;

/**
 * The points of one inspection, shown under its expanded row: place, check time and checked or not.
 */
public class InspectionHistoryAdapter extends BaseAdapter {

    private Activity mContext;
    private List<InspectionHistory> inspectionhistorys;
    LayoutInflater layoutInflater;

    public InspectionHistoryAdapter(Activity context, List<InspectionHistory> inspectionhistorys) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.inspectionhistorys = inspectionhistorys;
    }

    @Override
    public int getCount() {
        return inspectionhistorys.size();
    }

    @Override
    public Object getItem(int position) {
        return inspectionhistorys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent with attach set to false keeps the item's layout
            // parameters without adding the view twice. The holder is cached so later binds skip
            // findViewById.
            convertView = layoutInflater.inflate(R.layout.inspection_history_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_placename = (TextView) convertView.findViewById(R.id.tv_placename);
            viewHolder.tv_checktime = (TextView) convertView.findViewById(R.id.tv_checktime);
            viewHolder.tv_checkstate = (TextView) convertView.findViewById(R.id.tv_checkstate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InspectionHistory inspectionhistory = inspectionhistorys.get(position);
        viewHolder.tv_placename.setText(inspectionhistory.getPLACENAME());
        viewHolder.tv_checktime.setText(inspectionhistory.getCHECKTIME());
        // Only the exact text "1" counts as checked. Calling equals on the literal handles a null
        // STATUS, and "", "0" or any other value shows "未巡检".
        if ("1".equals(inspectionhistory.getSTATUS())) {
            viewHolder.tv_checkstate.setText("已巡检");
            // Both branches set text and colour, because a recycled row would otherwise keep the
            // previous row's colour.
            viewHolder.tv_checkstate.setTextColor(mContext.getResources().getColor(R.color.inspection_status0));
        } else {
            viewHolder.tv_checkstate.setText("未巡检");
            viewHolder.tv_checkstate.setTextColor(mContext.getResources().getColor(R.color.inspection_status3));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_placename;
        TextView tv_checktime;
        TextView tv_checkstate;
    }
}
