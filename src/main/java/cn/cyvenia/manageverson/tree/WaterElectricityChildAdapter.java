/*
 * Lists the meters of one building, showing name, code and a coloured normal or fault label. Each
 * row carries its own click listener that opens WaterElectricityHistoryActivity for that meter.
 * Rows are recycled through a ViewHolder kept in the tag, and a null list shows as empty.
 */
package cn.cyvenia.manageverson.tree;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.WaterElectricityLinkage;
import cn.cyvenia.manageverson.ui.application.WaterElectricityHistoryActivity;

import java.util.ArrayList;

/**
 * The meters of one building. A tap on a meter opens its history.
 */
public class WaterElectricityChildAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * May be null, in which case getCount reports 0.
	 */
	private ArrayList<WaterElectricityLinkage.WaterElectricityThree> mChilds;

	public WaterElectricityChildAdapter(Context context, ArrayList<WaterElectricityLinkage.WaterElectricityThree> childs) {
		this.mContext = context;
		this.mChilds = childs;
	}

	@Override
	public int getCount() {
		return mChilds != null ? mChilds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mChilds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.water_electricity_child_item, parent, false);
			holder = new ViewHolder();
			holder.tv_meter_name = (TextView) convertView.findViewById(R.id.tv_meter_name);
			holder.tv_meter_code = (TextView) convertView.findViewById(R.id.tv_meter_code);
			holder.tv_meter_state = (TextView) convertView.findViewById(R.id.tv_meter_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture the meter for this position.
		final WaterElectricityLinkage.WaterElectricityThree model = mChilds.get(position);
		holder.tv_meter_name.setText(model.name);
		holder.tv_meter_code.setText(model.code);
		// state "0" is a working meter, anything else a fault.
		if ("0".equals(model.state)) {
			holder.tv_meter_state.setText("正常");
			// Text and colour are set in both branches so a recycled row does not keep the
			// previous meter's colour.
			holder.tv_meter_state.setTextColor(mContext.getResources().getColor(R.color.water_electricity_view_stute1));
		} else {
			holder.tv_meter_state.setText("异常");
			holder.tv_meter_state.setTextColor(mContext.getResources().getColor(R.color.water_electricity_view_stute3));
		}
		// The parent list sets no item click and its children are not selectable, so the row
		// itself starts the history screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind, so a recycled row opens the meter it
				// currently shows. mContext must be an Activity context, because no new-task flag
				// is added before startActivity.
				Intent intent = new Intent(mContext, WaterElectricityHistoryActivity.class);
				// Four extras identify the meter to the history screen: name, deviceid, code and
				// type.
				intent.putExtra("name", model.name);
				intent.putExtra("deviceid", model.deviceid);
				intent.putExtra("code", model.code);
				intent.putExtra("type", model.type);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_meter_name;
		TextView tv_meter_code;
		TextView tv_meter_state;
	}
}
