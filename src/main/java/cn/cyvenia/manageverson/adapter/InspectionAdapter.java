/*
 * Lists inspections with a 1-based sequence badge, the inspection time and a status label, and
 * shows a nested list of InspectionHistory entries under the chosen row. updateListView sets the
 * list, the expanded index and flag, and the history entries, then redraws. getView reuses
 * recycled rows through a ViewHolder tag and rewrites each per-row field. The expanded row flips
 * its arrow upward, gets a new InspectionHistoryAdapter and has its nested list sized through
 * ListViewUtil, while every other row hides that list.
 */
package cn.cyvenia.manageverson.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.Inspection;
import cn.cyvenia.manageverson.bean.InspectionHistory;
import cn.cyvenia.manageverson.utils.ListViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists inspections. The row at index expandedPosition, when expanded is true, expands to show the
 * inspectionhistorys list beneath it.
 */
public class InspectionAdapter extends BaseAdapter {

    private Activity mContext;
    private List<Inspection> inspections = null;
    private String TAG = "InspectionAdapter";
    private InspectionAdapter.ViewHolder viewHolder = null;
    private boolean expanded;//用来判断是否展开
    private int expandedPosition = -1;//用来判断是是哪个视图展开
    List<InspectionHistory> inspectionhistorys = new ArrayList<InspectionHistory>();
    /**
     * Built once from the activity in the constructor and reused for every row.
     */
    LayoutInflater layoutInflater;

    public InspectionAdapter(Activity context, List<Inspection> inspections,List<InspectionHistory> inspectionhistorys) {
        layoutInflater=LayoutInflater.from(context);
        this.mContext = context;
        this.inspections = inspections;
        this.inspectionhistorys=inspectionhistorys;
    }

    /**
     * expandedPosition is the expanded row's index (-1 for none). The history list applies only to
     * that row.
     */
    public void updateListView(List<Inspection> inspections, int expandedPosition, boolean expanded,List<InspectionHistory> inspectionhistorys) {
        this.inspections = inspections;
        this.expandedPosition = expandedPosition;
        this.expanded = expanded;
        this.inspectionhistorys=inspectionhistorys;
        notifyDataSetChanged();
    }

    public List<Inspection> getList() {
        return inspections;
    }

    @Override
    public int getCount() {
        return inspections.size();
    }

    @Override
    public Object getItem(int position) {
        return inspections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        InspectionAdapter.ViewHolder viewHolder = new InspectionAdapter.ViewHolder();
        if (convertView == null) {

            // Passing the parent with attachToRoot false gives the row layout params from its
            // ListView without adding it here; ListView attaches the returned view itself.
            convertView = layoutInflater.inflate(R.layout.inspection_item,arg2, false);

            viewHolder.tv_id_status=(TextView) convertView.findViewById(R.id.tv_id_status);
            viewHolder.tv_inspectiontime=(TextView) convertView.findViewById(R.id.tv_inspectiontime);
            viewHolder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.iv_status=(ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.iv_inspectinfo=(ListView) convertView.findViewById(R.id.iv_inspectinfo);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (InspectionAdapter.ViewHolder) convertView.getTag();
        }
        final Inspection inspection = inspections.get(position);

        // position is zero-based, so the first row shows 1.
        viewHolder.tv_id_status.setText((position+1)+"");
        viewHolder.tv_inspectiontime.setText(inspection.getINSPECTIONTIME());

        try {
            // STATUS is parsed as an integer, and 0 to 3 each set a badge background and a label.
            // Any other integer matches no case, so a recycled row keeps the badge and label it
            // last showed.
            int status= Integer.parseInt(inspection.getSTATUS());
            switch (status){
                case 0:
                    // Context.getDrawable(int) exists from API level 21, so these calls need that
                    // minimum.
                    viewHolder.tv_id_status.setBackground(mContext.getDrawable(R.drawable.inspection_id_status0));
                    viewHolder.tv_status.setText("正常");
                    break;
                case 1:
                    viewHolder.tv_id_status.setBackground(mContext.getDrawable(R.drawable.inspection_id_status1));
                    viewHolder.tv_status.setText("巡检中");
                    break;
                case 2:
                    viewHolder.tv_id_status.setBackground(mContext.getDrawable(R.drawable.inspection_id_status2));
                    viewHolder.tv_status.setText("异常");
                    break;
                case 3:
                    viewHolder.tv_id_status.setBackground(mContext.getDrawable(R.drawable.inspection_id_status3));
                    viewHolder.tv_status.setText("未开始");
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // A null or non-numeric STATUS makes parseInt throw, and the row then falls back to
            // the same look as status 0.
            viewHolder.tv_id_status.setBackground(mContext.getDrawable(R.drawable.inspection_id_status0));
            viewHolder.tv_status.setText("正常");
        }

        // Both the index and the flag must match; with expanded false, even the remembered row
        // shows the down arrow and a hidden list.
        if (this.expandedPosition == position && expanded) {
            viewHolder.iv_status.setImageResource(R.drawable.towards_top);
            viewHolder.iv_inspectinfo.setVisibility(View.VISIBLE);
            // A new adapter is built each time the expanded row is drawn, over the
            // inspectionhistorys last passed in.
            viewHolder.iv_inspectinfo.setAdapter(new InspectionHistoryAdapter(mContext,inspectionhistorys));
            // Runs after setAdapter, so the list it receives already holds the new adapter.
            ListViewUtil.setListViewHeightBasedOnChildren(viewHolder.iv_inspectinfo);
        } else {
            viewHolder.iv_status.setImageResource(R.drawable.towards_bottom);
            // Every non-expanded row must hide the nested list, because a recycled view may come
            // from the row that was expanded.
            viewHolder.iv_inspectinfo.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        //头行数据
        public TextView tv_id_status;
        public TextView tv_inspectiontime;
        public TextView tv_status;
        public ImageView iv_status;
        //巡检信息行
        public ListView iv_inspectinfo;
    }

}
