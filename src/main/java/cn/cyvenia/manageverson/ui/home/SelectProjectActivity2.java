/*
 * Screen that loads a paged list of work sites for the org code passed in its intent and shows it
 * in an expandable list. A search keyword filters the shown list, and tapping a child entry stores
 * that entry in ShareDataUtils and closes the screen. Three lists work together. mSelectProjects
 * is the one handed to the adapter and shown, mSelectProjectCopys keeps every row loaded so far,
 * and seek holds the keyword currently applied. The page field is shared by the refresh and
 * load-more listeners and by the network callback, which reads it to decide between replacing rows
 * and appending them. onActivityStart binds views before creating the adapter, and creates the
 * adapter before the first request.
 */
package cn.cyvenia.manageverson.ui.home;

import android.os.Bundle;
import android.os.Message;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.bean.SelectProject;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.tree.SelectProjectAdapter;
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

public class SelectProjectActivity2 extends BaseActivity implements TextView.OnEditorActionListener {
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_selectproject)
    ExpandableListView lv_selectproject;
    @Bind(R.id.et_selectproject_seek)
    EditText et_selectproject_seek;
    @Bind(R.id.iv_selectproject_seek)
    ImageView iv_selectproject_seek;
    String orgcode;
    private String TAG = getClass().getSimpleName();
    private SelectProjectAdapter mAdapter;
    private ArrayList<SelectProject> mSelectProjects = new ArrayList<>();
    private ArrayList<SelectProject> mSelectProjectCopys = new ArrayList<>();
    private ArrayList<SelectProject> mSelectProjectSeeks = new ArrayList<>();
    private LoadingDialog mDialog;
    int page = 1;//刷新
    /** The text of the search the list shows, "" while it shows every loaded row. */
    String seek = "";

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding must come first, because initview and the listeners use these fields.
        ButterKnife.bind(this);
        orgcode = getIntent().getStringExtra("orgcode");
        initview();
        initlistener();
        // The dialog is created before the first getHttpData call, so the initial load shows it.
        mDialog = new LoadingDialog(this, "正在加载...");
        getHttpData(page);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG, "setOnRefreshListener");
                // Resetting to 1 makes the success callback replace both lists and clear the
                // search, rather than append.
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and the callback reads this field. On
                // failure, or when success is false, the page is stepped back.
                page++;
                getHttpData(page);
                Log.e(TAG, "setOnLoadmoreListener");
            }
        });
        MyApplication.getInstance().addActivity(this);
        iv_selectproject_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the emptiness check trims the keyword. Matching uses contains with the raw
                // text, so leading or trailing spaces must match too, and case matters.
                String keyword = et_selectproject_seek.getText().toString();
                if (!keyword.trim().isEmpty()) {
                    mSelectProjectSeeks = new ArrayList<>();
                    // Filtering starts from mSelectProjectCopys, not from the shown list, so a new
                    // keyword can bring back rows an earlier search hid.
                    for (int i = 0; i < mSelectProjectCopys.size(); i++) {
                        SelectProject selectProject = mSelectProjectCopys.get(i);
                        if (selectProject.getDEPARTNAME().contains(keyword)) {
                            mSelectProjectSeeks.add(selectProject);
                        }
                    }
                    // The shown list is refilled in place, so it stays the same object that
                    // initview passed to the adapter.
                    mSelectProjects.clear();
                    mSelectProjects.addAll(mSelectProjectSeeks);
                    // Storing the keyword lets later load-more pages be filtered the same way.
                    seek = keyword;
                    mAdapter.notifyDataSetChanged();
                    lv_selectproject.requestLayout();
                } else {
                    Toast.makeText(SelectProjectActivity2.this, "请输入搜索数据", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The keyboard's search action runs the same filtering, in onEditorAction.
        et_selectproject_seek.setOnEditorActionListener(this);
    }

    private void initlistener() {
        //设置CHild布局的监听事件
        lv_selectproject.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.e(TAG, "setOnChildClickListener,groupPosition:" + groupPosition + ",childPosition:" + childPosition);
                SpUtils.putBoolean(SelectProjectActivity2.this, "fromtiaozhuan", true);
                // groupPosition indexes the shown, possibly filtered, list, and childPosition
                // indexes that group's NEXTLEVEL entries.
                SelectProject.NextLevel nextLevel = mSelectProjects.get(groupPosition).getNEXTLEVEL().get(childPosition);
                // The chosen entry is copied into static fields before the screen closes. The id
                // goes into both orgid and orgid4, and the code into both orgcode and orgcode4.
                ShareDataUtils.orgid = nextLevel.getID();
                ShareDataUtils.orgid4 = nextLevel.getID();
                ShareDataUtils.orgcode = nextLevel.getORG_CODE();
                ShareDataUtils.orgcode4 = nextLevel.getORG_CODE();
                ShareDataUtils.projectname = nextLevel.getDEPARTNAME();
                ShareDataUtils.JUDGE = nextLevel.getJUDGE();
                finish();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * The parameter is what goes into the request. The callbacks read the field
     * SelectProjectActivity2.this.page instead.
     */
    private void getHttpData(int page) {
        if (IsInternet.isNetworkAvalible(this)) {
            String URL = Constant.Comm + Constant.SWITCH_WORKPLACE;
            Map<String, String> info = new HashMap<>();
            info.put("accountid", MyApplication.loginbean.userid);
            info.put("sessionid", MyApplication.loginbean.sessionid);
            info.put("page", "" + page);
            info.put("orgcode", orgcode);
            baseLog(TAG, "请求执行");
            if (mDialog != null) {
                mDialog.show();
            }
            // The TypeToken gives the full generic type, BaseBean<List<SelectProject>>, for the
            // response. This is why bean.data can be cast to a list below.
            OkHttp.getInstance().postAsyncT(this, URL, info, new TypeToken<BaseBean<List<SelectProject>>>() {
                    }, new OkHttp.DataCallBackT() {
                        @Override
                        public void requestFailureT(Request request, IOException e) {
                            baseLog(TAG, "请求失败");
                            // Both indicators are stopped on failure and on success, whichever
                            // gesture started the request. A failed load-more gives its page
                            // back, so the next one asks for it again.
                            if (SelectProjectActivity2.this.page > 1) SelectProjectActivity2.this.page--;
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            if (mDialog != null) {
                                mDialog.close();
                            }
                        }

                        @Override
                        public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
                            // Both indicators and the dialog are closed before the result is
                            // checked, so they end whatever the outcome.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            if (mDialog != null) {
                                mDialog.close();
                            }
                            // When success is false, only the indicators and dialog are closed, the
                            // lists stay as they were and a load-more gives its page back.
                            if (bean.success) {
                                List<SelectProject> mselectprojects = (List<SelectProject>) bean.data;
                                if (SelectProjectActivity2.this.page == 1) {
                                    mSelectProjects.clear();
                                    mSelectProjects.addAll(mselectprojects);
                                    mSelectProjectCopys.clear();
                                    mSelectProjectCopys.addAll(mselectprojects);
                                    // The search is cleared because a page-1 load shows every row,
                                    // even if the edit text still holds a keyword.
                                    seek = "";
                                    // Message 1 is handled in updateUiWithHandlerMessage, which
                                    // notifies the adapter.
                                    Message message = new Message();
                                    message.what = 1;
                                    mMyHandler.sendMessage(message);
                                } else {
                                    // This uses integer division. With 10 rows held and page 2, 10
                                    // / 10 = 1 < 2, so the page is appended. With 20 rows and page
                                    // 2, 2 is not below 2 and the new rows are not added. All loaded
                                    // rows count; the list shown takes those that match its search.
                                    if (mSelectProjectCopys.size() / 10 < SelectProjectActivity2.this.page) {
                                        //需要加载
                                        for (SelectProject selectProject : mselectprojects) {
                                            // When seek is "", contains is true for every name, so
                                            // every new row is shown.
                                            if (selectProject.getDEPARTNAME().contains(seek)) mSelectProjects.add(selectProject);
                                        }
                                        // Every new row goes into the copies, including rows the
                                        // search hides, so a later search can find them.
                                        mSelectProjectCopys.addAll(mselectprojects);
                                    }
                                    // The message is sent even when the size check skipped the
                                    // append, which just redraws the current rows.
                                    Message message = new Message();
                                    message.what = 1;
                                    mMyHandler.sendMessage(message);
                                }
                            } else if (SelectProjectActivity2.this.page > 1) SelectProjectActivity2.this.page--;
                        }
                    });
        } else {
            // Without a network no request is made, and the same cleanup as a failure runs here:
            // page given back, indicators and dialog closed.
            baseToast("网络不可用,请检查网络");
            if (SelectProjectActivity2.this.page > 1) SelectProjectActivity2.this.page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (mDialog != null) {
                mDialog.close();
            }
        }

    }

    private void initview() {
        // The adapter is built on mSelectProjects, which is why every later change refills that
        // list rather than replacing it.
        mAdapter = new SelectProjectAdapter(this, mSelectProjects);
        lv_selectproject.setAdapter(mAdapter);
    }

    /**
     * The title, layout, animations and status-bar color are supplied to BaseActivity through
     * these overrides.
     */
    @Override
    protected String setToolBarTitle() {
        return "切换工地";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_selectproject;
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
        // Only message 1 is acted on, and any other value is ignored.
        switch (msg.what) {
            case 1:
                if (mSelectProjects != null) {
                    mAdapter.notifyDataSetChanged();
                    lv_selectproject.requestLayout();
                }
                break;
        }
    }

    //软键盘按钮的 回车键 被点击时 方法会被调用
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH returns true. Other editor actions return false, leaving them to
        // the default handling.
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            result = true;
            String keyword = et_selectproject_seek.getText().toString();
            if (!keyword.trim().isEmpty()) {
                // The keyword is matched exactly as in the search icon's click listener, against
                // every loaded row.
                mSelectProjectSeeks = new ArrayList<>();
                for (int i = 0; i < mSelectProjectCopys.size(); i++) {
                    SelectProject selectProject = mSelectProjectCopys.get(i);
                    if (selectProject.getDEPARTNAME().contains(keyword)) {
                        mSelectProjectSeeks.add(selectProject);
                    }
                }
                mSelectProjects.clear();
                mSelectProjects.addAll(mSelectProjectSeeks);
                seek = keyword;
                mAdapter.notifyDataSetChanged();
                lv_selectproject.requestLayout();
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) et_selectproject_seek.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                Toast.makeText(this, "请输入搜索数据", Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
}
