/*
 * Shows one level of SelectProject entries, each with its name and, when it has children, their
 * count and an arrow. The adapter reads the list it was handed on every call, so the screen
 * changes that list and then calls notifyDataSetChanged. Rows are recycled through a ViewHolder
 * kept in the tag.
 */
package cn.cyvenia.manageverson.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.SelectProject;

import java.util.ArrayList;

/**
 * 项目选择(单层列表)
 * Keeps the list it is given: the screen changes that same list in place and then notifies.
 */
public class SelectProjectListAdapter extends BaseAdapter {

    /**
     * This is the same ArrayList the caller holds, not a copy, so any change the caller makes
     * appears on the next bind.
     */
    private ArrayList<SelectProject> mSelectProjects;
    private LayoutInflater layoutInflater;

    public SelectProjectListAdapter(Activity context, ArrayList<SelectProject> selectProjects) {
        layoutInflater = LayoutInflater.from(context);
        mSelectProjects = selectProjects;
    }

    @Override
    public int getCount() {
        return mSelectProjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mSelectProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listitem_selectproject, parent, false);
            holder = new ViewHolder();
            holder.tv_selectproject_name = (TextView) convertView.findViewById(R.id.tv_selectproject_name);
            holder.tv_selectproject_number = (TextView) convertView.findViewById(R.id.tv_selectproject_number);
            holder.iv_selectproject_next = (ImageView) convertView.findViewById(R.id.iv_selectproject_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectProject selectProject = mSelectProjects.get(position);
        holder.tv_selectproject_name.setText(selectProject.getDEPARTNAME());
        // A row with children opens the next level, so it shows their count and the arrow.
        int next = selectProject.getNEXTLEVEL().size();
        // getNEXTLEVEL must not return null. Three children give "(3)" with a visible arrow; none
        // gives empty text and an INVISIBLE arrow, which still keeps its space in the row.
        holder.tv_selectproject_number.setText(next > 0 ? "(" + next + ")" : "");
        holder.iv_selectproject_next.setVisibility(next > 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_selectproject_name;
        TextView tv_selectproject_number;
        ImageView iv_selectproject_next;
    }
}
