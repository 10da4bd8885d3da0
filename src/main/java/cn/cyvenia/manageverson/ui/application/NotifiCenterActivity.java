/*
 * Shows the logged-in user's stored notification history from DataManage in a ListView and lets
 * the user select and delete entries. onActivityStart binds the views and the adapter first, then
 * the listeners, and only then loads data, because getdatafromSQL calls
 * mAdapter.notifyDataSetChanged and needs the adapter to exist. mDatalist and mShow are parallel
 * lists shared by the header button, the delete button and the adapter: mShow holds "0" or "1" for
 * the row at the same index. isAll and isshowPicture decide whether the per-row selection icons
 * are visible and what the header button does on its next press.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.NotificationMessage;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述 消息中心页面
 */

public class NotifiCenterActivity extends BaseActivity {

    private ListView mListView;

    /**
     * Rows loaded for MyApplication.loginbean.userid. Each reload replaces the whole list, and it
     * stays null until the first load.
     */
    private List<NotificationMessage> mDatalist;

    private TextView mBtnRight;

    private LoadingDialog mDialog;

    /**
     * True while in edit mode. The adapter shows the selection icon on each row only when this is
     * set.
     */
    private boolean isshowPicture = false;

    private int isAll = 1;//1代表显示编辑按钮 2代表显示全选按钮 3代表已全选

    /**
     * Rebuilt by initdata with one "0" per row of mDatalist, so each position in mShow matches the
     * row at the same position.
     */
    private List<String> mShow;//为了方便处理0代表不打勾  1代表打勾

    private Button mdelete;

    private MyAdapter mAdapter;

    private String TAG = "NotifiCenterActivity";

