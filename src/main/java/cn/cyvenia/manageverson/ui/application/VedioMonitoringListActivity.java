/*
 * Shows one level of a video-monitoring resource tree as a list of names and lets the user walk
 * down it. Started with a "getRootNode" extra, it asks the SDK for the root control center and
 * then loads that node's children. Started with "getChildNode", it loads the children of the
 * parent type and id passed in the intent. The loaded children fill two parallel lists: mData
 * holds the names the adapter shows and mSource holds the node beans the click listener reads at
 * the same position. The SDK callbacks post LOADING_SUCCESS or LOADING_FAILED to a Handler, which
 * closes the loading dialog and then refreshes the list or shows a toast.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VedioMonitoringListActivity extends BaseActivity {

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_vediomonitoring)
    ListView lv_vediomonitoring;
    MyAdapter adapter;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding has to come first, because initData sets a listener on lv_vediomonitoring, and
        // that field is null until bind runs.
        ButterKnife.bind(this);
        mDialog = new LoadingDialog(this, "正在加载...");
        initData();
        // mHandler stays null until this call, and the SDK callbacks started by initData post to
        // it, so it has to exist before they report.
        setHandler();
        adapter = new MyAdapter();
        lv_vediomonitoring.setAdapter(adapter);
    }

    /**
     * Picks which load to start from the intent extras; with neither extra nothing loads and the
     * list stays empty. For a child load, parentNodeType and parentId default to 0 when those
     * extras are missing.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("getRootNode")){
          getRootControlCenter();
        }else if (intent.hasExtra("getChildNode")){
            int parentNodeType = intent.getIntExtra("parentNodeType", 0);
            int parentId = intent.getIntExtra("parentId", 0);
          getSubResourceList(parentNodeType,parentId);
        }
        lv_vediomonitoring.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSource, which is filled in step with mData (the list the
                // adapter counts), so each row maps to the bean it displays.
                Object subResource = mSource.get(position);//获得资源
                if (subResource instanceof SubResourceNodeBean){
                    int nodeType = ((SubResourceNodeBean) subResource).getNodeType();//获得nodeType
                    if(3==nodeType){//摄像头节点
                       SubResourceNodeBean cameraData = (SubResourceNodeBean) subResource;
                       // A camera row reacts only when it is offline, by showing a toast; an
                       // online camera gets no action from this listener.
                       if (cameraData.getIsOnline()!=1){//摄像头不在线
                           Toast.makeText(VedioMonitoringListActivity.this,R.string.device_not_online,Toast.LENGTH_SHORT).show();
                       }
                    }else{//其他节点则查询其子节点
                        // Any other node opens a new instance of this activity with getChildNode
                        // plus the node's type and id, so each tree level is its own screen on the
                        // back stack.
                        int pId = ((SubResourceNodeBean) subResource).getId();
                        Intent intent = new Intent(VedioMonitoringListActivity.this,VedioMonitoringListActivity.class);
                        intent.putExtra("getChildNode",true);
                        intent.putExtra("parentNodeType",nodeType);
                        intent.putExtra("parentId",pId);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    /**
     * Shows the dialog and asks the SDK for the root control center. On success, the root's node
     * type string is parsed to an int and used with its id to load the root's children, so the
     * dialog stays up until that second request finishes.
     */
    public void getRootControlCenter() {
        if (mDialog != null) {
            mDialog.show();
        }
        VMSNetSDK.getInstance().getRootCtrlCenterInfo(1, 1, 999, new OnVMSNetSDKBusiness() {

            @Override
            public void onFailure() {

                // A root failure goes through the handler, which closes the dialog and shows the
                // loading-failed toast.
                mHandler.sendEmptyMessage(LOADING_FAILED);
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (obj instanceof RootCtrlCenter) {
                    int parentNodeType = Integer.parseInt(((RootCtrlCenter) obj).getNodeType());// 获取资源点类型
                    int parentId = ((RootCtrlCenter) obj).getId();// 获取资源点ID

                    Log.e("VedioListActivity","parentNodeType:"+parentNodeType +",parentId:"+parentId);
                    getSubResourceList(parentNodeType, parentId);
                }
            }
        });
    }
    /**
     * Loads the children of one node, then either fills this list or jumps straight to the detail
     * screen.
     */
    private void getSubResourceList(int parentNodeType, int pId) {
        //获取子资源列表
        if (mDialog !=null){
            mDialog.show();
        }
        VMSNetSDK.getInstance().getSubResourceList(1, 999, 1, parentNodeType, String.valueOf(pId), new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                super.onFailure();
                // A failed child load only closes the dialog; unlike a root failure, it shows no
                // toast.
                if (mDialog !=null){
                    mDialog.close();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (mDialog !=null){
                    mDialog.close();
                }

                if (obj instanceof SubResourceParam){
                    List<SubResourceNodeBean> list = ((SubResourceParam) obj).getNodeList();//获取子节点列表
                    // Both lists are cleared together so their positions stay aligned. A null or
                    // empty node list leaves the screen empty and reports failure through the
                    // handler.
                    mData.clear();
                    mSource.clear();
                    if (null!=list && list.size()>0){
                        for (SubResourceNodeBean bean : list) {
                            Log.e("VedioListActivity","bean.getName():"+bean.getName());
                            Log.e("VedioListActivity","bean:"+bean.toString());
                            mData.add(bean.getName());
                            mSource.add(bean);
                        }
                        // Only the first child's online flag is checked. If it is 1, the whole
                        // list goes to the detail activity as a Serializable in the bundle and
                        // this list is not refreshed; otherwise LOADING_SUCCESS closes the dialog
                        // and refreshes the adapter.
                        SubResourceNodeBean subResourceNodeBean = list.get(0);
                        int isOnline = subResourceNodeBean.getIsOnline();
                        // 在线直接跳到监控详情页面
                        if (isOnline==1){
                            Intent intent = new Intent(VedioMonitoringListActivity.this, VedioMonitoringDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("SubResourceNodeBeans", (Serializable) list);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            //将mDalog 关闭并刷新列表
                            mHandler.sendEmptyMessage(LOADING_SUCCESS);
                        }
                    }else{
                        mHandler.sendEmptyMessage(LOADING_FAILED);
                    }
                }
            }
        });
    }
    /**
     * Assigned in setHandler; it is null before onActivityStart reaches that call.
     */
    private Handler mHandler = null;
    public static final int LOADING_SUCCESS = 2;
    public static final int LOADING_FAILED = 3;


    private void setHandler() {
        // A no-argument Handler binds to the Looper of the thread running setHandler, so messages
        // posted from the SDK callbacks are handled on that thread.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // This overrides dispatchMessage rather than handleMessage, and super runs first,
                // so the switch acts after any default dispatch.
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case LOADING_SUCCESS:
                        if (mDialog != null) {
                            mDialog.close();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case LOADING_FAILED:
                        if (mDialog != null) {
                            mDialog.close();
                        }
                        Toast.makeText(VedioMonitoringListActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }


    /**
     * Row names shown by the adapter, index-aligned with mSource.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Node beans, one per entry in mData, read by the click listener at the row's position.
     */
    private ArrayList<Object> mSource = new ArrayList<>();
    public LoadingDialog mDialog;

    @Override
    protected String setToolBarTitle() {
        return "视频监控列表";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_vediomonitoringlist;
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
     * The adapter counts mData and shows each entry's name. getItem and getItemId both return the
     * position rather than a bean.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData !=null?mData.size():0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (0 == 0){
                holder = new ViewHolder();
                convertView = View.inflate(VedioMonitoringListActivity.this, R.layout.listitem_vediomonitoring_item, null);
                holder.mTextView = (TextView) convertView.findViewById(R.id.tv_vediomonitoring);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Appending an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.mTextView.setText(mData.get(position)+"");
            return convertView;
        }

        class ViewHolder{
            TextView mTextView;
        }
    }
}
