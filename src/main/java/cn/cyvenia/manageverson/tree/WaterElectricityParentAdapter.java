/*
 * Feeds a two-level ExpandableListView. Each group is a WaterElectricityLinkage, and each child
 * row is one of that group's child1 entries. Each child row holds its own ListView, which lists
 * that entry's child2 items through WaterElectricityChildAdapter. The list view asks for counts
 * and calls getGroupView and getChildView as rows scroll, and both reuse a recycled row by reading
 * the holder kept in its tag. The list view tracks group expansion itself, while the inner list
 * under a child opens when its title is tapped and is remembered in mOpenGroups, which every child
 * bind reads so a reused row shows the state of the item it now displays.
 */
package cn.cyvenia.manageverson.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.WaterElectricityLinkage;
import cn.cyvenia.manageverson.utils.ListViewUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class WaterElectricityParentAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private ArrayList<WaterElectricityLinkage> mParents;
	/** The buildings whose meters are shown; kept here so a recycled row takes its building's state. */
	private HashSet<WaterElectricityLinkage.WaterElectricityTwo> mOpenGroups = new HashSet<>();

	/**
	 * Keeps the given list itself; a null list is allowed and gives zero groups through
	 * getGroupCount.
	 */
	public WaterElectricityParentAdapter(Context context, ArrayList<WaterElectricityLinkage> parents) {
		this.mContext = context;
		this.mParents = parents;
	}

	@Override
	public WaterElectricityLinkage.WaterElectricityTwo getChild(int groupPosition, int childPosition) {
		// child1 is not null-checked here because getChildrenCount reports 0 for a null child1, so
		// the list view never asks for a child of such a group.
		return mParents.get(groupPosition).child1.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mParents.get(groupPosition).child1 != null ? mParents.get(groupPosition).child1.size() : 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.water_electricity_child_group_item, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The holder sets the open state and divider from the item and its position, so a reused
		// row is fully reset on every bind.
		holder.update(getChild(groupPosition, childPosition),childPosition);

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
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.water_electricity_parent_group_item, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// isExpanded comes from the list view, which owns group expansion, unlike child rows,
		// whose inner list state lives in mOpenGroups.
		holder.update(mParents.get(groupPosition), isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Because children are not selectable, a child tap is handled only by the title's own
		// click listener set in ChildHolder.
		return false;
	}


	/**
	 * Holds the group row's views, found once per inflated row, so a recycled row skips the
	 * lookups.
	 */
	class GroupHolder {

		private  LeftCycleView parentGroupCV;
		private  TextView parentGroupTV;
		private ImageView parentGroupIV;
		public GroupHolder(View v) {
			parentGroupCV=(LeftCycleView)v.findViewById(R.id.parentGroupCV);
			parentGroupTV=(TextView)v.findViewById(R.id.parentGroupTV);
			parentGroupIV=(ImageView)v.findViewById(R.id.parentGroupIV);
		}

		public void update(WaterElectricityLinkage model ,boolean isExpanded) {
			parentGroupTV.setText(model.name);
			// name must be non-null here; a group whose name equals this literal gets one marker
			// color, and any other name gets the second.
			if(model.name.equals("电")){
				parentGroupCV.setColor(R.color.water_electricityhistory_view);
			}else{
				parentGroupCV.setColor(R.color.biaoti);
			}
			if(isExpanded){
				parentGroupIV.setImageResource(R.drawable.towards_bottom);
			}else{
				parentGroupIV.setImageResource(R.drawable.towards_right);
			}

		}
	}
 /**
  * Holds one child row's views plus mGroup, the item last bound to it; the click listener built
  * once in the constructor reads mGroup, so it acts on whatever item the recycled row shows now.
  */
 public  class ChildHolder{
	 private LeftCycleView childGroupCV;
	 public TextView childGroupTV;
	 public View childGroupV;
	 public View childGroupV2;
	 public View childchildGroupV;
	 private ImageView childGroupIV;
	 public ListView childGroupELV;
	 private WaterElectricityLinkage.WaterElectricityTwo mGroup;

	 public ChildHolder(View v){
		 childGroupCV=(LeftCycleView)v.findViewById(R.id.childGroupCV);
		 childGroupTV=(TextView)v.findViewById(R.id.childGroupTV);
         childGroupV=v.findViewById(R.id.childGroupV);
         childGroupV2=v.findViewById(R.id.childGroupV2);
		 childchildGroupV=v.findViewById(R.id.childchildGroupV);
		 childGroupIV=(ImageView)v.findViewById(R.id.childGroupIV);
		 childGroupELV=(ListView)v.findViewById(R.id.childGroupELV);
		 childGroupTV.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				// The inner list's current visibility is the toggle state: a tap on a visible list
				// closes it and drops the item from mOpenGroups, otherwise it opens the list and
				// adds the item.
				if(childGroupELV.getVisibility() == View.VISIBLE){
					mOpenGroups.remove(mGroup);
                  childchildGroupV.setVisibility(View.GONE);
				  childGroupELV.setVisibility(View.GONE);
					childGroupIV.setImageResource(R.drawable.towards_right);
				}else{
					mOpenGroups.add(mGroup);
					childGroupIV.setImageResource(R.drawable.towards_bottom);
					childchildGroupV.setVisibility(View.VISIBLE);
					childGroupELV.setVisibility(View.VISIBLE);
				}
			 }
		 });
	 }

	 public  void update(WaterElectricityLinkage.WaterElectricityTwo waterelectricitytwo,int childPosition){
		 childGroupTV.setText(waterelectricitytwo.name);
		 mGroup = waterelectricitytwo;
		 // The lookup uses WaterElectricityTwo's equals and hashCode, and the row is set fully
		 // open or closed so nothing is left over from the item it showed before.
		 boolean open = mOpenGroups.contains(waterelectricitytwo);
		 childchildGroupV.setVisibility(open ? View.VISIBLE : View.GONE);
		 childGroupELV.setVisibility(open ? View.VISIBLE : View.GONE);
		 childGroupIV.setImageResource(open ? R.drawable.towards_bottom : R.drawable.towards_right);
		 // A new inner adapter is built on every bind, and ListViewUtil then sizes the ListView
		 // from its children.
		 WaterElectricityChildAdapter childAdapter=new WaterElectricityChildAdapter(mContext,waterelectricitytwo.child2);
		 childGroupELV.setAdapter(childAdapter);
		 ListViewUtil.setListViewHeightBasedOnChildren(childGroupELV);
        childGroupCV.setColor(R.color.water_electricity_view_stute1);
		 // Only the first child row shows childGroupV; every later row shows childGroupV2 instead.
		 if(childPosition==0){
			 childGroupV.setVisibility(View.VISIBLE);
			 childGroupV2.setVisibility(View.GONE);
		 }else{
			 childGroupV.setVisibility(View.GONE);
			 childGroupV2.setVisibility(View.VISIBLE);
		 }
	 }
 }
}
