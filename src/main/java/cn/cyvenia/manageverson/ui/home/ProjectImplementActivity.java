/*
 * Shows a paged list of in-construction projects for one organisation, with header counters.
 * onActivityStart reads the organisation code and project count from the Intent, requests page 1,
 * and wires pull-to-refresh and load-more to getHttpData. Responses come back through
 * requestSuccessT or requestFailureT, which close the loading dialog, end both refresh animations,
 * and then replace or extend projectImplements before MyAdapter redraws. The page field is shared
 * state: gestures move it before a request, and the callbacks read it to choose between replacing
 * and appending, or roll it back.
 */
package cn.cyvenia.manageverson.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.bean.ProjectImplement;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.IsInternet;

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
 * 在施项目列表
 */
public class ProjectImplementActivity extends BaseActivity implements OkHttp.DataCallBackT {

    private static final String TAG = "ProjectImplementActiv";

    @Bind(R.id.lv_project_implement)
    ListView lv_project_implement;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @Bind(R.id.tv_approachnum)
    TextView tv_approachnum;
    @Bind(R.id.tv_cumulativenum)
    TextView tv_cumulativenum;
    @Bind(R.id.tv_nowsum)
    TextView tv_nowsum;

    private LoadingDialog mDialog;

    MyAdapter adapter;
    /**
     * Holds the rows of the list view and is read directly by MyAdapter; only requestSuccessT
     * changes it, each time followed by notifyDataSetChanged.
     */
    private List<ProjectImplement.ProjectImplementBean> projectImplements = new ArrayList<>();
    ProjectImplement projectimplement;


    /**
     * Holds the last page asked for, starting at 1; refresh resets it to 1 and load-more
     * increments it.
     */
    int page =1;
    int projectnum;

    /**
     * Sent as orgcode with every request; it is overwritten by the Intent extra, so it becomes
     * null if that extra is missing.
     */
    String orgcode="";

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing "projectnum" extra gives 0, so the title reads 在施项目(0).
        projectnum = intent.getIntExtra("projectnum",0);
        orgcode = intent.getStringExtra("orgcode");

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        if (toolbar_title != null) {
            toolbar_title.setText(setToolBarTitle());
        }

        mDialog = new LoadingDialog(this,"正在加载...");
        // The first page is requested before the network check, so it goes out either way; the
        // dialog is shown only when a network is reported available.
        getHttpData(page);

        if(IsInternet.isNetworkAvalible(this)){
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            Toast.makeText(ProjectImplementActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
               mDialog.close();
            }
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG,"setOnRefreshListener");
                // A refresh always restarts at page 1, so requestSuccessT clears the list instead
                // of appending.
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                    // The field is bumped before the request because requestSuccessT reads the
                    // field, not the argument, to choose between replacing and appending. A
                    // failed request takes it back.
                    page++;
                    getHttpData(page);
                    Log.e(TAG,"setOnLoadmoreListener");
            }
        });

        adapter = new MyAdapter(this);
        lv_project_implement.setAdapter(adapter);
    }
    /**
     * The parameter, not the field, sets the page number sent. The URL is Constant.Comm followed
     * by Constant.MANAGERPROJECT, and the reply is parsed as BaseBean<ProjectImplement> and
     * delivered to this activity's callbacks.
     */
    public void getHttpData(int page){
        Map<String, String> params = new HashMap<>();
        params.put("orgcode", orgcode);
        params.put("page",""+page);
        params.put("accountid", MyApplication.loginbean.userid);
        // Concatenating with "" turns a null session id into the text "null" instead of a null map
        // value.
        params.put("sessionid",""+ MyApplication.loginbean.sessionid);
        OkHttp.postAsyncT(this, Constant.Comm+Constant.MANAGERPROJECT,params,new TypeToken<BaseBean<ProjectImplement>> (){},this);
    }
    @Override
    protected String setToolBarTitle() {
        // For a projectnum of 12, this gives 在施项目(12).
        return "在施项目("+projectnum+")";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_project_implement;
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
        return R.color.biaoti;
    }

    /**
     * Both refresh and load-more are finished here because either gesture may have started the
     * request. A failed load-more gives its page back, so the next one asks for it again.
     */
    @Override
    public void requestFailureT(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();
        }
        if (page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * Runs for every reply, whether first page or later. When the success flag is false, a
     * load-more page is given back just as on failure.
     */
    @Override
    public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if(bean.success) {
            projectimplement = (ProjectImplement)bean.data;
            List<ProjectImplement.ProjectImplementBean> projectImplementBeans = projectimplement.PROJECT;


            // A counter is updated only when its text parses as a number above zero; "0" or
            // non-numeric text leaves the previous label, and the parse error is only printed.
            try {
                int approachnum = Integer.parseInt(projectimplement.APPROACHNUM);
                if(approachnum>0){
                    tv_approachnum.setText(projectimplement.APPROACHNUM);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                int cumulativenum = Integer.parseInt(projectimplement.CUMULATIVENUM);
                if(cumulativenum>0){
                    tv_cumulativenum.setText(projectimplement.CUMULATIVENUM);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            tv_nowsum.setText(projectimplement.NOWSUM);


            if (page == 1) {
                projectImplements.clear();
                projectImplements.addAll(projectImplementBeans);
            } else { //加载更多
                // Keeps the same page from being appended twice, assuming ten rows per page. With
                // 10 rows and page 2, 10/10 = 1 < 2, so the rows are added; with 20 rows and page
                // 2, 2 < 2 fails and they are skipped.
                if (projectImplements.size() / 10 < page) {
                    projectImplements.addAll(projectImplementBeans);
                }
            }

            adapter.notifyDataSetChanged();
        } else if (page > 1) {
            page--;
        }
    }


    /**
     * As an inner class, it reads the activity's projectImplements directly, and the row count is
     * that list's size.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return projectImplements.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag, so the four view lookups happen
            // only when a row is first inflated.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.project_implement_item, parent, false);
                viewHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
                viewHolder.tv_project_nowsumpeople = (TextView) convertView.findViewById(R.id.tv_project_nowsumpeople);
                viewHolder.tv_project_thedaypeople = (TextView) convertView.findViewById(R.id.tv_project_thedaypeople);
                viewHolder.tv_project_registerednumber = (TextView) convertView.findViewById(R.id.tv_project_registerednumber);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ProjectImplement.ProjectImplementBean projectImplementBean = projectImplements.get(position);
            viewHolder.tv_project_name.setText(projectImplementBean.DEPARTNAME);
            // The three counts are wrapped in parentheses, so a value of 5 shows as (5).
            viewHolder.tv_project_nowsumpeople.setText("("+projectImplementBean.NOWSUMPEOPLE+")");
            viewHolder.tv_project_thedaypeople.setText("("+projectImplementBean.THEDAYPEOPLE+")");
            viewHolder.tv_project_registerednumber.setText("("+projectImplementBean.REGISTEREDNUMBER+")");
            return convertView;
        }
    }
    /**
     * Caches one row's four text views; getView stores it as the row view's tag.
     */
    class ViewHolder {
        TextView tv_project_name;
        TextView tv_project_nowsumpeople;
        TextView tv_project_thedaypeople;
        TextView tv_project_registerednumber;
    }
}
