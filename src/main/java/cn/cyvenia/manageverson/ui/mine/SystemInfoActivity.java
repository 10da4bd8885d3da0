/*
 * Shows a fixed summary of four rows, one per notification category, each with its icon, name and
 * latest time for the logged-in user. Each onResume queries all four categories again and sets a
 * fresh MyAdapter, so returning from a detail screen shows the current state. The row position
 * indexes mImages, mDesc and mType alike. A tap passes mType at that position as the title that
 * SysetminfoDetailActivity filters by.
 */
package cn.cyvenia.manageverson.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.utils.DateUtils;

import java.util.List;

/**
 * 作用：系统信息界面
 */

public class SystemInfoActivity extends BaseActivity {
    private List<NotificationData.DataBean> mSysteminfoDatalist;
    private List<NotificationData.DataBean> mKaoQininfoDatalist;
    private List<NotificationData.DataBean> mRuchenginfoDatalist;
    private List<NotificationData.DataBean> mXiangMuinfoDatalist;
    /**
     * Icons, descriptions and category names are parallel arrays read by row position 0 to 3, so
     * they must keep the same order.
     */
    private int[] mImages = {R.drawable.kaoqin, R.drawable.tongzhi, R.drawable.xiangmu, R.drawable.xiaoxin};
    private String[] mDesc = {"已退出员工正在活动", "出工总计：4人", "入场总人数共计：1人", "傍晚有大雨"};
    /**
     * These names serve both as the database category key and as the title handed to the detail
     * screen.
     */
    private String[] mType = {"系统消息", "考勤消息", "入场通知", "项目通知"};
    private String TAG = "SystemInfoActivity";


    @Override
    protected void onActivityStart(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initdata runs first so that the four lists exist before the new adapter reads them.
        initdata();
        initview();
    }

    private void initdata() {

        // Each pass fills one category list; the last pass, with i equal to the array length,
        // matches no case and queries nothing.
        for (int i = 0; i <= mType.length; i++) {
            switch (i) {
                case 0:
                    mSysteminfoDatalist = DataManage.getInstance(this).getNotificationMessageReceive(MyApplication.loginbean.userid, mType[i]);
                    Log.d(TAG, "查询数据库系统消息" + mSysteminfoDatalist.size());
                    break;
                case 1:
                    mKaoQininfoDatalist = DataManage.getInstance(this).getNotificationMessageReceive(MyApplication.loginbean.userid, mType[i]);
                    Log.d(TAG, "查询数据库考勤消息" + mKaoQininfoDatalist.size());
                    break;
                case 2:
                    mRuchenginfoDatalist = DataManage.getInstance(this).getNotificationMessageReceive(MyApplication.loginbean.userid, mType[i]);
                    Log.d(TAG, "查询数据库入场消息" + mRuchenginfoDatalist.size());
                    break;
                case 3:
                    mXiangMuinfoDatalist = DataManage.getInstance(this).getNotificationMessageReceive(MyApplication.loginbean.userid, mType[i]);
                    Log.d(TAG, "查询数据库项目消息" + mXiangMuinfoDatalist.size());
                    break;
            }
        }
    }

    private void initview() {
        ListView list_systeminfo = (ListView) findViewById(R.id.list_systeminfo);
        // A new adapter on every resume makes the list redraw from the freshly loaded data.
        list_systeminfo.setAdapter(new MyAdapter());

        list_systeminfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 页面跳转到消息详情
                Intent intent = new Intent(SystemInfoActivity.this, SysetminfoDetailActivity.class);
                // The row position picks the category; for example, position 1 passes 考勤消息.
                intent.putExtra("title", mType[i]);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

    }

    @Override
    protected String setToolBarTitle() {
        return "系统信息";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_systeminfo;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.status_bar_color;
    }


    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is fixed at four rows, one per entry in mType, whatever the data holds.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // 每次都重新加载条目布局
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SystemInfoActivity.this, R.layout.listiem_systeminfo, null);
                holder.infodesc = (TextView) convertView.findViewById(R.id.infodesc);
                holder.infotype = (TextView) convertView.findViewById(R.id.infotype);
                holder.infotime = (TextView) convertView.findViewById(R.id.infotime);
                holder.infoim = (ImageView) convertView.findViewById(R.id.infoim);
                holder.isShowNew = (ImageView) convertView.findViewById(R.id.isShowNew);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (position) {
                case 0:
                    // Row 0 shows its first record's own description, while rows 1 to 3 show the
                    // fixed mDesc text instead. In every row, a non-empty list shows the new badge
                    // and the first record's time. An empty list shows 无最新消息 with no time.
                    if (mSysteminfoDatalist.size() > 0) {
                        holder.isShowNew.setVisibility(View.VISIBLE);
                        holder.infodesc.setText("" + mSysteminfoDatalist.get(0).des);
                        holder.infotime.setText(DateUtils.getTimebytimechuo(Long.parseLong(mSysteminfoDatalist.get(0).creatdate)));
                    } else {
                        holder.isShowNew.setVisibility(View.GONE);
                        holder.infodesc.setText("无最新消息");
                        holder.infotime.setText("");
                    }
                    break;
                case 1:
                    if (mKaoQininfoDatalist.size() > 0) {
                        holder.isShowNew.setVisibility(View.VISIBLE);
                        holder.infodesc.setText(mDesc[position]);
                        holder.infotime.setText(DateUtils.getTimebytimechuo(Long.parseLong(mKaoQininfoDatalist.get(0).creatdate)));

                    } else {
                        holder.isShowNew.setVisibility(View.GONE);
                        holder.infodesc.setText("无最新消息");
                        holder.infotime.setText("");
                    }
                    break;
                case 2:
                    if (mRuchenginfoDatalist.size() > 0) {
                        holder.isShowNew.setVisibility(View.VISIBLE);
                        holder.infodesc.setText(mDesc[position]);
                        holder.infotime.setText(DateUtils.getTimebytimechuo(Long.parseLong(mRuchenginfoDatalist.get(0).creatdate)));

                    } else {
                        holder.isShowNew.setVisibility(View.GONE);
                        holder.infodesc.setText("无最新消息");
                        holder.infotime.setText("");
                    }
                    break;
                case 3:
                    if (mXiangMuinfoDatalist.size() > 0) {
                        holder.isShowNew.setVisibility(View.VISIBLE);
                        holder.infodesc.setText(mDesc[position]);
                        holder.infotime.setText(DateUtils.getTimebytimechuo(Long.parseLong(mXiangMuinfoDatalist.get(0).creatdate)));
                    } else {
                        holder.isShowNew.setVisibility(View.GONE);
                        holder.infodesc.setText("无最新消息");
                        holder.infotime.setText("");
                    }
                    break;
            }
            // Name and icon are set outside the switch, so each row gets them whether or not it
            // has data.
            holder.infotype.setText(mType[position]);
            holder.infoim.setImageResource(mImages[position]);
            return convertView;
        }

        class ViewHolder {
            TextView infotype, infodesc, infotime;
            ImageView infoim, isShowNew;
        }
    }

}
