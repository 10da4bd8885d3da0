/*
 * Shows a paged list of work places for the organisation code passed in the launching intent,
 * fetched from the server with pull-down refresh and load-more. Each request posts the account,
 * organisation code, page and session taken from the shared login bean. On success, page 1
 * replaces the list and later pages are appended, then a handler message with code 1 makes
 * updateUiWithHandlerMessage refresh the adapter. The page counter is shared by the refresh and
 * load-more listeners and by every request callback. Tapping a row, when the shared function
 * selector is 1, copies that row's identifiers into ShareDataUtils and opens MainActivity.
 */
package cn.cyvenia.manageverson.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.bean.SwitchWorkPlace;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.manageverson.utils.SpUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 工作场所 - 详情
 */
public class WorkPlaceDetailActivity extends BaseActivity {

    private String TAG = "WorkPlaceDetailActivity";
    private ListView              mList_switchworkplacedetail;// ListView
    /**
     * Rows shown by MyAdapter, in server order; page 1 results replace it, later pages are
     * appended, and row clicks index into it by list position.
     */
    private List<SwitchWorkPlace> mSwitchWorkPlaces           = new ArrayList<SwitchWorkPlace>();
    private MyAdapter             mAdapter;
    private LoadingDialog         mDialog;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout      refreshLayout;
    /**
     * 1-based page of the latest request: pull-down sets it to 1, load-more adds 1 first, and each
     * failure path takes 1 back but never below 1, e.g. a failed load of page 3 leaves it at 2.
     */
    int                     page = 1;



    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding comes first because initdata attaches listeners to refreshLayout; initview must
        // run before initlistener, which sets a click listener on the ListView that initview looks
        // up.
        ButterKnife.bind(this);
        initview();   //界面
        initlistener();
        initdata(); // 获取数据
        MyApplication.getInstance().addActivity(this);

    }

    private void initdata() {
        String orgcode = getIntent().getStringExtra("orgcode");
        // Stored in the shared login bean because getHttpData reads orgcode from there, not from
        // the intent; a missing extra stores null.
        MyApplication.loginbean.orgcode=orgcode;
        // Initial load of page 1, made before the listeners are attached.
        getHttpData(page);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG, "setOnRefreshListener"  );
                // A pull-down always restarts from page 1, and the success callback then replaces
                // the whole list.
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter advances before the request is sent; a failed request takes it
                // back.
                page = page+1;
                getHttpData(page);
                Log.e(TAG, "setOnLoadmoreListener"  );


            }
        });
    }

    // 从网络获取指定页的数据
    private void getHttpData(int pageIndex) {
        // A new loading dialog is built for every request, whether or not the network check
        // passes.
        mDialog = new LoadingDialog(this, "正在加载...");
        if (IsInternet.isNetworkAvalible(this)) {
            String URL = Constant.Comm + Constant.SWITCH_WORKPLACE;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", MyApplication.loginbean.userid);
            info.put("orgcode", MyApplication.loginbean.orgcode);
            info.put("page", pageIndex + "");
            info.put("sessionid", MyApplication.loginbean.sessionid);


            baseLog(TAG,"请求执行");
            if (mDialog!=null) {
                mDialog.show();//显示加载框
            }
            // The TypeToken passes the full generic type BaseBean<List<SwitchWorkPlace>> to
            // postAsyncT; the cast of bean.data below relies on the data matching it.
            OkHttp.getInstance().postAsyncT(this, URL, info, new TypeToken<BaseBean<List<SwitchWorkPlace>>>() {
            }, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    baseLog(TAG,"请求失败");
                    if (mDialog!=null) {
                        mDialog.close();
                    }
                    // Both are finished because either a pull-down or a load-more may have started
                    // this request. A failed load-more gives its page back.
                    if (page > 1) page--;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
                    if (mDialog!=null) {
                        mDialog.close();
                    }
                    // Both indicators stop before the result is checked, so an unsuccessful answer
                    // also ends the spinner.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    if (bean.success) {
                        List<SwitchWorkPlace> mswitchworkplaces =(List<SwitchWorkPlace>) bean.data;
                        // Branches on the page this request asked for, so a load-more answered
                        // after a pull-down has restarted still appends.
                        if (pageIndex==1)
                        {
                            mSwitchWorkPlaces.clear();
                            mSwitchWorkPlaces.addAll(mswitchworkplaces);

                            // Code 1 is the only message updateUiWithHandlerMessage handles; it
                            // refreshes the adapter from the list just changed.
                            Message message = new Message();
                            message.what = 1;
                            mMyHandler.sendMessage(message);
                        }
                        else{
                            // Appends only while the list holds fewer than pageIndex groups of 10:
                            // with 10 rows and pageIndex 2, 10/10 = 1 < 2 so the rows are added;
                            // with 20 rows, 2 is not below 2 so the answer is dropped, though the
                            // message is still sent.
                            int loadedPages = mSwitchWorkPlaces.size()/10;
                            if (loadedPages<pageIndex){
                                mSwitchWorkPlaces.addAll(mswitchworkplaces);
                            }
                            Message message = new Message();
                            message.what = 1;
                            mMyHandler.sendMessage(message);
                        }


                    } else if (page > 1) page--;
                }

            });
        } else {
            // With no network nothing is sent, so the page counter, both refresh indicators and
            // the dialog are reset here instead of in a callback.
            baseToast("网络不可用,请检查网络");
            if (page > 1) page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (mDialog!=null) {
                mDialog.close();
            }
        }
    }

    // 点击事件处理
    private void initlistener() {

        // Reads the tapped row's data by position from mSwitchWorkPlaces, so it relies on that
        // list matching what the ListView shows.
        mList_switchworkplacedetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "ShareDataUtils.choogeFunction:" +ShareDataUtils.choogeFunction );
                // Only function 1 is handled; any other value leaves the tap without effect.
                switch (ShareDataUtils.choogeFunction){
                    case 1:
                        SpUtils.putBoolean(WorkPlaceDetailActivity.this, "fromtiaozhuan", true);
                        // exit() runs before the new activity starts, and the selected row's ID,
                        // org code, department name and JUDGE value are copied into
                        // ShareDataUtils; orgid4 and orgcode4 receive the same values as orgid and
                        // orgcode.
                        MyApplication.getInstance().exit();
                        Intent intent = new Intent(WorkPlaceDetailActivity.this, MainActivity.class);
                        ShareDataUtils.orgid=mSwitchWorkPlaces.get(position).getID();
                        ShareDataUtils.orgid4=mSwitchWorkPlaces.get(position).getID();
                        ShareDataUtils.orgcode=mSwitchWorkPlaces.get(position).getORG_CODE();
                        ShareDataUtils.orgcode4=mSwitchWorkPlaces.get(position).getORG_CODE();
                        ShareDataUtils.projectname=mSwitchWorkPlaces.get(position).getDEPARTNAME();
                        ShareDataUtils.JUDGE=mSwitchWorkPlaces.get(position).getJUDGE();
                        startActivity(intent);
                        break;

                }
            }
        });
    }

    // 选项对话框
    private void showdialog(SwitchWorkPlace mSwitchWorkPlace, final int position) {
        // 单选
        final String[] items = {"1.选择工程项目", "2.选择扬尘监测","3.选择塔机监控",  "4.选择工人定位",};
        // Builds a list dialog of four choices; which follows the array order, and position picks
        // the row whose ID and org code are copied for choice 0.
        android.support.v7.app.AlertDialog.Builder listDialog = new android.support.v7.app.AlertDialog.Builder(this);
        listDialog.setTitle("选择类型");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 选择工程项目 跳转MainActivity
                        SpUtils.putBoolean(WorkPlaceDetailActivity.this, "fromtiaozhuan", true);
                        MyApplication.getInstance().exit();
                        Intent intent = new Intent(WorkPlaceDetailActivity.this, MainActivity.class);
                        ShareDataUtils.orgid=mSwitchWorkPlaces.get(position).getID();
                        ShareDataUtils.orgcode=mSwitchWorkPlaces.get(position).getORG_CODE();
                        startActivity(intent);
                        break;
                    // Choice 1 does nothing, choice 2 only shows a notice, and choice 3 only calls
                    // exit().
                    case 1:
                        // 选择扬尘监测
                        break;
                    case 2:
                        // 选择塔机监控
                        Toast.makeText(WorkPlaceDetailActivity.this,"暂时未开放，请留意官方动态",Toast.LENGTH_SHORT).show();


                        break;

                    case 3:
                        // 选择工人定位
                        MyApplication.getInstance().exit();
                        break;
                }
            }
        });
        listDialog.show();
    }

    private void initview() {
        // The ListView is looked up directly rather than through ButterKnife; the adapter is
        // attached while the list is empty and filled as pages arrive.
        mList_switchworkplacedetail = (ListView) this.findViewById(R.id.list_switchworkplacedetail);
        mAdapter = new MyAdapter();
        mList_switchworkplacedetail.setAdapter(mAdapter);
    }

    /**
     * Hooks from BaseActivity supplying the toolbar title, layout, exit and enter animations and
     * status-bar colour.
     */
    @Override
    protected String setToolBarTitle() {
        return "门户详情";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_workplacedetail;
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

    @Override
    protected void updateUiWithHandlerMessage(Message msg) {
        // Any message code other than 1 is ignored.
        switch (msg.what) {
            case 1:

                if (mSwitchWorkPlaces != null) {
                    mAdapter.notifyDataSetChanged();
                    mList_switchworkplacedetail.requestLayout();


                }
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 when the list is null, otherwise one row per loaded work place.
            return mSwitchWorkPlaces != null ? mSwitchWorkPlaces.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself, not the work place.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // holder starts as null, so the first branch runs on every call: each row is inflated
            // afresh, its image hidden, and the holder stored as the view's tag.
            ViewHolder holder = null;
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(WorkPlaceDetailActivity.this, R.layout.listitem_switchworkplace_item1, null);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.list_switchworkplace_image);
                holder.mTextView = (TextView) convertView.findViewById(R.id.list_switchworkplace_textview);
                holder.mlistlinerout= (LinearLayout) convertView.findViewById(R.id.list_linerout);
                holder.mImageView.setVisibility(View.GONE);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            // Only the department name is displayed for each row.
            holder.mTextView.setText(mSwitchWorkPlaces.get(position).getDEPARTNAME());


            return convertView;
        }

        /**
         * Holds the row's image, text and layout views as found in getView.
         */
        class ViewHolder {
            ImageView mImageView;
            TextView mTextView;
            LinearLayout mlistlinerout;
            ListView mListView;
        }

    }
}
