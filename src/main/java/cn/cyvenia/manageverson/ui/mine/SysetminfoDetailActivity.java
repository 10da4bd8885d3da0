/*
 * Lists one notification category for the logged-in user, loaded from the local database by the
 * "title" extra, and lets the user select and delete rows. getdatafromSQL reloads mDatalist, and
 * initdata then rebuilds mShow so that it holds one selection flag per row at the same index. The
 * right toolbar button moves isAll through a three-state edit cycle that sets isshowPicture and
 * shows or hides the delete button. MyAdapter draws each check image from those flags. Deleting
 * removes the flagged rows from the database and reloads, and tapping a row opens
 * SysetminfoDetailListActivity for it.
 */
package cn.cyvenia.manageverson.ui.mine;

import android.content.Intent;
import android.os.Bundle;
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
import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SysetminfoDetailActivity extends BaseActivity {

    private Button mdelete;
    private TextView mBtnRight;
    private ListView mListView;
    /**
     * Rows of the current category; replaced on each reload, and mShow is kept index-aligned with
     * it.
     */
    private List<NotificationData.DataBean> mDatalist;
    private String TAG = "SysetminfoDetailActivity";
    /**
     * Category title read from the intent in setToolBarTitle and used as the database filter in
     * getdatafromSQL.
     */
    private String mTitle;
    private LinearLayout layout_undata;
    /**
     * Edit-mode state for the right button: 1 normal, 2 check boxes shown, 3 every row selected.
     */
    private int isAll = 1;
    private boolean isshowPicture = false; // 是否显示多选框
    /**
     * Selection flag per row, "1" for selected and "0" for not, with the same length and order as
     * mDatalist.
     */
    private List<String> mShow;
    private MyAdapter mAdapter;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // initView must run first, because the listeners are attached to the buttons it finds.
        initView();
        initlistener();
    }

    private void initView() {
        layout_undata = (LinearLayout) findViewById(R.id.layout_undata);
        mListView = (ListView) findViewById(R.id.list_notification);
        mBtnRight = (TextView) findViewById(R.id.btnRight);
        // The adapter is attached before any data exists; getCount reports zero rows until
        // getdatafromSQL fills mDatalist.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mdelete = (Button) findViewById(R.id.delete);
    }

    private void initlistener() {
        // Cycle: from 1 the boxes appear and the text becomes 全选 (state 2); from 2 every flag
        // becomes "1" (state 3); from 3 all flags clear, the boxes and delete button hide and the
        // text returns to 编辑 (state 1). Leaving edit mode therefore takes two presses of 全选.
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAll == 2) { // 全选
                    isshowPicture = true;
                    for (int i = 0; i < mDatalist.size(); i++) {
                        mShow.set(i, "1");
                    }
                    isAll = 3;
                    mdelete.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                } else if (isAll == 1) { // 多选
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
                baseLog(TAG, mShow.toString() + "数据前");

                if (mShow.contains("1")) {
                    // Walks backward so that mShow.remove(i) only shifts entries already visited;
                    // a forward walk would make later indexes point at the wrong rows. mDatalist
                    // itself is not trimmed, because the reload below replaces it.
                    for (int i = mDatalist.size() - 1; i >= 0; i--) {
                        if (mShow.get(i) == "1") { // 该对象被选中
                            String notificationid = mDatalist.get(i).id;
                            String userid = MyApplication.loginbean.userid;
                            baseLog(TAG, "数据id  " + mDatalist.get(i).id + "   个人id" + userid);
                            // Deletes this notification's record for the logged-in user; a false
                            // result is only logged, and the loop goes on to the next row.
                            boolean isdelete = DataManage.getInstance(SysetminfoDetailActivity.this).deleteNotificationDataMessage(notificationid, userid);

                            if (isdelete) {
                                baseLog(TAG, "删除成功");
                            } else {
                                baseLog(TAG, "删除失败");
                            }
                            baseLog(TAG, "移除了数据" + i);
                            mShow.remove(i);
                        }
                    }
                    // The reload replaces mDatalist and rebuilds mShow with every flag "0", so the
                    // removals above are discarded and edit mode stays on with nothing selected.
                    getdatafromSQL();
                    baseLog(TAG, mShow.toString() + "数据后");
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SysetminfoDetailActivity.this, "请至少选择一项进行删除", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so read or deleted rows show current state; this
        // also clears every selection.
        getdatafromSQL();
    }

    private void getdatafromSQL() {
        // An empty result shows the layout_undata placeholder; a null result leaves mShow and the
        // placeholder as they were.
        mDatalist = DataManage.getInstance(SysetminfoDetailActivity.this).getNotificationMessageReceive(MyApplication.loginbean.userid, mTitle, "0");
        if (mDatalist != null) {
            if (mDatalist.size() > 0) {
                layout_undata.setVisibility(View.GONE);
            } else {
                layout_undata.setVisibility(View.VISIBLE);
            }

            baseLog(TAG, mDatalist.size() + "数据长度");
            mAdapter.notifyDataSetChanged();
        }
        initdata();
    }

    private void initdata() {
        if (mDatalist != null) {
            mShow = new ArrayList<>();
            // One "0" per row keeps the flags index-aligned; for example, three rows give
            // ["0","0","0"].
            for (int i = 0; i < mDatalist.size(); i++) {
                mShow.add("0");
            }
        }

    }

    @Override
    protected String setToolBarTitle() {
        // Prefixing an empty string turns a missing extra into the text "null", so the fallback
        // 消息详情 appears only for an empty extra. mTitle is set nowhere else.
        mTitle = "" + getIntent().getStringExtra("title");
        return mTitle.length() == 0 ? "消息详情" : mTitle;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_systeminfodetail;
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
            // 每次都重新加载条目布局
            if (holder == null) {
                holder = new ViewHolder();
                view = View.inflate(SysetminfoDetailActivity.this, R.layout.list_notification_item, null);
                holder.time = (TextView) view.findViewById(R.id.textTime);
                holder.desc = (TextView) view.findViewById(R.id.textDesc);
                holder.image = (ImageView) view.findViewById(R.id.imageSelect);
                holder.man = (TextView) view.findViewById(R.id.textMan);
                holder.title = (TextView) view.findViewById(R.id.textTitle);
                holder.isShowNew = (ImageView) view.findViewById(R.id.isShowNew);
                holder.mLinearLayout = (LinearLayout) view.findViewById(R.id.list_lineroutclick);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // creatdate must hold a whole number, or Long.parseLong throws; DateUtils turns it
            // into display text.
            holder.time.setText(DateUtils.getTimebytimechuo(Long.parseLong(mDatalist.get(i).creatdate)));
            holder.desc.setText(mDatalist.get(i).des);
            holder.title.setText(mDatalist.get(i).title);
            holder.man.setText(mDatalist.get(i).founder);
            // An isclick value of "0" marks an unread notification and shows the new badge.
            if (mDatalist.get(i).isclick.equals("0")) {
                holder.isShowNew.setVisibility(View.VISIBLE);
            } else {
                holder.isShowNew.setVisibility(View.GONE);
            }

            baseLog(TAG, mDatalist.get(i).id);

            // The check image appears only in edit mode, and its picture follows this row's flag
            // in mShow.
            if (isshowPicture) {
                holder.image.setVisibility(View.VISIBLE);
                if (mShow.get(i) == "0") {
                    baseLog(TAG, i + "-----" + mDatalist.size());
                    holder.image.setImageResource(R.drawable.weixuanzhong);
                } else {
                    holder.image.setImageResource(R.drawable.xuanzhong);
                }
            } else {
                holder.image.setVisibility(View.GONE);
            }
            // Tapping the check image flips this row's flag and redraws the list to show the new
            // state.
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

            // Tapping the row body opens the detail screen with this row's id, and that screen
            // marks the notification as read.
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SysetminfoDetailActivity.this, SysetminfoDetailListActivity.class);
                    intent.putExtra("notificationid", mDatalist.get(i).id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            });
            return view;
        }


        class ViewHolder {
            TextView time, desc, man, title;
            ImageView image, isShowNew;
            LinearLayout mLinearLayout;

        }
    }
}
