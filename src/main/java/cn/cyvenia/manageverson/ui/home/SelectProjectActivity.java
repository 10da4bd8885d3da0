/*
 * Lists the organisations under the org code passed in the intent, loads them from the server a
 * page at a time, and lets the user pick one. getHttpData posts the page request, and its callback
 * either replaces or extends two lists: mSelectProjects, which the adapter shows, and
 * mSelectProjectCopys, which keeps every loaded row. The callback then sends message 1, the case
 * updateUiWithHandlerMessage answers by redrawing the list. Pull-to-refresh resets page to 1 and
 * load-more advances it, and each failed path hands the advanced page back. The search button and
 * the keyboard's search key filter the kept rows by name without a request, and the search text
 * kept in seek also filters later pages. Tapping a row with children opens this screen again for
 * that child, and tapping a leaf stores it as the current selection; either way this screen
 * finishes.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.adapter.SelectProjectListAdapter;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.bean.SelectProject;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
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
 * 选择当前项目(工地)的 Activity
 */

public class SelectProjectActivity extends BaseActivity implements TextView.OnEditorActionListener{
    private String TAG = getClass().getSimpleName();
    /**
     * Shown before each request and closed on every outcome: failure, response, or no network.
     */
    private LoadingDialog mDialog;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_selectproject)
    ListView lv_selectproject;
    @Bind(R.id.et_selectproject_seek) EditText et_selectproject_seek;
    @Bind(R.id.iv_selectproject_seek) ImageView iv_selectproject_seek;
    private SelectProjectListAdapter mAdapter;

    /**
     * The adapter is built on this very list, so it is only changed in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<SelectProject> mSelectProjects=new ArrayList<>();
    //数据备份
    private ArrayList<SelectProject> mSelectProjectCopys=new ArrayList<>();
    /**
     * Rebuilt from scratch on each search and copied into mSelectProjects, so it holds only the
     * matches of the latest search.
     */
    private ArrayList<SelectProject> mSelectProjectSeeks=new ArrayList<>();


    String orgcode;
    /**
     * One-based page number of the last request; the first load and each refresh use 1.
     */
    int page=1;
    /** The text of the search the list shows, "" while it shows every loaded row. */
    String seek="";
    /**
     * bind must run first because initview and initlistener use the bound list view, and orgcode
     * and mDialog are set before the first getHttpData because the request sends orgcode and shows
     * the dialog.
     */
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initview();
        initlistener();
        orgcode = getIntent().getStringExtra("orgcode");
        mDialog= new LoadingDialog(this, "正在加载...");
        getHttpData(page);
        // A refresh sets page back to 1, so its response replaces both lists and clears the
        // search.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG, "setOnRefreshListener");
                page = 1;
                getHttpData(page);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so the request asks for it; each failure
                // path steps it back down.
                page++;
                getHttpData(page);
                Log.e(TAG, "setOnLoadmoreListener");
            }
        });
        MyApplication.getInstance().addActivity(this);
        iv_selectproject_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs over mSelectProjectCopys, every loaded row, not the list on
                // screen, so a new search can widen an earlier one. The keyword is tested
                // untrimmed with a case-sensitive contains, so "a b" matches only names holding
                // that exact text.
                String keyword = et_selectproject_seek.getText().toString();
                if (!keyword.trim().isEmpty()){
                    mSelectProjectSeeks=new ArrayList<>();
                    for (int i=0;i<mSelectProjectCopys.size();i++){
                        SelectProject selectProject = mSelectProjectCopys.get(i);
                        if (selectProject.getDEPARTNAME().contains(keyword)){
                            mSelectProjectSeeks.add(selectProject);
                        }
                    }
                    mSelectProjects.clear();
                    mSelectProjects.addAll(mSelectProjectSeeks);
                    // Kept so pages loaded later are filtered by the same text.
                    seek=keyword;
                    mAdapter.notifyDataSetChanged();
                    lv_selectproject.requestLayout();
                }else
                {
                    Toast.makeText(SelectProjectActivity.this,"请输入搜索数据",Toast.LENGTH_SHORT).show();
                }
            }
        });
        et_selectproject_seek.setOnEditorActionListener(this);
    }

    /**
     * position indexes mSelectProjects, the same list the adapter shows, so a filtered list still
     * maps taps to the right row. A row with children restarts this screen for the child's org
     * code and finishes this one, so Back skips over it. A leaf writes its id, code, name and
     * JUDGE into ShareDataUtils, sets the "fromtiaozhuan" preference and finishes.
     */
    private void initlistener() {
        lv_selectproject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectProject selectProject=mSelectProjects.get(position);
                if (selectProject.getNEXTLEVEL().size()>0)
                {
                    Intent intent = new Intent(SelectProjectActivity.this, SelectProjectActivity.class);
                    intent.putExtra("orgcode", selectProject.getORG_CODE());
                    startActivity(intent);
                    finish();
                }else {
                    SpUtils.putBoolean(SelectProjectActivity.this,"fromtiaozhuan",true);
                    ShareDataUtils.orgid=selectProject.getID();
                    ShareDataUtils.orgid4=selectProject.getID();
                    ShareDataUtils.orgcode=selectProject.getORG_CODE();
                    ShareDataUtils.orgcode4=selectProject.getORG_CODE();
                    ShareDataUtils.projectname=selectProject.getDEPARTNAME();
                    ShareDataUtils.JUDGE=selectProject.getJUDGE();
                    finish();
                }
            }
        });
    }

    /**
     * Sends the logged-in user's account and session ids with orgcode and the page number as a
     * POST; the callback runs the list updates described below.
     */
    private void getHttpData(int pageNum) {
        // Without a network, no request is sent: a toast is shown, the spinners stop and a
        // load-more gives its page back.
        if (IsInternet.isNetworkAvalible(this)) {
            String URL = Constant.Comm+Constant.SWITCH_WORKPLACE;
            Map<String, String> info = new HashMap<>();
            info.put("accountid", MyApplication.loginbean.userid);
            info.put("sessionid", MyApplication.loginbean.sessionid);
            info.put("orgcode", orgcode);
            // The page goes as a decimal string, so page 3 is sent as "3".
            info.put("page", "" + pageNum);
            baseLog(TAG, "orgcode:" + orgcode);
            if(mDialog!=null)mDialog.show();

            OkHttp.getInstance().postAsyncT(this,URL

                    ,info
                    , new TypeToken<BaseBean<List<SelectProject>>>(){},
                    new OkHttp.DataCallBackT() {

                        @Override
                        public void requestFailureT(Request request, IOException e) {
                            baseLog(TAG, "请求失败");
                            // Both finish calls run because either a pull-to-refresh or a
                            // load-more may have started this request. A failed load-more gives
                            // its page back, so the next one asks for it again.
                            if (page > 1) page--;
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            if(mDialog!=null)mDialog.close();
                        }

                        @Override
                        public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
                            // The spinners and dialog stop before success is checked, so a
                            // response with success false stops them too.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            if(mDialog!=null)mDialog.close();

                           if (bean.success)
                           {
                               List<SelectProject> mselectprojects=(List<SelectProject>) bean.data;
                               // Page 1 replaces both lists and clears seek, so a refresh drops
                               // any search and shows only the new first page.
                               if (page==1) {
                                   mSelectProjects.clear();
                                   mSelectProjects.addAll(mselectprojects);
                                   mSelectProjectCopys.clear();
                                   mSelectProjectCopys.addAll(mselectprojects);
                                   seek = "";
                                   Message message = new Message();
                                   message.what = 1;
                                   mMyHandler.sendMessage(message);
                               }else {
                                   //已加载条数(每页10条)不足当前页时才追加
                                   // All loaded rows count; the list shown takes those that match
                                   // its search.
                                   if (mSelectProjectCopys.size() / 10 < page) {
                                       for (SelectProject selectProject : mselectprojects) {
                                           // Only rows matching the current search reach the
                                           // screen, while every row goes to the kept copy; while
                                           // no search is active every row passes.
                                           if (selectProject.getDEPARTNAME().contains(seek)) mSelectProjects.add(selectProject);
                                       }
                                       mSelectProjectCopys.addAll(mselectprojects);
                                   }
                                   Message message = new Message();
                                   message.what = 1;
                                   mMyHandler.sendMessage(message);
                               }
                           } else if (page > 1) page--;
                        }
                    });
        } else {
            baseToast("网络不可用,请检查网络");
            if (page > 1) page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if(mDialog!=null)mDialog.close();
        }
    }

    /**
     * The adapter gets mSelectProjects itself, so changing that list and calling
     * notifyDataSetChanged is all a redraw needs.
     */
    private void initview() {
        mAdapter=new SelectProjectListAdapter(this,mSelectProjects);
        lv_selectproject.setAdapter(mAdapter);
    }

    @Override
    protected String setToolBarTitle() {
        return "切换工地";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_selectproject_list;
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

    /**
     * Only message 1 is handled, which redraws the list after the callback has filled it; any
     * other message is ignored.
     */
    @Override
    protected void updateUiWithHandlerMessage(Message msg) {
        switch (msg.what)
        {
            case 1:
                if (mSelectProjects!=null)
                {
                    mAdapter.notifyDataSetChanged();
                    lv_selectproject.requestLayout();
                }
                break;
        }
    }

    /**
     * Handles only the keyboard's search action, running the same name filter as the search button
     * and then hiding the keyboard; any other action returns false and is left to the default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId)
        {
            case EditorInfo.IME_ACTION_SEARCH:
                    String keyword = et_selectproject_seek.getText().toString();
                    if (!keyword.trim().isEmpty()){
                        mSelectProjectSeeks=new ArrayList<>();
                        for (int i=0;i<mSelectProjectCopys.size();i++){
                            SelectProject selectProject = mSelectProjectCopys.get(i);
                            if (selectProject.getDEPARTNAME().contains(keyword)){
                                mSelectProjectSeeks.add(selectProject);
                            }
                        }
                        mSelectProjects.clear();
                        mSelectProjects.addAll(mSelectProjectSeeks);
                        seek=keyword;
                        mAdapter.notifyDataSetChanged();
                        lv_selectproject.requestLayout();
                        //隐藏输入法
                        InputMethodManager inputMethodManager=(InputMethodManager)et_selectproject_seek.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard through the window of the view that has focus, and
                        // only after a search that had text.
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }else
                    {
                        Toast.makeText(this,"请输入搜索数据",Toast.LENGTH_SHORT).show();
                    }
                    // The search action counts as handled even when the keyword is blank and only
                    // the toast is shown.
                    return  true;
            default:
                    return false;
        }
    }
}
