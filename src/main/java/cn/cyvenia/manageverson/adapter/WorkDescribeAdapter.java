/*
 * Feeds a grid of thumbnails, one ImageView per ImageUrl, loading each picture from its IMAGEURL
 * with Picasso. The recycled view's tag holds the ImageView itself instead of a holder class.
 */
package cn.cyvenia.manageverson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.ImageUrl;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Thumbnails of a work order's pictures, one per ImageUrl, for the details screen's grids.
 */
public class WorkDescribeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageUrl> ImageUrls;
    LayoutInflater layoutInflater;

    public WorkDescribeAdapter(Context context, List<ImageUrl> ImageUrls) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.ImageUrls = ImageUrls;
    }

    @Override
    public int getCount() {
        return ImageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return ImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv_work_describe;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_work_describe, parent, false);
            iv_work_describe = (ImageView) convertView.findViewById(R.id.iv_work_describe);
            // The tag stores the ImageView so that a recycled cell can be rebound without
            // findViewById.
            convertView.setTag(iv_work_describe);
        } else {
            iv_work_describe = (ImageView) convertView.getTag();
        }
        // Picasso loads asynchronously and shows the placeholder until the image arrives. Calling
        // into on a recycled ImageView replaces the earlier request for that view, so a late
        // download does not land in the wrong cell.
        Picasso.with(mContext).load(ImageUrls.get(position).getIMAGEURL())
                .placeholder(R.drawable.attendabce_nodata_image)
                .into(iv_work_describe);
        return convertView;
    }
}
