/*
 * Shows the current project's video monitors as pages in a NoPreloadViewPager, where each page is
 * a VideoFragment holding up to gv_numColumns squared monitors, with up to five dot indicators
 * below. onResume posts the account, session and org code to the monitor endpoint, then at once
 * rebuilds the pager from whatever VideoMonitors holds. requestSuccess replaces VideoMonitors with
 * the parsed list and calls initData again, which recomputes the page count and dot visibility and
 * then calls setPage to rebuild fragments and the adapter. onPause empties the list and the
 * fragments, so each resume starts with no pages until a response arrives.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.VideoMonitor;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.fragment.VideoFragment;
import cn.cyvenia.manageverson.ui.home.VideoSelectProjectActivity;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.NoPreloadViewPager;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class VedioMonitoringDetailsActivity3 extends BaseActivity implements OkHttp.DataCallBack {
    private String TAG=getClass().getSimpleName();
    TabFragmentPagerAdapter tabfragmentpageradapter;
    @Bind(R.id.vp_Player)
    NoPreloadViewPager vp_Player;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.iv_previous_page)
    ImageView iv_previous_page;
    @Bind(R.id.iv_next_page)
    ImageView iv_next_page;
    @Bind(R.id.view_video1)
    View view_video1;
    @Bind(R.id.view_video2)
    View view_video2;
    @Bind(R.id.view_video3)
    View view_video3;
    @Bind(R.id.view_video4)
    View view_video4;
    @Bind(R.id.view_video5)
    View view_video5;
    private int m_iChanNumTotal = 0;  //总通道数
    private int gv_numColumns =2 ;//九宫格,默认两行2列

    int pageTotal=0; //需要滑动的页数

    List<VideoMonitor> VideoMonitors=new ArrayList<>(); //要显示的视频源

    private List<Fragment> fragments = new ArrayList<Fragment>();//VideoFragment的集合

    /**
     * Shown when a request starts; closed by either callback or by mHandler.
     */
    public LoadingDialog mDialog;

    /**
     * what-codes that mHandler reacts to.
     */
    public static final int LOADING_SUCCESS = 0X02;
    public static final int LOADING_FAILED = 0X03;

    private Handler mHandler = null;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Fields must be bound before the toolbar and title views are used below.
        ButterKnife.bind(this);
        toolbar_title.setText(ShareDataUtils.projectname);
        Log.e(TAG,"ShareDataUtils.projectname:"+ShareDataUtils.projectname);

        tv_title.setText("切换");
        tv_title.setVisibility(View.VISIBLE);
        // The 切换 label opens project selection and finishes this screen so it does not stay on the
        // back stack.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(VideoSelectProjectActivity.class);
                finish();
            }
        });

        mDialog = new LoadingDialog(this, "正在加载...");

        setHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a network only a toast is shown, but the pager is still rebuilt below from the
        // current list.
        if(IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }

            String URL = Constant.Comm + Constant.GETMONITOR;
            Map<String, String> info = new HashMap<String, String>();

            info.put("accountid", MyApplication.loginbean.userid);
            info.put("sessionid", MyApplication.loginbean.sessionid);
            info.put("orgcode", ShareDataUtils.orgcode);
            OkHttp.getInstance();
            // The result comes back through requestSuccess or requestFailure, because this
            // activity is passed as the callback.
            OkHttp.postAsync(URL, info, this);
        }else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();

            if (mDialog != null) {
                mDialog.close();
            }
        }

        // This runs before any response arrives, so the pager is built from the current
        // VideoMonitors. After an onPause that list is empty, giving zero pages until
        // requestSuccess rebuilds it.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        vp_Player.setCurrentItem(1);
        // Emptying both lists and notifying the adapter drops every page, because getItemPosition
        // returns POSITION_NONE. This depends on setPage having created tabfragmentpageradapter
        // during onResume.
        VideoMonitors.clear();
        fragments.clear();
        tabfragmentpageradapter.notifyDataSetChanged();
    }

    /**
     * Counts the monitors, works out how many pages need dots, resets and shows the indicators,
     * then rebuilds the pages.
     */
    private void initData() {
        vp_Player.clearFocus();
        m_iChanNumTotal = VideoMonitors.size();

        // With the default of 2, each page holds 4 monitors.
        int total_Columns = gv_numColumns * gv_numColumns;

        pageTotal = 0;
        // pageTotal stays 0 when every monitor fits on one page, so a single page shows no dots.
        // For example, 9 monitors give 9/4 = 2 with remainder 1, so 3 pages.
        if (m_iChanNumTotal > total_Columns) {
            pageTotal = m_iChanNumTotal / total_Columns;

            if ((m_iChanNumTotal % total_Columns) > 0) {
                pageTotal++;
            }
        }


        // Every indicator is first hidden and the first dot marked selected, so a rebuild never
        // keeps dots from a larger earlier list.
        iv_previous_page.setVisibility(View.GONE);
        iv_next_page.setVisibility(View.GONE);

        view_video1.setVisibility(View.GONE);
        view_video2.setVisibility(View.GONE);
        view_video3.setVisibility(View.GONE);
        view_video4.setVisibility(View.GONE);
        view_video5.setVisibility(View.GONE);

        view_video1.setBackgroundResource(R.drawable.circle_video_choose_pressed);
        view_video2.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
        view_video3.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
        view_video4.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
        view_video5.setBackgroundResource(R.drawable.circle_video_choose_unpressed);

        Log.e(TAG,"pageTotal:"+pageTotal);
        // For 1 to 5 pages, that many dots show. Above 5 pages, all five dots and both arrows
        // show.
        switch (pageTotal) {
            case 0:
                break;
            case 1:
                view_video1.setVisibility(View.VISIBLE);

                break;
            case 2:
                view_video1.setVisibility(View.VISIBLE);
                view_video2.setVisibility(View.VISIBLE);
                break;
            case 3:
                view_video1.setVisibility(View.VISIBLE);
                view_video2.setVisibility(View.VISIBLE);
                view_video3.setVisibility(View.VISIBLE);
                break;
            case 4:
                view_video1.setVisibility(View.VISIBLE);
                view_video2.setVisibility(View.VISIBLE);
                view_video3.setVisibility(View.VISIBLE);
                view_video4.setVisibility(View.VISIBLE);
                break;
            case 5:
                view_video1.setVisibility(View.VISIBLE);
                view_video2.setVisibility(View.VISIBLE);
                view_video3.setVisibility(View.VISIBLE);
                view_video4.setVisibility(View.VISIBLE);
                view_video5.setVisibility(View.VISIBLE);
                break;
            default:
                view_video1.setVisibility(View.VISIBLE);
                view_video2.setVisibility(View.VISIBLE);
                view_video3.setVisibility(View.VISIBLE);
                view_video4.setVisibility(View.VISIBLE);
                view_video5.setVisibility(View.VISIBLE);
                iv_previous_page.setVisibility(View.VISIBLE);
                iv_next_page.setVisibility(View.VISIBLE);
                break;
        }

        setPage();

    }

    /**
     * Splits VideoMonitors into consecutive slices of total_Columns and gives each slice to a new
     * VideoFragment, one per page.
     */
    private void setPage() {
        int total_Columns=gv_numColumns*gv_numColumns;
        int page=0;
        if (m_iChanNumTotal>total_Columns){
            page=m_iChanNumTotal/total_Columns;
            if((m_iChanNumTotal % total_Columns) > 0) {
                page++;
            }
        }

        // Unlike pageTotal, a non-empty list that fits on one page still gets one page, while an
        // empty list gets none.
        if (page==0){
            page=1;
        }

        if (m_iChanNumTotal==0){
            page=0;
        }

        final List<Fragment> pageFragments = new ArrayList<Fragment>();
        for (int j=0;j<page;j++){

            // Example: with 9 monitors and j = 2, start is 8 and end is 12, clamped to 9, so the
            // last fragment gets one monitor.
            int start=j*(gv_numColumns*gv_numColumns);
            int end= (j+1)*(gv_numColumns*gv_numColumns);

            if (end>VideoMonitors.size()){
                end=VideoMonitors.size();
            }

            List<VideoMonitor> videomonitors=new ArrayList<>();
            for (int k=start;k<end;k++){
                videomonitors.add(VideoMonitors.get(k));
            }

            VideoFragment fragment=new VideoFragment();
            Bundle bundle=new Bundle();
            // VideoNumber carries the overall index of the slice's first monitor.
            bundle.putInt("VideoNumber",start);
            // The cast holds because the slice is an ArrayList, which is Serializable.
            bundle.putSerializable("VideoFragmentBeans", (Serializable) videomonitors);
            fragment.setArguments(bundle);

            pageFragments.add(fragment);
        }

        // fragments is cleared and refilled rather than reassigned. The new adapter shares this
        // same list, so onPause's clear also empties the adapter's data.
        fragments.clear();

        fragments.addAll(pageFragments);

        Log.e(TAG,"VideoMonitors.size():"+VideoMonitors.size()+",fragments.size():"+fragments.size());
        tabfragmentpageradapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        vp_Player.setAdapter(tabfragmentpageradapter);
        vp_Player.setOnPageChangeListener(new MyPagerChangeListener());

    }

    /**
     * Moves the highlighted dot to the selected page. Only pages 0 to 4 have a dot, so selecting
     * any later page leaves all five unpressed.
     */
    public class MyPagerChangeListener implements NoPreloadViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {

            view_video1.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video2.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video3.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video4.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video5.setBackgroundResource(R.drawable.circle_video_choose_unpressed);

            switch (i){
                case 0:
                    view_video1.setBackgroundResource(R.drawable.circle_video_choose_pressed);
                    break;
                case 1:
                    view_video2.setBackgroundResource(R.drawable.circle_video_choose_pressed);
                    break;
                case 2:
                    view_video3.setBackgroundResource(R.drawable.circle_video_choose_pressed);
                    break;
                case 3:
                    view_video4.setBackgroundResource(R.drawable.circle_video_choose_pressed);
                    break;
                case 4:
                    view_video5.setBackgroundResource(R.drawable.circle_video_choose_pressed);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    //添加viewpage
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mlist;
        private FragmentManager mfragmentManager;
        FragmentManager fm;

        public TabFragmentPagerAdapter(FragmentManager fm,
                                       List<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.mlist = list;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged treat every page as removed, so clearing or
         * refilling mlist takes effect instead of keeping old fragments.
         */
        @Override
        public int getItemPosition(Object object) {

            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }
    }

    /**
     * Both codes close the dialog; LOADING_FAILED also shows a toast.
     */
    private void setHandler(){
        mHandler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                // super runs first, so the normal message callbacks run before the switch below.
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case LOADING_SUCCESS:
                        if (mDialog != null) {
                            mDialog.close();
                        }

                        break;
                    case LOADING_FAILED:
                        if (mDialog != null) {
                            mDialog.close();
                        }
                        Toast.makeText(VedioMonitoringDetailsActivity3.this,R.string.loading_failed,Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }


    @Override
    public void requestFailure(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }

        JSONObject jsonObject = new JSONObject(result);
        boolean success = jsonObject.getBoolean("success");

        if (success) {
            String list = jsonObject.getString("data");
            Gson mGson = new Gson();
            List<VideoMonitor> videomonitors = mGson.fromJson(list, new TypeToken<List<VideoMonitor>>() {
            }.getType());

            // The list is cleared and refilled in place, then initData recounts it and rebuilds
            // the pages.
            VideoMonitors.clear();
            VideoMonitors.addAll(videomonitors);

            initData();
        }
    }

    @Override
    protected String setToolBarTitle() {
        return "视频播放";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_videolist;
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
