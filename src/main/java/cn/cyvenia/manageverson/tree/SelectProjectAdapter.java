/*
 * Feeds an ExpandableListView with a two-level tree of SelectProject entries, each listing the
 * items from its getNEXTLEVEL as children. Group and child rows switch small connector views on or
 * off by their position against the row count, drawing tree lines down the left side. Expanding a
 * group with no children counts as picking it: binding that row writes the group's id, code, name
 * and JUDGE into static fields of ShareDataUtils, sets the fromtiaozhuan flag through SpUtils and
 * finishes the hosting Activity, so the choice is handed on through that shared state.
 */
package cn.cyvenia.manageverson.tree;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.SelectProject;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.manageverson.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目选择
 *
 */
public class SelectProjectAdapter extends BaseExpandableListAdapter {

	private ArrayList<SelectProject> mParents;
	private Activity mContext;

	public SelectProjectAdapter(Activity context, ArrayList<SelectProject> parents) {
		mContext = context;
		mParents = parents;
	}

	@Override
	public SelectProject.NextLevel getChild(int groupPosition, int childPosition) {
		// A null getNEXTLEVEL would throw here, but getChildrenCount reports 0 for it, so the list
		// never asks.
		return mParents.get(groupPosition).getNEXTLEVEL().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mParents.get(groupPosition).getNEXTLEVEL() != null ? mParents
				.get(groupPosition).getNEXTLEVEL().size() : 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectproject_child, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The child count is passed so the holder can tell the first and last child apart.
		holder.update(getChild(groupPosition, childPosition),childPosition,getChildrenCount(groupPosition));
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mParents != null ? mParents.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectproject_parent, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// Passing the group count lets the holder find the last group.
		holder.update(mParents.get(groupPosition), groupPosition, mParents.size(),isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the ExpandableListView deliver child clicks to its listener.
		return true;
	}

	class GroupHolder {
		private TextView tv_selectproject_parent_name;
		private TextView tv_selectproject_parent_number;
		private ImageView iv_selectproject_parent;
		private View view_selectproject_parent_buttom;
		private View view_selectproject_parent_buttom2;

		public GroupHolder(View v) {
			tv_selectproject_parent_name = (TextView) v.findViewById(R.id.tv_selectproject_parent_name);
			tv_selectproject_parent_number = (TextView) v.findViewById(R.id.tv_selectproject_parent_number);
			iv_selectproject_parent = (ImageView) v.findViewById(R.id.iv_selectproject_parent);
			view_selectproject_parent_buttom = v.findViewById(R.id.view_selectproject_parent_buttom);
			view_selectproject_parent_buttom2 = v.findViewById(R.id.view_selectproject_parent_buttom2);
		}

		public void update(final SelectProject model, int groupPosition,int groupCount, boolean isExpanded) {

			tv_selectproject_parent_name.setText(model.getDEPARTNAME());
			List<SelectProject.NextLevel> nextlevel = model.getNEXTLEVEL();
			// A null NEXTLEVEL counts as no children, as in getChildrenCount.
			if(nextlevel!=null&&nextlevel.size()>0){
				// For example, a group with three children shows (3); a group with none shows no
				// count.
				tv_selectproject_parent_number.setText("("+nextlevel.size()+")");  
			}
			else{
				tv_selectproject_parent_number.setText("");  
			}
			// With 4 groups, only position 3 gives 3 + 1 == 4, so only the last group shows the
			// shorter bottom line.
			if(groupPosition+1==groupCount){//对应左边的线变小
				view_selectproject_parent_buttom2.setVisibility(View.VISIBLE);
				view_selectproject_parent_buttom.setVisibility(View.GONE);
			}
			else{
				view_selectproject_parent_buttom.setVisibility(View.VISIBLE);
				view_selectproject_parent_buttom2.setVisibility(View.GONE);	
			}
			if(isExpanded){
				if(nextlevel==null||nextlevel.size()==0){
					// This runs during row binding whenever the group is expanded and childless;
					// the id and code go to both the plain and the 4-suffixed fields, and the
					// Activity is then finished.
					SpUtils.putBoolean(mContext, "fromtiaozhuan", true);
					ShareDataUtils.orgid=model.getID();
					ShareDataUtils.orgid4=model.getID();
					ShareDataUtils.orgcode=model.getORG_CODE();
					ShareDataUtils.orgcode4=model.getORG_CODE();
					ShareDataUtils.projectname=model.getDEPARTNAME();
					ShareDataUtils.JUDGE=model.getJUDGE();
					mContext.finish();
				}
				// Running after the last-group check, this hides both bottom lines for any
				// expanded group, so the line under an open group never shows.
				iv_selectproject_parent.setImageResource(R.drawable.towards_bottom);
				view_selectproject_parent_buttom.setVisibility(View.GONE);
				view_selectproject_parent_buttom2.setVisibility(View.GONE);
				
			}
			else{
				iv_selectproject_parent.setImageResource(R.drawable.towards_right);
			}
		}
	}
	
	
	public class ChildHolder{ 
		public TextView tv_selectproject_child_name;
		public View view_selectproject_child_top;
		public View view_selectproject_child_buttom;
		public View view_selectproject_child_buttom2;
		 
		public ChildHolder(View v){
			tv_selectproject_child_name = (TextView) v.findViewById(R.id.tv_selectproject_child_name);
			view_selectproject_child_top = v.findViewById(R.id.view_selectproject_child_top);
			view_selectproject_child_buttom = v.findViewById(R.id.view_selectproject_child_buttom);
			view_selectproject_child_buttom2 = v.findViewById(R.id.view_selectproject_child_buttom2);
			
		}
		public void update(SelectProject.NextLevel nextLevel, int childPosition,int childCount){
			tv_selectproject_child_name.setText(nextLevel.getDEPARTNAME());
			// Tracing a group of 3 children: position 0 shows the top line and the long bottom
			// line, position 1 only the long bottom line, position 2 only the short bottom line; a
			// lone child shows the top line with the short bottom line.
			if(childPosition==0){//对应左边的线变小
				view_selectproject_child_top.setVisibility(View.VISIBLE);
				if(childCount==1){
					view_selectproject_child_buttom2.setVisibility(View.VISIBLE);
					view_selectproject_child_buttom.setVisibility(View.GONE);
				}else{  
					view_selectproject_child_buttom.setVisibility(View.VISIBLE);
					view_selectproject_child_buttom2.setVisibility(View.GONE);
				}
			}else if(childPosition+1==childCount){//对应左边的线变小
				view_selectproject_child_top.setVisibility(View.GONE);
				view_selectproject_child_buttom.setVisibility(View.GONE);
				view_selectproject_child_buttom2.setVisibility(View.VISIBLE);
			}
			else{ 
				view_selectproject_child_top.setVisibility(View.GONE);
				view_selectproject_child_buttom2.setVisibility(View.GONE);
				view_selectproject_child_buttom.setVisibility(View.VISIBLE);
			}
		}
		
		
	}
	
	
	
	
	
}