    LinearLayout layout_undata;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        initView();
        initlistener();
        getdatafromSQL();
    }

    /**
     * 从数据库获取数据
     */
    private void getdatafromSQL() {
        // Reads the rows again from the database. After a delete, this reload is what removes the
        // deleted rows from the screen. If null comes back, the adapter is not notified and
        // initdata leaves mShow as it was.
        mDatalist = DataManage.getInstance(this).getNotificationMessage(MyApplication.loginbean.userid);
        if (mDatalist != null) {
            if (mDatalist.size() > 0) {
                layout_undata.setVisibility(View.GONE);
            } else {
                layout_undata.setVisibility(View.VISIBLE);
            }
            Log.d(TAG, mDatalist.size() + "数据长度");
            mAdapter.notifyDataSetChanged();
        }
        // Resets every selection mark to "0" so that mShow matches the freshly loaded list.
        initdata();
    }

    private void showdialog() {
        Log.d(TAG, "显示dialog");
        if (mDialog == null) {
            // Created on first use and then reused for later calls.
            mDialog = new LoadingDialog(this, "正在刷新数据...");
        }
        mDialog.show();
    }

    private void closeddialog() {
        Log.d(TAG, "关闭dialog");
        if (mDialog != null) {
            mDialog.close();
        }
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
    protected String setToolBarTitle() {
        return "消息历史记录";
    }

    private void initdata() {
        if (mDatalist != null) {
            mShow = new ArrayList<>();
            for (int i = 0; i < mDatalist.size(); i++) {
                mShow.add("0");
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_notification_center;
    }

    @Override
    protected int setcolor() {
        return R.color.status_bar_color;
    }


    private void initlistener() {

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header button cycles through three states. From 1 (label 编辑) it enters edit
                // mode, shows the icons and the delete button, and changes the label to 全选. From 2
                // it marks every row "1". From 3 it clears all marks, hides the icons and the
                // delete button, and restores 编辑. For example, three presses from the start go:
                // edit, select all, back to normal. In state 3 the label still reads 全选.
                if (isAll == 2) {
                    isshowPicture = true;
                    for (int i = 0; i < mDatalist.size(); i++) {
                        mShow.set(i, "1");
                    }
                    isAll = 3;
                    mdelete.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                } else if (isAll == 1) {
                    isshowPicture = true;
                    mBtnRight.setText("全选");
                    isAll = 2;
                    mdelete.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                } else if (isAll == 3) {
                    isAll = 1;
                    for (int i = 0; i < mDatalist.size(); i++) {
                        mShow.set(i, "0");
                    }
                    mBtnRight.setText("编辑");
                    isshowPicture = false;
                    mdelete.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, mShow.toString()+"数据前");
                // Nothing is deleted unless at least one row is marked.
                if (mShow.contains("1")) {
                    // Walks from the last index down, so mShow.remove(i) only shifts entries that
                    // have already been visited. Walking upward would skip the row that follows
                    // each removal. Each database delete uses the row's notificationid and the
                    // current user id, and a failed delete is only logged.
                    for (int i = mDatalist.size() - 1; i >= 0; i--) {
                        if (mShow.get(i) == "1") {
                            String notificationid = mDatalist.get(i).notificationid;
                            String userid = MyApplication.loginbean.userid;
                            Log.d(TAG, "数据id  16842960   个人id"+userid);
                            boolean deleted = DataManage.getInstance(NotifiCenterActivity.this).deleteNotificationMessage(notificationid, userid);
                            if (deleted) {
                                Log.d(TAG, "删除成功");
                            } else {
                                Log.d(TAG, "删除失败");
                            }
                            Log.d(TAG, "移除了数据" + i);
                            mShow.remove(i);
                        }
                    }
                    // The reload replaces mDatalist and resets mShow to all "0". Edit mode stays
                    // on, but nothing is selected afterwards.
                    getdatafromSQL();
                    Log.d(TAG, mShow.toString()+"数据后");
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(NotifiCenterActivity.this, "请至少选择一项进行删除", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private void initView() {
        layout_undata = (LinearLayout) findViewById(R.id.layout_undata);
        mListView = (ListView) findViewById(R.id.list_notification);
        mBtnRight = (TextView) findViewById(R.id.btnRight);
        // The adapter is attached before any data is loaded. getCount returns 0 while mDatalist is
        // null, so the empty list draws without error.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mdelete = (Button) findViewById(R.id.delete);
    }


    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatalist != null ? mDatalist.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // 每次都重新创建条目布局
            if (holder == null) {
                holder = new ViewHolder();
                view = View.inflate(NotifiCenterActivity.this, R.layout.list_notification_item, null);
                holder.time = (TextView) view.findViewById(R.id.textTime);
                holder.desc = (TextView) view.findViewById(R.id.textDesc);
                holder.image = (ImageView) view.findViewById(R.id.imageSelect);
                holder.man = (TextView) view.findViewById(R.id.textMan);
                holder.title = (TextView) view.findViewById(R.id.textTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.time.setText(mDatalist.get(i).getCreate_date());
            holder.desc.setText(mDatalist.get(i).getDescribe());
            holder.title.setText(mDatalist.get(i).getTITLE());
            holder.man.setText(mDatalist.get(i).notificationman);
            baseLog(TAG,mDatalist.get(i).notificationid);
            if (isshowPicture) {

                holder.image.setVisibility(View.VISIBLE);
                if (mShow.get(i) == "0") {
                    Log.d(TAG, i + "-----" + mDatalist.size());
                    holder.image.setImageResource(R.drawable.weixuanzhong);
                } else {
                    holder.image.setImageResource(R.drawable.xuanzhong);
                }
            } else {
                holder.image.setVisibility(View.GONE);
            }

            // Toggles this row's mark between "0" and "1" and redraws the list, which also updates
            // the icon. The icon is visible, and so clickable, only in edit mode.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShow.get(i) == "0") {
                        mShow.set(i, "1");
                    } else {
                        mShow.set(i, "0");
                    }
                    notifyDataSetChanged();
                }
            });

            return view;
        }


        class ViewHolder {
            TextView title;//标题
            TextView time;//时间
            TextView desc;//显示内容
            TextView man;//发件人
            ImageView image;
        }

    }
}
