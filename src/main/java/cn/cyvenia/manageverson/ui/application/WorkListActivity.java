/*
 * Shows the work-order list and a statistics pie chart for the current organisation. On start, if
 * the network is up, it shows a loading dialog and requests the statistics. Whether that request
 * succeeds or fails, it then requests page 1 of the list, at 10 rows per page. Pull-to-refresh
 * resets page to 1 and load-more increments it, both through getHttpData. That method's callback
 * replaces or appends rows in WorkLists, which the adapter reads directly, and steps page back on
 * failure. Tapping a row opens its details; the toolbar text opens the create screen.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.WorkList;
import cn.cyvenia.manageverson.bean.WorkStatistics;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.tree.LeftCycleView;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.WorkStatisticsPieView;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;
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

import org.json.JSONObject;

public class WorkListActivity extends BaseActivity {
    /**
     * Tag for the Log.e calls that print each raw server response.
     */
    private String TAG=getClass().getSimpleName();
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_blacklist)
    ListView lv_blacklist;
    @Bind(R.id.tv_worktitle)
    TextView tv_worktitle;
    @Bind(R.id.workstatisticspieview)
    WorkStatisticsPieView workstatisticspieview;
    int[] workertypecolor;
    private  LoadingDialog mDialog;//等待框
    MyAdapter adapter;
    Context context;
    /**
     * Holds the last successful statistics response; it is cleared and refilled, then handed to
     * the pie view each time.
     */
    private  List<WorkStatistics> WorkStatisticss=new ArrayList<>();
    /**
     * Backs both the adapter and the row click handler, so a ListView position is an index into
     * this list.
     */
    private  List<WorkList> WorkLists=new ArrayList<>();
    String text="";
    /**
     * 1-based page number sent with each list request; refresh sets it, load-more raises it,
     * failures lower it again.
     */
    int page=1;
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding must come before initMethod, which already uses tv_worktitle, refreshLayout and
        // tv_title.
        ButterKnife.bind(this);
        context=this;
        initMethod();
        mDialog=new LoadingDialog(this,"正在加载...");

        // When offline no request is made, so the list stays empty until the user refreshes.
        boolean isConnected= IsInternet.isNetworkAvalible(this);
        if(isConnected){
            if (mDialog!=null){
                mDialog.show();
            }
            // This one call loads both the chart and the first list page, because the statistics
            // callback always goes on to getHttpData.
            getHttpCircleData();
        }else{
            Toast.makeText(this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
            if (mDialog!=null){
                mDialog.close();
            }
        }
        // The adapter takes no data; it reads WorkLists from the activity each time it is asked.
        adapter=new MyAdapter(this);
        lv_blacklist.setAdapter(adapter);

        lv_blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(WorkListActivity.this,WorkDetailsActivity.class);
                // The row's ID is passed under the key "assignmentodd" to the detail screen.
                intent.putExtra("assignmentodd",WorkLists.get(position).getID());
                startActivity(intent);
            }
        });
    }

    private void initMethod() {
        // These colors are handed to the pie view together with the statistics, one color per
        // slice in order.
        workertypecolor=getResources().getIntArray(R.array.workpercentcolor);
        tv_worktitle.getPaint().setFakeBoldText(true);
        tv_worktitle.setText(ShareDataUtils.projectname);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the success handler replace the list instead of appending.
                page=1;
                getHttpData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; both failure paths in getHttpData undo
                // this increment.
                page++;
                getHttpData();
            }
        });
        // The toolbar text view is reused as a "新建" (new) button that opens WorkAddActivity.
        tv_title.setText("新建");
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WorkListActivity.this,WorkAddActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return "作业单";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_worklist;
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
    //获取作业单统计数据，完成后加载第一页列表
    private  void getHttpCircleData (){
        // The session id and account id come from the logged-in user, and the org id from shared
        // settings.
        Map<String, String> param = new HashMap<>();
        param.put("sessionid", MyApplication.loginbean.sessionid);
        param.put("accountid", MyApplication.loginbean.userid);
        param.put("orgid", ShareDataUtils.orgid);

        OkHttp.postAsync(Constant.Comm + Constant.ASSIGNMENTRATIO, param, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

                // A failed statistics request still loads the list, leaving the chart as it was.
                page=1;
                getHttpData();
            }
            /*返回成功，包括后台返回错误*/
            @Override
            public void requestSuccess(String result) throws Exception {

                Log.e(TAG, "getHttpCircleData:" + result);
                // The list request is started before the JSON is parsed, so an exception thrown
                // while parsing the statistics does not stop the list from loading.
                page=1;
                getHttpData();
                JSONObject jsonObject=new JSONObject(result);
                // getBoolean throws a JSONException if "success" is missing; it leaves this
                // callback, which is declared to throw.
                boolean success=jsonObject.getBoolean("success");
                if (success){
                    String list=jsonObject.getString("data");
                    Gson mGson = new Gson();
                    // The "data" field is read as a string and parsed by Gson into WorkStatistics
                    // objects; the anonymous TypeToken subclass keeps the generic list type.
                    List<WorkStatistics> statistics=mGson.fromJson(list, new TypeToken<List<WorkStatistics>>() {}.getType());
                    WorkStatisticss.clear();
                    WorkStatisticss.addAll(statistics);
                    workstatisticspieview.setData(WorkStatisticss,workertypecolor,100);
                }
            }
        });
    }

    /**
     * Caches the views of one list row so a recycled row skips the findViewById calls.
     */
    class ViewHolder{
        LeftCycleView  leftcycleview;
        TextView tv_workname;
        TextView tv_worktype;
        TextView tv_worktime;
        TextView tv_workstatus;
    }

    //分页获取作业单列表
    private  void getHttpData (){
        Map<String, String> param = new HashMap<>();
        param.put("sessionid", MyApplication.loginbean.sessionid);
        param.put("accountid", MyApplication.loginbean.userid);
        param.put("orgid", ShareDataUtils.orgid);
        param.put("page", page + "");
        // Rows per page is fixed at 10; the append check in the success handler divides by the
        // same 10.
        param.put("rows", "10");

        OkHttp.postAsync(Constant.Comm + Constant.ASSIGNMENTLIST, param, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

                if (mDialog!=null){
                    mDialog.close();
                }
                // Both finish calls are made because this callback cannot tell whether a refresh
                // or a load-more started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed load-more steps the page back, so the next one asks for it again.
                if (page>1){
                    page--;
                }

            }
            /*返回成功，包括后台返回错误*/
            @Override
            public void requestSuccess(String result) throws Exception {

                Log.e(TAG, "getHttpData:" + result);
                if (mDialog!=null){
                    mDialog.close();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

                JSONObject jsonObject=new JSONObject(result);
                boolean success=jsonObject.getBoolean("success");
                if (success){
                    String list=jsonObject.getString("data");
                    Gson mGson = new Gson();
                    List<WorkList> rows=mGson.fromJson(list, new TypeToken<List<WorkList>>() {}.getType());
                    // Page 1 replaces the whole list, dropping any earlier pages.
                    if (page==1){
                        WorkLists.clear();
                        WorkLists.addAll(rows);
                    }else{
                        // Appends only while fewer full pages are held than the page asked for.
                        // After page 1 with 10 rows, size is 10 and page is 2: 10/10 = 1 < 2, so
                        // the rows are appended and size becomes 20. If page 2 is delivered again,
                        // 20/10 = 2 is not < 2, so nothing is appended. With a short page 1 of 7
                        // rows, 7/10 = 0 < 2, so page 2 is appended.
                        if (WorkLists.size()/10<page){
                            WorkLists.addAll(rows);
                        }

                    }
                    // Called even when nothing was appended; the list just redraws its current
                    // rows.
                    adapter.notifyDataSetChanged();
                }else if (page>1){
                    page--;
                }
            }
        });
    }

    /**
     * getItem returns null and getItemId returns 0, so the click handler reads WorkLists itself
     * rather than going through the adapter.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        public MyAdapter(Context context){
            layoutInflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return WorkLists.size();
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

            // A new holder is made on every call, but on a recycled row it is replaced by the one
            // stored in the tag.
            ViewHolder viewHolder=new ViewHolder();
            if (convertView==null){
                // Inflating with the parent but false takes the list's layout params without
                // attaching the row yet.
                convertView=layoutInflater.inflate(R.layout.work_list_item,parent,false);
                viewHolder.leftcycleview=(LeftCycleView)convertView.findViewById(R.id.leftcycleview);
                viewHolder.tv_workname=(TextView)convertView.findViewById(R.id.tv_workname);
                viewHolder.tv_worktype=(TextView)convertView.findViewById(R.id.tv_worktype);
                viewHolder.tv_worktime=(TextView)convertView.findViewById(R.id.tv_worktime);
                viewHolder.tv_workstatus=(TextView)convertView.findViewById(R.id.tv_workstatus);
                convertView.setTag(viewHolder);
            } else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            WorkList workList=WorkLists.get(position);
            viewHolder.tv_workname.setText(workList.getWORKTYPENAME());
            viewHolder.tv_worktype.setText(workList.getASSIGNPERSON());
            viewHolder.tv_worktime.setText(workList.getASSIGN_TIME());
            // STATUS arrives as a string. Codes 0 to 3 set both the circle color and the status
            // text. Other numbers match no case. A non-numeric or null value makes parseInt throw,
            // which is caught and printed, so the row is still returned.
            String status=workList.getSTATUS();
            try {
                switch (Integer.parseInt(status)){
                    case 0:
                        viewHolder.leftcycleview.setColor(R.color.inspection_status0);
                        viewHolder.tv_workstatus.setText(getString(R.string.work_status0));
                        break;
                    case 1:
                        viewHolder.leftcycleview.setColor(R.color.inspection_status1);
                        viewHolder.tv_workstatus.setText(getString(R.string.work_status1));
                        break;
                    case 2:
                        viewHolder.leftcycleview.setColor(R.color.inspection_status2);
                        viewHolder.tv_workstatus.setText(getString(R.string.work_status2));
                        break;
                    case 3:
                        viewHolder.leftcycleview.setColor(R.color.inspection_status3);
                        viewHolder.tv_workstatus.setText(getString(R.string.work_status3));
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
    }
   }
