/*
 * Feeds an ExpandableListView with a two-level contact tree: each top-level row is a
 * ContactProject, and its children are the ContactGroup entries of that project's ContactGroups
 * list. Each child row holds its own nested ListView of people, filled by a ContactChildAdapter
 * and sized through ListViewUtil, which the user shows or hides by tapping the row header. Which
 * groups are open lives in the adapter-wide mOpenGroups set rather than in the row views, so
 * ChildHolder.update and the click listener both read and write that one set as rows move between
 * groups.
 */
package cn.cyvenia.manageverson.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.ContactProject;
import cn.cyvenia.manageverson.utils.ListViewUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class ContactParentAdapter extends BaseExpandableListAdapter {

	private ArrayList<ContactProject> mParents;
	private Context mContext;
	/** The groups whose people are shown; kept here so a recycled row takes its group's state. */
	private HashSet<ContactProject.ContactGroup> mOpenGroups = new HashSet<>();

	public ContactParentAdapter(Context context, ArrayList<ContactProject> parents) {
		mContext = context;
		mParents = parents;
	}

	@Override
	public ContactProject.ContactGroup getChild(int groupPosition, int childPosition) {
		// Throws for a project whose ContactGroups is null, but getChildrenCount reports 0 for
		// such a project, so the list never asks for its children.
		return mParents.get(groupPosition).ContactGroups.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds returns false, so the list does not rely on them
		// to track rows across data changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mParents.get(groupPosition).ContactGroups != null ? mParents
				.get(groupPosition).ContactGroups.size() : 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_child_group_item, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// A recycled row may have shown another group, so update resets every view it touches from
		// the group at this position.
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
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_parent_group_item, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.update(mParents.get(groupPosition), groupPosition, isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable through the list; taps reach the header listener set up in
		// ChildHolder instead.
		return false;
	}

	class GroupHolder {
		private TextView tv_contact_parent_name;
		private TextView tv_contact_parent_number;
		private View  v_contact_parent;

		public GroupHolder(View v) {
			v_contact_parent = v.findViewById(R.id.v_contact_parent);
			tv_contact_parent_name = (TextView) v.findViewById(R.id.tv_contact_parent_name);
			tv_contact_parent_number = (TextView) v.findViewById(R.id.tv_contact_parent_number);
		}

		public void update(ContactProject model, int groupPosition, boolean isExpanded) {
			// Both branches are needed because a recycled view may carry the other visibility: the
			// first project's row hides v_contact_parent and every later row shows it.
			if(groupPosition==0){
				v_contact_parent.setVisibility(View.GONE);
			}
			else{
				v_contact_parent.setVisibility(View.VISIBLE);
			}
			tv_contact_parent_name.setText(model.name);
			// The count is wrapped in full-width parentheses, so a number of 5 shows as （5）.
			tv_contact_parent_number.setText("（"+model.number+"）");
		}
	}
	
	
	public class ChildHolder{
		public TextView tv_contact_group_name;
		public TextView tv_contact_group_number;
		private ListView lv_contact_group;
		public LinearLayout linearlayout_contact_group;
		public View v_contact_group;
		public View v_contact_group2;
		public View v_contact_group3;
		private ImageView iv_contact_group_left;
		/**
		 * The group last bound to this row; the click listener is created once per view, so it
		 * reads this field to act on the current group, not the one shown when the row was built.
		 */
		private ContactProject.ContactGroup mGroup;
		 
		public ChildHolder(View v){
			linearlayout_contact_group = (LinearLayout) v.findViewById(R.id.linearlayout_contact_group);
			tv_contact_group_name = (TextView) v.findViewById(R.id.tv_contact_group_name);
			tv_contact_group_number = (TextView) v.findViewById(R.id.tv_contact_group_number);
			v_contact_group = v.findViewById(R.id.v_contact_group);
			v_contact_group2 = v.findViewById(R.id.v_contact_group2);
			v_contact_group3 = v.findViewById(R.id.v_contact_group3);
			iv_contact_group_left = (ImageView) v.findViewById(R.id.iv_contact_group_left);
			lv_contact_group = (ListView) v.findViewById(R.id.lv_contact_group);
			// Open/closed state is kept per group in mOpenGroups, and update shows the bound group's.
			linearlayout_contact_group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The nested list's visibility, which update derives from mOpenGroups, tells
					// whether the group is open; closing removes the group from the set and
					// opening adds it, so the choice survives recycling.
					if(lv_contact_group.getVisibility()==View.VISIBLE){
						mOpenGroups.remove(mGroup);
						v_contact_group3.setVisibility(View.GONE);
						lv_contact_group.setVisibility(View.GONE);
						iv_contact_group_left.setImageResource(R.drawable.contact_item_group_add);
					}
					else{
						mOpenGroups.add(mGroup);
						iv_contact_group_left.setImageResource(R.drawable.contact_item_group_delete);
						v_contact_group3.setVisibility(View.VISIBLE);
						lv_contact_group.setVisibility(View.VISIBLE);
					}
				}
			});
			
		}
		public void update(ContactProject.ContactGroup contactgroup, int childPosition){
			mGroup = contactgroup;
			// Membership uses the group's equals and hashCode, so a group shows open when it
			// compares equal to one the user opened.
			boolean open = mOpenGroups.contains(contactgroup);
			v_contact_group3.setVisibility(open ? View.VISIBLE : View.GONE);
			lv_contact_group.setVisibility(open ? View.VISIBLE : View.GONE);
			iv_contact_group_left.setImageResource(open ? R.drawable.contact_item_group_delete : R.drawable.contact_item_group_add);
			tv_contact_group_name.setText(contactgroup.name);
			tv_contact_group_number.setText("（"+contactgroup.number+"）");
			// The first group of a project hides v_contact_group and shows v_contact_group2; every
			// later group does the reverse.
			if(childPosition==0){
				v_contact_group.setVisibility(View.GONE);
				v_contact_group2.setVisibility(View.VISIBLE);
			}
			else{
				v_contact_group.setVisibility(View.VISIBLE);
				v_contact_group2.setVisibility(View.GONE);
			} 
			// A fresh adapter is built on each bind from the group's ContactPeoples, even while
			// the nested list is hidden.
			ContactChildAdapter childAdapter = new ContactChildAdapter(mContext, contactgroup.ContactPeoples);
			lv_contact_group .setAdapter(childAdapter);
			// Called after setAdapter so it works on the adapter just set for this group.
			ListViewUtil.setListViewHeightBasedOnChildren(lv_contact_group);
			
		}
		
		
	}
	 

}
