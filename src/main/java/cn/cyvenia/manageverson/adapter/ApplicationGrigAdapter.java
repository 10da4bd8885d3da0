/*
 * Supplies a fixed grid of application tiles, each pairing a label from mDatas with the icon at
 * the same index in mImages. getView reuses a recycled cell when the grid offers one, and keeps
 * its image and text views in a ViewHolder tag so each view is looked up once per inflated cell.
 */
package cn.cyvenia.manageverson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationGrigAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Icons are in tile order, and index i must match label i in mDatas. getCount is taken from
	 * this array, so both must hold the same number of entries (eleven each here).
	 */
	private int[] mImages = {
			R.drawable.home_kaoqin2, R.drawable.gongren, R.drawable.smog_police,
			R.drawable.yangchen2, R.drawable.taji2, R.drawable.jiankong2,
			R.drawable.shuidian, R.drawable.sushe2, R.drawable.home_qiuzhu22,
			R.drawable.worklist_image,R.drawable.realtimeinspection
		};
	private List<String> mDatas;

	public ApplicationGrigAdapter(Context mContext) {
		this.mContext = mContext;
		mDatas = new ArrayList<String>();
		mDatas.add("考勤信息");
		mDatas.add("工人大全");
		mDatas.add("烟雾报警");
		mDatas.add("扬尘监测");
		mDatas.add("塔机监控");
		mDatas.add("视频监控");
		mDatas.add("智能水电");
		mDatas.add("黑名单");
		mDatas.add("通知信息");
		mDatas.add("作业单列表");
		mDatas.add("实时巡检");
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recyleview, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_item);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image_item);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell already carries the holder attached when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv.setText(mDatas.get(position));
		viewHolder.image.setImageResource(mImages[position]);
		return convertView;
	}

	static final class ViewHolder {
		ImageView image;
		TextView tv;
	}
}
