/*
 * Shows a paged, searchable expandable list of projects fetched from the server. Picking a child
 * entry stores its ids and name in ShareDataUtils static fields, then opens
 * VedioMonitoringDetailsActivity. mSelectProjects is the list given to the adapter and holds the
 * rows shown. mSelectProjectCopys holds every row loaded so far, and searches filter it into
 * mSelectProjects. getHttpData posts one page: page 1 replaces both lists and clears the search,
 * while later pages append. Both cases redraw through handler message 1.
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
import cn.cyvenia.manageverson.tree.VideoSelectProjectAdapter;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity;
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

public class VideoSelectProjectActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_selectproject)
    ExpandableListView lv_selectproject;

    @Bind(R.id.et_selectproject_seek)
    EditText et_selectproject_seek;
    @Bind(R.id.iv_selectproject_seek)
    ImageView iv_selectproject_seek;
    /**
     * Built in initview over mSelectProjects, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private VideoSelectProjectAdapter mAdapter;
      /**
       * Created after the views are bound and before the first request. The null checks cover any
       * call made before then.
       */
      private LoadingDialog mDialog;
      private String TAG=getClass().getSimpleName();
    /**
     * Changed only in place with clear, addAll and add, never reassigned, because this object is
     * the one handed to the adapter.
     */
    private ArrayList<SelectProject> mSelectProjects=new ArrayList<>();
    /**
     * Unfiltered items from every page loaded. Searches read it, and the load-more size check
     * counts it.
     */
    private ArrayList<SelectProject> mSelectProjectCopys=new ArrayList<>();
    /**
     * Rebuilt on each search, then copied into mSelectProjects.
     */
    private ArrayList<SelectProject> mSelectProjectSeeks=new ArrayList<>();
    /**
     * 1-based page to request. Refresh resets it to 1 and load-more increments it before the call;
     * a failed load-more takes it back.
     */
    int page=1;
    /** The text of the search the list shows, "" while it shows every loaded row. */
    String seek="";

    /**
     * ButterKnife.bind must run first, because every listener below reads the bound fields.
     */
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        //绑定ButterKnife框架
        ButterKnife.bind(this);
        //设置头箭头返回事件监听
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the details screen and finishes this one, instead of simply returning
                // to the previous activity.
                Intent intent=new Intent(VideoSelectProjectActivity.this,VedioMonitoringDetailsActivity.class);
                startActivity(intent);
                VideoSelectProjectActivity.this.finish();
            }
        });
        //初始化控件，绑定数据
        initview();
        //设置事件监听
        initlistener();
        mDialog = new LoadingDialog(VideoSelectProjectActivity.this, "正在加载...");

        //从网络获取数据
        getHttpData(page);
        //添加刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG,"setOnRefreshListener");
                // With page 1, the success handler replaces both lists and clears seek, so a
                // refresh also drops any active search.
                page=1;
                getHttpData(page);

            }
        });
        //添加加载监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request because the success and failure callbacks
                // read the field page, not the argument.
                page++;
                getHttpData(page);
                Log.e(TAG,"setOnLoadmoreListener");
            }
        });
        //添加到application中
        MyApplication.getInstance().addActivity(this);
        //添加搜索事件监听
        iv_selectproject_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is matched. Blank input only shows a toast and leaves the
                // list as it is.
                String keyword = et_selectproject_seek.getText().toString();
                if(!keyword.trim().isEmpty()){
                    //搜索操作
                    mSelectProjectSeeks = new ArrayList<SelectProject>();

                    for (int i = 0; i < mSelectProjectCopys.size(); i++) {
                        SelectProject selectProject = mSelectProjectCopys.get(i);
                        // A case-sensitive substring match on the group's name. Children are kept
                        // or dropped along with their group.
                        if(selectProject.getDEPARTNAME().contains(keyword)){
                            mSelectProjectSeeks.add(selectProject);
                        }
                    }
                    mSelectProjects.clear();
                    mSelectProjects.addAll(mSelectProjectSeeks);
                    // Stored so that pages loaded later by load-more are filtered by the same
                    // text.
                    seek=keyword;
                    mAdapter.notifyDataSetChanged();
                    lv_selectproject.requestLayout();

                }else {
                    Toast.makeText(VideoSelectProjectActivity.this, "请输入搜索数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Routes the keyboard's search key to onEditorAction, which repeats this filtering and
        // then hides the keyboard.
        et_selectproject_seek.setOnEditorActionListener(this);//软键盘搜索

    }

    private void initlistener() {
        //选项点击事件监听
       lv_selectproject.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
           @Override
           public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

               Log.e(TAG,"setOnChildClickListener,groupPosition:"+groupPosition+",childPosition:"+childPosition);
               //通过sp将fromtiaozhuan设置为true，表示已跳转
               SpUtils.putBoolean(VideoSelectProjectActivity.this,"fromtiaozhuan",true);
               Intent intent=new Intent(VideoSelectProjectActivity.this,VedioMonitoringDetailsActivity.class);

               // groupPosition indexes mSelectProjects, the possibly filtered list, so after a
               // search it refers to the row as shown.
               SelectProject.NextLevel nextLevel = mSelectProjects.get(groupPosition).getNEXTLEVEL().get(childPosition);
               //给到静态变量，全局使用
               ShareDataUtils.orgid=nextLevel.getID();
               ShareDataUtils.orgid4=nextLevel.getID();
               ShareDataUtils.orgcode=nextLevel.getORG_CODE();
               ShareDataUtils.orgcode4=nextLevel.getORG_CODE();
               ShareDataUtils.projectname=nextLevel.getDEPARTNAME();
               ShareDataUtils.JUDGE=nextLevel.getJUDGE();



               startActivity(intent);
               //结束该activity，这样按返回键不会倒流回来
               VideoSelectProjectActivity.this.finish();
               // Returning true marks the click as consumed.
               return true;
           }
       });

    }

    //从网络获取数据
    private void getHttpData(int pageNum) {
        // When offline, the else branch gives back the page and stops both indicators, just as a
        // failed request does.
        if (IsInternet.isNetworkAvalible(this)) {
            String URL= Constant.Comm+Constant.SWITCH_WORKPLACE;
            Map<String,String> info=new HashMap<>();
            info.put("accountid", MyApplication.loginbean.userid);
            info.put("sessionid",MyApplication.loginbean.sessionid);
            // The page goes as a decimal string. For example, 3 becomes "3".
            info.put("page",""+pageNum);
            baseLog(TAG,"请求执行");
            if (mDialog != null) mDialog.show();
            // The TypeToken gives the generic type of the response. The success callback receives
            // BaseBean<T>, and its data is cast to List<SelectProject> below.
            OkHttp.getInstance().postAsyncT(this, URL,info, new TypeToken<BaseBean<List<SelectProject>>>(){},new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    baseLog(TAG,"请求失败");
                    // One callback serves both refresh and load-more, so both indicators are
                    // finished whichever one started. A failed load-more gives its page back.
                    if (page > 1) page--;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    if(mDialog!=null)mDialog.close();
                }
                @Override
                public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {

                    // The indicators and the dialog are closed before bean.success is checked, so
                    // they stop even when the server reports failure.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    if(mDialog!=null)mDialog.close();

                    if (bean.success){
                        List<SelectProject> mselectprojects = (List<SelectProject>) bean.data;
                        // This tests the field page, which is the value when the response arrives.
                        if(page==1){

                            mSelectProjects.clear();
                            mSelectProjects.addAll(mselectprojects);
                            mSelectProjectCopys.clear();
                            mSelectProjectCopys.addAll(mselectprojects);
                            // The search box text is not cleared, but the list now shows every
                            // row.
                            seek="";
                            // what = 1 is the case updateUiWithHandlerMessage handles, by
                            // notifying the adapter and re-laying out the list.
                            Message message=new Message();
                            message.what=1;
                            mMyHandler.sendMessage(message);
                        }else {
                            // Assumes 10 items per page. With 10 loaded and page 2, 10/10=1<2, so
                            // the page is appended. If 20 are already loaded for page 2, 20/10=2
                            // and the page is skipped, so a page is not added twice. All loaded items
                            // count; the list shown takes those that match its search.
                            if(mSelectProjectCopys.size()/10<page){

                                for (SelectProject selectProject : mselectprojects) {
                                    // With seek "", contains is true for every name, so the whole
                                    // page is added. With seek "A", only names containing "A" are
                                    // added.
                                    if (selectProject.getDEPARTNAME().contains(seek)) mSelectProjects.add(selectProject);
                                }
                                mSelectProjectCopys.addAll(mselectprojects);
                            }
                            Message message=new Message();
                            message.what=1;
                            mMyHandler.sendMessage(message);
                        }
                    } else if (page > 1) page--;
            }});


        } else {
            baseToast("网络不可用,请检查网络");
            if (page > 1) page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if(mDialog!=null)mDialog.close();
        }
    }


    private void initview() {
        // The adapter must exist before getHttpData or a search calls notifyDataSetChanged on it.
        mAdapter = new VideoSelectProjectAdapter(this,mSelectProjects);
        lv_selectproject.setAdapter(mAdapter);
    }




    /**
     * This and the following overrides supply BaseActivity with the toolbar title, layout, enter
     * and exit animations and status bar colour.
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
    protected int getOutAnimator() {return R.anim.slide_right_out;}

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
        // Only what == 1 is handled. Other messages are ignored.
        switch (msg.what){
            case 1:
                if(mSelectProjects!=null){
                    mAdapter.notifyDataSetChanged();
                    lv_selectproject.requestLayout();
                }
                break;

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is handled. It returns true even for blank input, so the editor
        // skips its default action, while every other action returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = et_selectproject_seek.getText().toString();
            if(!keyword.trim().isEmpty()){
                //搜索操作
                mSelectProjectSeeks = new ArrayList<SelectProject>();

                for (int i = 0; i < mSelectProjectCopys.size(); i++) {
                    SelectProject selectProject = mSelectProjectCopys.get(i);
                    if(selectProject.getDEPARTNAME().contains(keyword)){
                        mSelectProjectSeeks.add(selectProject);
                    }
                }
                mSelectProjects.clear();
                mSelectProjects.addAll(mSelectProjectSeeks);
                seek=keyword;
                mAdapter.notifyDataSetChanged();
                lv_selectproject.requestLayout();
                //隐藏输入软键盘
                InputMethodManager imm = (InputMethodManager) et_selectproject_seek.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden through the focused view's window token, and only
                // after a non-blank search.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }else {
                Toast.makeText(this, "请输入搜索数据", Toast.LENGTH_SHORT).show();
            }
           handled=true;
        }
        return handled;

    }
}
