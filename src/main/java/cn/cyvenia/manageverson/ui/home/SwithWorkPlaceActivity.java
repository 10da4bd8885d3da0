/*
 * Lists work sites fetched page by page with a POST request, with pull-to-refresh, load-more and a
 * keyword search on DEPARTNAME. Every loaded row goes into mSwitchWorkPlaceCopys. The adapter and
 * the click listener both read mSwitchWorkPlaces, which holds the rows that match the current
 * search, kept in seek. getHttpData sends the page field, and its callbacks change both lists and
 * roll back page when a request fails. Tapping a row either stores that row in ShareDataUtils and
 * starts MainActivity, or opens WorkPlaceDetailActivity with the row's org code. onActivityStart
 * binds the views and builds the list and adapter before it sends the first request.
 */
package cn.cyvenia.manageverson.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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

//切换工地
public class SwithWorkPlaceActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Filled by ButterKnife.bind in onActivityStart, like the other two bound fields, and null
     * until then.
     */
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Found with findViewById in initview, not bound; initlistener and the search handlers need it
     * set first.
     */
    private ListView mList;
    @Bind(R.id.et_swithworkplace_seek)
    EditText et_swithworkplace_seek;
    @Bind(R.id.iv_swithworkplace_seek)
    ImageView iv_swithworkplace_seek;

    /**
     * Created after the views are set up but before the first getHttpData, so the first request
     * shows it; getHttpData still checks for null.
     */
    private LoadingDialog mDialog;
    private String TAG = "SwithWorkPlaceActivity";
    /**
     * The rows on screen; the adapter counts and draws them and item clicks index into them by
     * position.
     */
    private List<SwitchWorkPlace> mSwitchWorkPlaces = new ArrayList<>();
    /**
     * Every row loaded so far, in load order; searches filter this list, and its size decides
     * whether a later page is appended.
     */
    private List<SwitchWorkPlace> mSwitchWorkPlaceCopys = new ArrayList<>();
    /**
     * Rebuilt on each search, then copied into mSwitchWorkPlaces.
     */
    private List<SwitchWorkPlace> mSwitchWorkPlaceSeeks = new ArrayList<>();

    private String[] mData1;
    private String[] mData2;
    private String[] mData3;
    private MyAdapter mAdapter;
    /**
     * The page last asked for. It is 1 on start and on refresh, and load-more raises it.
     */
    int page = 1;
    /** The text of the search the list shows, "" while it shows every loaded row. */
    String seek = "";

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // initview must run before initlistener, which sets the item click listener on mList.
        ButterKnife.bind(this);
        initdata();
        initview();
        initlistener();
        mDialog = new LoadingDialog(this, "正在加载...");

        // Runs with page 1, so its success replaces both lists.
        getHttpData(page);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG, "setOnRefreshListener");
                // Refresh restarts from page 1. Load-more increments page before requesting, and
                // a failed one takes it back.
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The request reads this field in its callbacks, so the page is raised before
                // getHttpData runs.
                page = page + 1;
                getHttpData(page);
                Log.e(TAG, "setOnLoadmoreListener");
            }
        });
        MyApplication.getInstance().addActivity(this);
        //搜索按钮的点击事件
        iv_swithworkplace_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the emptiness check trims the keyword. The match uses it as typed, so " 一期"
                // with its leading space matches only names that contain that space.
                String keyword = et_swithworkplace_seek.getText().toString();
                if (!keyword.trim().isEmpty()) {
                    //全部数据中的条目
                    mSwitchWorkPlaceSeeks = new ArrayList<>();
                    for (int i = 0; i < mSwitchWorkPlaceCopys.size(); i++) {
                        SwitchWorkPlace switchWorkPlace = mSwitchWorkPlaceCopys.get(i);
                        if (switchWorkPlace.getDEPARTNAME().contains(keyword)) {
                            mSwitchWorkPlaceSeeks.add(switchWorkPlace);
                        }

                    }
                    mSwitchWorkPlaces.clear();
                    mSwitchWorkPlaces.addAll(mSwitchWorkPlaceSeeks);
                    seek = keyword;
                    mAdapter.notifyDataSetChanged();
                    mList.requestLayout();

                } else {
                    Toast.makeText(SwithWorkPlaceActivity.this, "请输入搜索数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //搜素输入框的点击事件
        et_swithworkplace_seek.setOnEditorActionListener(this);
    }

    private void initlistener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read from mSwitchWorkPlaces by position, so a tap on a filtered list
                // picks the row that is shown. JUDGE "0" together with choogeFunction 1 stores the
                // row's ID, ORG_CODE, DEPARTNAME and JUDGE in ShareDataUtils and starts
                // MainActivity. Every other case opens the detail screen.
                if (mSwitchWorkPlaces.get(position).getJUDGE().equals("0")) {
                    if (ShareDataUtils.choogeFunction == 1) {
                        // The flag is saved before MyApplication's exit() is called, and the
                        // ShareDataUtils values are set before MainActivity is started.
                        SpUtils.putBoolean(SwithWorkPlaceActivity.this, "fromtiaozhuan", true);
                        MyApplication.getInstance().exit();
                        Intent intent = new Intent(SwithWorkPlaceActivity.this, MainActivity.class);

                        ShareDataUtils.orgid = mSwitchWorkPlaces.get(position).getID();
                        ShareDataUtils.orgid4 = mSwitchWorkPlaces.get(position).getID();
                        ShareDataUtils.orgcode = mSwitchWorkPlaces.get(position).getORG_CODE();
                        ShareDataUtils.orgcode4 = mSwitchWorkPlaces.get(position).getORG_CODE();
                        ShareDataUtils.projectname = mSwitchWorkPlaces.get(position).getDEPARTNAME();
                        ShareDataUtils.JUDGE = mSwitchWorkPlaces.get(position).getJUDGE();
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(SwithWorkPlaceActivity.this, WorkPlaceDetailActivity.class);
                        intent.putExtra("orgcode", mSwitchWorkPlaces.get(position).getORG_CODE());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        if (ShareDataUtils.choogeFunction != 1) {
                            MyApplication.getInstance().exit();
                        }
                    }
                } else {
                    // Whatever choogeFunction is, a row whose JUDGE is not "0" opens the detail
                    // screen with its org code; exit() runs only when choogeFunction is not 1.
                    Intent intent = new Intent(SwithWorkPlaceActivity.this, WorkPlaceDetailActivity.class);
                    intent.putExtra("orgcode", mSwitchWorkPlaces.get(position).getORG_CODE());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    if (ShareDataUtils.choogeFunction != 1) {
                        MyApplication.getInstance().exit();
                    }
                }


            }
        });
    }

    /**
     * The parameter hides the field. The callbacks read the field through
     * SwithWorkPlaceActivity.this.page, so they see its value when the response arrives.
     */
    private void getHttpData(int page) {
        if (IsInternet.isNetworkAvalible(this)) {
            String URL = Constant.Comm + Constant.SWITCH_WORKPLACE;
            Map<String, String> info = new HashMap<>();
            info.put("accountid", MyApplication.loginbean.userid);
            info.put("sessionid", MyApplication.loginbean.sessionid);
            // The page is sent as a decimal string, such as "3".
            info.put("page", page + "");
            baseLog(TAG, "请求执行");
            if (mDialog != null) {
                mDialog.show();
            }
            // The anonymous TypeToken subclass carries the full generic type, so the response can
            // be read as a BaseBean holding a list of SwitchWorkPlace.
            OkHttp.getInstance().postAsyncT(this, URL, info, new TypeToken<BaseBean<List<SwitchWorkPlace>>>() {
            }, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    baseLog(TAG, "请求失败");
                    // Both indicators are finished because the same callback serves refresh and
                    // load-more. A failed load-more gives its page back, so the next one asks for
                    // it again.
                    if (SwithWorkPlaceActivity.this.page > 1) SwithWorkPlaceActivity.this.page--;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    if (mDialog != null) {
                        mDialog.close();
                    }

                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
                    // The indicators and dialog are closed before bean.success is checked, so an
                    // unsuccessful answer also stops them.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    if (bean.success) {
                        // This unchecked cast depends on the TypeToken passed above.
                        List<SwitchWorkPlace> mswitchworkplaces = (List<SwitchWorkPlace>) bean.data;
                        //添加到总数据中
                        if (SwithWorkPlaceActivity.this.page == 1) {
                            mSwitchWorkPlaces.clear();
                            mSwitchWorkPlaces.addAll(mswitchworkplaces);
                            mSwitchWorkPlaceCopys.clear();
                            mSwitchWorkPlaceCopys.addAll(mswitchworkplaces);
                            seek = "";
                            //界面更新
                            Message message = new Message();
                            message.what = 1;
                            // The screen update goes through BaseActivity's mMyHandler, and
                            // message 1 is handled by updateUiWithHandlerMessage.
                            mMyHandler.sendMessage(message);
                        } else {
                            // Integer division treats every 10 loaded entries as one page. With 20
                            // entries and page 3, 20/10 = 2 < 3, so the page is appended. With 20
                            // entries and page 2, 2 < 2 is false, so a repeated page-2 response is
                            // dropped. All loaded entries count; the list shown takes those that
                            // match its search.
                            if (mSwitchWorkPlaceCopys.size()/10 < SwithWorkPlaceActivity.this.page) {
                                for (SwitchWorkPlace mswitchworkplace : mswitchworkplaces) {
                                    // Only rows that match the current search are shown.
                                    if (mswitchworkplace.getDEPARTNAME().contains(seek)) mSwitchWorkPlaces.add(mswitchworkplace);
                                }
                                // Every row of the page is kept, whether or not it matches the
                                // search.
                                mSwitchWorkPlaceCopys.addAll(mswitchworkplaces);
                            }
                            //界面更新
                            Message message = new Message();
                            message.what = 1;
                            mMyHandler.sendMessage(message);
                        }
                    } else if (SwithWorkPlaceActivity.this.page > 1) SwithWorkPlaceActivity.this.page--;
                }
            });
        } else {
            // Without a network no request is sent. The page rollback and the closing of the
            // indicators and dialog match the failure callback.
            baseToast("网络不可用,请检查网络");
            if (SwithWorkPlaceActivity.this.page > 1) SwithWorkPlaceActivity.this.page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }

    private void initview() {
        mList = (ListView) findViewById(R.id.list_switchworkplace);
        // The adapter reads mSwitchWorkPlaces directly, so any change to that list must be
        // followed by notifyDataSetChanged.
        mAdapter = new MyAdapter();
        mList.setAdapter(mAdapter);
    }

    private void initdata() {
        mData1 = new String[]{"河南分公司", "郑州分公司"};

        mData2 = new String[]{"河南漯河一期工程", "河南漯河二期工程"};


        mData3 = new String[]{"郑州一期工程", "郑州二期工程", "郑州三期工程"};

    }

    /**
     * These overrides return the toolbar title, layout resource, animations and status bar color
     * that BaseActivity asks for.
     */
    @Override
    protected String setToolBarTitle() {
        return "切换工地";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_switchworkplace;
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
        // Only message 1 is handled; any other what value is ignored.
        switch (msg.what) {

            case 1:
                if (mSwitchWorkPlaces != null) {
                    mAdapter.notifyDataSetChanged();
                    mList.requestLayout();
                }
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is consumed even when the keyword is empty, which shows a toast
        // instead. Any other action returns false, so the editor handles it itself.
        boolean isHandle = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = et_swithworkplace_seek.getText().toString();
            if (!keyword.trim().isEmpty()) {
                //全部数据中的条目
                mSwitchWorkPlaceSeeks = new ArrayList<>();
                for (int i = 0; i < mSwitchWorkPlaceCopys.size(); i++) {
                    SwitchWorkPlace switchWorkPlace = mSwitchWorkPlaceCopys.get(i);
                    if (switchWorkPlace.getDEPARTNAME().contains(keyword)) {
                        mSwitchWorkPlaceSeeks.add(switchWorkPlace);
                    }

                }
                mSwitchWorkPlaces.clear();
                mSwitchWorkPlaces.addAll(mSwitchWorkPlaceSeeks);
                seek = keyword;
                mAdapter.notifyDataSetChanged();
                mList.requestLayout();

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) et_swithworkplace_seek.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                isHandle = true;
            } else {
                Toast.makeText(SwithWorkPlaceActivity.this, "请输入搜索数据", Toast.LENGTH_SHORT).show();
                isHandle = true;
            }


        } else {
            isHandle = false;
        }

        return isHandle;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is the number of rows on screen, so a search that matches nothing shows an
            // empty list.
            return mSwitchWorkPlaces != null ? mSwitchWorkPlaces.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position. The click listener does not use them
            // and reads the row from mSwitchWorkPlaces.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // a new item view is always inflated; recycled views are not reused
            if (true) {
                holder = new ViewHolder();
                convertView = View.inflate(SwithWorkPlaceActivity.this, R.layout.listitem_switchworkplace_item1, null);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.list_switchworkplace_image);
                holder.mTextView = (TextView) convertView.findViewById(R.id.list_switchworkplace_textview);
                holder.mlistlinerout = (LinearLayout) convertView.findViewById(R.id.list_linerout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the row's DEPARTNAME is written into the item view.
            holder.mTextView.setText(mSwitchWorkPlaces.get(position).getDEPARTNAME());
            return convertView;
        }

        /**
         * Stored as the item view's tag after the views are found in the inflated layout.
         */
        class ViewHolder {

            TextView mTextView;
            ImageView mImageView;
            ListView mListView;
            LinearLayout mlistlinerout;
        }
    }

}
