/*
 * Shows the current project's video monitors as swipeable pages of live previews, either four per
 * page in a 2×2 grid or one per page. Startup posts the account, session and org code;
 * requestSuccess replaces VideoMonitors with the parsed list and sends message 10 to a Handler.
 * The Handler clears the shared GridViews list, resets the pager adapter and calls initData to
 * rebuild the pages. Tapping a cell stores that monitor's position in index and sends 11 (single
 * view) or 10 (grid), so the same rebuild runs with the other column count.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import cn.cyvenia.manageverson.ui.home.VideoSelectProjectActivity;
import cn.cyvenia.manageverson.ui.view.CustomSurfaceView;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.NoPreloadViewPager;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 视频监控
 */
public class VedioMonitoringDetailsActivity extends BaseActivity implements OkHttp.DataCallBack {
    private String TAG = getClass().getSimpleName();
    /**
     * Number of monitors in the last loaded list, set by initData and read by setPage2.
     */
    private int m_iChanNumTotal = 0;

    /**
     * Columns per grid page: 2 gives 2×2 = 4 previews per page, 1 gives one preview per page. The
     * handler sets it before each rebuild, and getView picks its cell layout from it.
     */
    private int gv_numColumns = 2;
    /**
     * Page count used only for the page indicators; stays 0 when all monitors fit on one page.
     */
    int pageTotal = 0;
    @Bind(R.id.vp_Player)
    NoPreloadViewPager vp_Player;
    MyPagerAdapter pageradapter;
    /**
     * Stream type passed unchanged to every startPreview call.
     */
    private int mStreamType = 3;
    /**
     * Full monitor list from the last successful response; pages slice it by position.
     */
    List<VideoMonitor> VideoMonitors = new ArrayList<>();

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.iv_previous_page)
    ImageView iv_previous_page;
    @Bind(R.id.iv_next_page)
    ImageView iv_next_page;
    //页码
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

    /**
     * Page views shown by the pager. The pager adapter holds this same list object, so pages
     * appended here become its pages.
     */
    private List<View> GridViews = new ArrayList<>();
    /**
     * Shared position counter. A tap stores the tapped monitor's overall position in it to choose
     * the page after a rebuild, and each started preview takes its current value and then
     * increments it.
     */
    int index = 0;
    public LoadingDialog mDialog;
    /**
     * Created by setHandler. With no Looper argument, a Handler processes messages on the thread
     * that created it.
     */
    private Handler mHandler = null;


    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding must come first, since every @Bind field used below is null until then.
        ButterKnife.bind(this);
        toolbar_title.setText(ShareDataUtils.projectname);
        Log.e(TAG, "ShareDataUtils.projectname:" + ShareDataUtils.projectname);
        tv_title.setText("切换");
        tv_title.setVisibility(View.VISIBLE);
        // The title acts as a switch button: it opens project selection and closes this screen.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(VideoSelectProjectActivity.class);
                finish();
            }
        });
        mDialog = new LoadingDialog(this, "正在加载...");

        // The pager starts with the empty GridViews list; pages appear only after a response
        // triggers a rebuild.
        pageradapter = new MyPagerAdapter(GridViews);
        vp_Player.setAdapter(pageradapter);
        vp_Player.setOnPageChangeListener(new MyPagerChangeListener());

        // With no network the request is skipped and a toast is shown, so the screen stays empty.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) mDialog.show();
            String URL = Constant.Comm + Constant.GETMONITOR;
            Map<String, String> info = new HashMap<>();
            info.put("accountid", MyApplication.loginbean.userid);
            info.put("sessionid", MyApplication.loginbean.sessionid);
            info.put("orgcode", ShareDataUtils.orgcode);
            OkHttp.getInstance();
            // The result comes back through this activity's requestSuccess or requestFailure.
            OkHttp.postAsync(URL, info, this);
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) mDialog.close();
        }

        setHandler();


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume:");

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Recomputes the indicator count from the monitor count, then builds the pages for the current
     * column mode. Example with 10 monitors in grid mode: total_Columns = 4, and 10 / 4 = 2 with
     * remainder 2, so pageTotal = 3 and indicators 1 to 3 show. With 4 or fewer monitors,
     * pageTotal stays 0 and no indicators show.
     */
    private void initData() {
        m_iChanNumTotal = VideoMonitors.size();
        int total_Columns = gv_numColumns * gv_numColumns;
        Log.e(TAG, "total_Columns:" + total_Columns);

        pageTotal = 0;
        if (m_iChanNumTotal > total_Columns) {
            pageTotal = m_iChanNumTotal / (total_Columns);
            if (m_iChanNumTotal % total_Columns > 0) pageTotal++;
        }

        // Everything starts hidden with the first indicator highlighted, so a rebuild does not
        // keep the previous state.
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
            // More than five pages: all five indicators show, and the arrows appear as well.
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

        if (gv_numColumns == 1) {
            setPage1();
        } else {
            setPage2();
        }


    }

    /**
     * Cuts VideoMonitors into pages of gv_numColumns² monitors, one GridView each, and appends
     * them to GridViews. Unlike initData, a non-empty list always yields at least one page, while
     * 0 monitors yields none. Example with 10 monitors: the pages hold positions 0–3, 4–7 and 8–9,
     * with first offsets 0, 4 and 8.
     */
    private void setPage2() {
        int total_Columns = gv_numColumns * gv_numColumns;
        int page = 0;
        if (m_iChanNumTotal > total_Columns) {
            page = m_iChanNumTotal / (total_Columns);
            if (m_iChanNumTotal % total_Columns > 0) page++;
        }
        if (page == 0) page = 1;
        if (m_iChanNumTotal == 0) page = 0;

        List<GridView> pages = new ArrayList<>();
        for (int j = 0; j < page; j++) {
            int start = j * (gv_numColumns * gv_numColumns);
            int end = (j + 1) * (gv_numColumns * gv_numColumns);
            // Clamps the last page to the end of the list, so that page may hold fewer than four
            // monitors.
            if (end > VideoMonitors.size()) end = VideoMonitors.size();
            List<VideoMonitor> videomonitors = new ArrayList<>();
            for (int k = start; k < end; k++) {
                videomonitors.add(VideoMonitors.get(k));
            }
            GridView gv_Player = (GridView) LayoutInflater.from(VedioMonitoringDetailsActivity.this).inflate(R.layout.item_video_gridview, null);
            gv_Player.setNumColumns(gv_numColumns);
            // The first argument is the overall position of the page's first monitor, which a tap
            // adds to its cell position.
            MyAdapter adapter = new MyAdapter(gv_numColumns * gv_numColumns * j, videomonitors);
            gv_Player.setAdapter(adapter);
            pages.add(gv_Player);
        }
        GridViews.addAll(pages);
        Log.e(TAG, "setPage2:notifyDataSetChanged:");

        // Opens the page that contains monitor index; with four monitors per page, index 5 gives
        // page 1.
        vp_Player.setCurrentItem(index / 4);

    }

    /**
     * Single mode: one GridView page per monitor, so page j shows monitor j and its offset
     * gv_numColumns²·j equals j. The pager then opens the page at index, which is the monitor that
     * was tapped.
     */
    private void setPage1() {
        List<GridView> pages = new ArrayList<>();
        for (int j = 0; j < VideoMonitors.size(); j++) {
            List<VideoMonitor> videomonitors = new ArrayList<>();
            videomonitors.add(VideoMonitors.get(j));
            GridView gv_Player = (GridView) LayoutInflater.from(VedioMonitoringDetailsActivity.this).inflate(R.layout.item_video_gridview, null);
            gv_Player.setNumColumns(gv_numColumns);
            MyAdapter adapter = new MyAdapter(gv_numColumns * gv_numColumns * j, videomonitors);
            gv_Player.setAdapter(adapter);
            pages.add(gv_Player);
        }
        GridViews.addAll(pages);
        Log.e(TAG, "setPage1:notifyDataSetChanged:");
        vp_Player.setCurrentItem(index);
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

    /**
     * On failure only the dialog is closed; the list and pages stay as they were.
     */
    @Override
    public void requestFailure(Request request, IOException e) {
        if (mDialog != null) mDialog.close();

    }

    /**
     * Acts only when the response's success flag is true. A missing key or malformed JSON throws
     * out of this method.
     */
    @Override
    public void requestSuccess(String result) throws Exception {
        if (mDialog != null) mDialog.close();
        JSONObject jsonObject = new JSONObject(result);
        boolean success = jsonObject.getBoolean("success");
        if (success) {
            String list = jsonObject.getString("data");
            Gson mGson = new Gson();
            // The data value is itself a JSON array string, read with a TypeToken so Gson builds
            // VideoMonitor elements.
            List<VideoMonitor> videomonitors = mGson.fromJson(list, new TypeToken<List<VideoMonitor>>() {
            }.getType());
            VideoMonitors.clear();
            VideoMonitors.addAll(videomonitors);

            // The rebuild is posted to mHandler, so page building runs on the thread that created
            // the handler.
            Message message = new Message();
            message.what = 10;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Message 10 rebuilds in 2×2 grid mode and 11 rebuilds in single mode. Both clear the page
     * list, notify the old adapter, install a fresh adapter over the same list and call initData
     * to refill it. Any other code is ignored.
     */
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                Log.e(TAG, "msg.what:" + msg.what);
                switch (msg.what) {
                    case 10:
                        gv_numColumns = 2;
                        GridViews.clear();
                        pageradapter.notifyDataSetChanged();
                        pageradapter = new MyPagerAdapter(GridViews);
                        vp_Player.setAdapter(pageradapter);
                        initData();
                        break;
                    case 11:
                        gv_numColumns = 1;
                        GridViews.clear();
                        pageradapter.notifyDataSetChanged();
                        pageradapter = new MyPagerAdapter(GridViews);
                        vp_Player.setAdapter(pageradapter);
                        initData();
                        break;
                    default:
                        break;
                }
            }

        };
    }


    /**
     * Views of one cell, kept in the cell's tag so a recycled cell skips the lookups.
     */
    class ViewHolder {
        public CustomSurfaceView item_sur_player;
        public TextView tv_video;
    }

    /**
     * Adapter for one page's GridView; its list holds only that page's monitors.
     */
    class MyAdapter extends BaseAdapter {
        ViewHolder viewHolder;
        List<VideoMonitor> videomonitors = new ArrayList<>();
        /**
         * Holder of slot 0, kept until the call for slot 1 starts both previews.
         */
        ViewHolder firstHolder = new ViewHolder();


        /**
         * Overall position in VideoMonitors of this page's first monitor.
         */
        int gv_page;

        public MyAdapter(int gv_page, List<VideoMonitor> videomonitors) {
            this.gv_page = gv_page;
            this.videomonitors = videomonitors;
        }

        @Override
        public int getCount() {
            return videomonitors.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the cell's holder when given a recycled view; otherwise it inflates the single or
         * grid cell layout according to the current column mode. A preview starts only when the
         * parent's child count equals position, which ties each start to the call that adds the
         * next child in order.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            viewHolder = new ViewHolder();
            if (convertView == null) {
                if (gv_numColumns == 1) {
                    convertView = LayoutInflater.from(VedioMonitoringDetailsActivity.this).inflate(R.layout.item_videolist1, null);
                } else {
                    convertView = LayoutInflater.from(VedioMonitoringDetailsActivity.this).inflate(R.layout.item_videolist, null);
                }
                viewHolder.item_sur_player = (CustomSurfaceView) convertView.findViewById(R.id.item_sur_player);
                viewHolder.tv_video = (TextView) convertView.findViewById(R.id.tv_video);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Wraps index back to 0 once it passes 90, since every started preview increments it.
            if(90<index){
                index = 0;
            }
            // Single mode starts a preview only when the cell has no view yet, and a tap switches
            // back to grid mode with index set to this monitor.
            if (gv_numColumns == 1) {
                VideoMonitor videoMonitor = videomonitors.get(position);
                TextView view = viewHolder.item_sur_player.getView();
                if (parent.getChildCount() == position && view==null) {
                    Log.e(TAG, "videomonitors.size():" + videomonitors.size());
                    Log.e(TAG, "gv_numColumns==1:" + (gv_page + position));

                    viewHolder.item_sur_player.startView(viewHolder.tv_video);
                    viewHolder.item_sur_player.startPreview(index++, videoMonitor, mStreamType);

                    viewHolder.item_sur_player.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = gv_page + position;
                            Message message = new Message();
                            message.what = 10;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            } else {
                if (parent.getChildCount() == position) {
                    if (position == 0) {
                        // Slot 0's holder is kept aside, and its preview starts when slot 1
                        // arrives, or at once when the page holds no slot 1 and the cell has no view yet.
                        firstHolder = viewHolder;
                        if (videomonitors.size() == 1 && viewHolder.item_sur_player.getView() == null) {
                            viewHolder.item_sur_player.startView(viewHolder.tv_video);
                            viewHolder.item_sur_player.startPreview(index++, videomonitors.get(0), mStreamType);
                        }
                    } else if (position == 1) {
                        VideoMonitor videoMonitor0 = videomonitors.get(position - 1);
                        firstHolder.item_sur_player.startView(firstHolder.tv_video);
                        firstHolder.item_sur_player.startPreview(index++, videoMonitor0, mStreamType);
                        // Each start after the first on a page waits 200 ms on this thread, so
                        // previews open one after another.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        VideoMonitor videoMonitor = videomonitors.get(position);
                        viewHolder.item_sur_player.startView(viewHolder.tv_video);
                        viewHolder.item_sur_player.startPreview(index++, videoMonitor, mStreamType);
                    } else {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        VideoMonitor videoMonitor = videomonitors.get(position);
                        viewHolder.item_sur_player.startView(viewHolder.tv_video);
                        viewHolder.item_sur_player.startPreview(index++, videoMonitor, mStreamType);
                    }
                }
                // In grid mode every cell, started or not, gets a tap listener that switches to
                // single mode on this monitor. For example, slot 2 on the page with offset 4 sets
                // index to 6.
                viewHolder.item_sur_player.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        index = gv_page + position;
                        Message message = new Message();
                        message.what = 11;
                        mHandler.sendMessage(message);
                    }
                });
            }
            return convertView;

        }
    }


    /**
     * Highlights the indicator for the selected page after resetting all five; pages past the
     * fifth leave none highlighted.
     */
    public class MyPagerChangeListener implements NoPreloadViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            view_video1.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video2.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video3.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video4.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            view_video5.setBackgroundResource(R.drawable.circle_video_choose_unpressed);
            switch (position) {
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
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Pager adapter that shows prebuilt page views directly. Each view is its own item key, so
     * isViewFromObject compares identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViews = new ArrayList<View>();
        private int mChildCount = 0;

        public MyPagerAdapter(List<View> views) {
            mViews = views;
        }

        /**
         * Records the count at the moment of notification, so that many following getItemPosition
         * calls report POSITION_NONE and the pager drops and re-creates those pages. Later calls
         * fall back to the default.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Adds the stored page view itself to the container; no new view is created.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // If the list no longer holds this position, the exception is caught and only its
            // stack trace is printed.
            try {
                container.removeView(mViews.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
