/*
 * Lists the people of one group, setting name, position and phone on each row. A null list is
 * shown as empty. Rows are reused, but no holder is kept, so the three views are looked up on
 * every bind.
 */
package cn.cyvenia.manageverson.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.ContactProject;

import java.util.ArrayList;

/**
 * The people of one group, one row each: name, position and phone.
 */
public class ContactChildAdapter extends BaseAdapter {

	/**
	 * May be null. getCount then reports 0, so getView and getItem are never reached.
	 */
	private ArrayList<ContactProject.ContactPeople> mPeoples;
	private Context mContext;

	public ContactChildAdapter(Context context, ArrayList<ContactProject.ContactPeople> peoples) {
		mContext = context;
		mPeoples = peoples;
	}

	@Override
	public int getCount() {
		return mPeoples != null ? mPeoples.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPeoples.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_child_item, null);
		}
		// All three texts are set on every bind, so a reused row shows nothing from its previous
		// person.
		ContactProject.ContactPeople people = mPeoples.get(position);
		((TextView) convertView.findViewById(R.id.tv_contact_child_name)).setText(people.name);
		((TextView) convertView.findViewById(R.id.tv_contact_child_position)).setText(people.position);
		((TextView) convertView.findViewById(R.id.tv_contact_child_phone)).setText(people.phone);
		return convertView;
	}
}
