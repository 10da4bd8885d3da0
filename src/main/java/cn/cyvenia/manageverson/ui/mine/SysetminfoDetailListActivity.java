/*
 * Shows one notification in full, looked up by the "notificationid" extra, and marks it as read.
 * onActivityStart runs initView first because getdatafromSQL writes into the three text views.
 * changedatastatus runs last because it uses the mNotificationid that getdatafromSQL sets.
 */
package cn.cyvenia.manageverson.ui.mine;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.utils.DateUtils;

import java.util.List;

public class SysetminfoDetailListActivity extends BaseActivity {

    private Button mdelete;
    private TextView mBtnRight;
    private ListView mListView;
    private List<NotificationData.DataBean> mDatalist;
    private String TAG = "SysetminfoDetailListActivity";
    private String mTitle;
    private LinearLayout layout_undata;
    private int isAll = 1;
    private boolean isshowPicture = false; // 是否显示多选框
    private List<String> mShow;
    private TextView time, desc, man;
    private ImageView image;
    /**
     * Id from the launching intent; set in getdatafromSQL and passed to the status update.
     */
    private String mNotificationid;


    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        initView();
        getdatafromSQL();
        changedatastatus();
    }

    private void changedatastatus() {
        // The result of the status update is only logged, and the screen looks the same either
        // way.
        boolean isUpdated = DataManage.getInstance(this).updatenotificationStatus(mNotificationid);
        baseLog(TAG, "更新数据" + isUpdated);
    }

    private void getdatafromSQL() {
        mNotificationid = getIntent().getStringExtra("notificationid");
        baseLog(TAG, "获取的消息id" + mNotificationid);
        mDatalist = DataManage.getInstance(this).getNotificationMessageReceive(mNotificationid);
        // Only the first matching record is shown; when there is none, the views keep the text
        // from the layout.
        if (mDatalist.size() > 0) {
            // creatdate must parse as a long, or Long.parseLong throws.
            time.setText(DateUtils.getTimebytimechuo(Long.parseLong(mDatalist.get(0).creatdate)));
            desc.setText(mDatalist.get(0).des);
            man.setText(mDatalist.get(0).founder);
        }

    }

    private void initView() {
        time = (TextView) findViewById(R.id.textTime);
        desc = (TextView) findViewById(R.id.textDesc);
        man = (TextView) findViewById(R.id.textMan);

    }

    @Override
    protected String setToolBarTitle() {
        return "消息详情";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_systeminfodetaillist;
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


}
