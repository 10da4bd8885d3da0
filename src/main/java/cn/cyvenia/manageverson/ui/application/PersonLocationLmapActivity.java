/*
 * Shows the positions of the people in the current organisation, either as markers on an AMap 2D
 * map or as a scrollable list, and lets the user switch between the two views. A background thread
 * posts a request every five minutes, and a successful reply replaces the full result in
 * mAllPositions and copies it into mPositionList. The callback then posts message 0 to the
 * activity's handler, and updateUiWithHandlerMessage clears the map and calls refreshmap to place
 * the markers, fit the camera and hand the same list to the adapter. Typing in the search box
 * filters mAllPositions by name into mPositionList and runs the same redraw. Tapping a list row
 * shows only that person on the map.
 */
package cn.cyvenia.manageverson.ui.application;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.Position;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.home.SwithWorkPlaceActivity;
import cn.cyvenia.manageverson.utils.ConvertUtil;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Registers itself as the marker click listener in onActivityStart so every marker tap arrives at
 * onMarkerClick.
 */
public class PersonLocationLmapActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    private static final String TAG = "PersonLocationLmapActivity";
    private MapView mMapView;//地图视图
    private TextView tv_people_number;//个数
    private TextView mTvlist;//列表按钮
    private TextView tvmap;//地图按钮
    private MarkerOptions markerOption;
    private Marker marker;
    private LatLng latlng = new LatLng(39.91746, 116.396481);
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_marka);
    BitmapDescriptor bdB = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_markb);
    BitmapDescriptor bdC = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_markc);
    BitmapDescriptor bdD = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_markd);
    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    BitmapDescriptor bdGround = BitmapDescriptorFactory
            .fromResource(R.drawable.ground_overlay);
    /**
     * The subset currently shown. After the first refreshmap the adapter holds this same list
     * object, so clearing and refilling it changes the list rows directly.
     */
    private List<Position.DataBean> mPositionList = new ArrayList<>();//人员列表
    private TextView companyname;
    private LinearLayout mSwitch_company;
    private LinearLayout layout_list;//列表布局

    /**
     * Started once in inittimer and interrupted in onDestroy.
     */
    private Thread mThread;//刷新数据的线程
    /**
     * Together with northeastLatLng, holds the two endpoints of the farthest qualifying pair found
     * by refreshmap. These are not reset per refresh, so they keep the last pair found until a new
     * one qualifies.
     */
    private LatLng southwestLatLng = new LatLng(39.91746, 116.396481);
    private LatLng northeastLatLng = new LatLng(39.91746, 116.396481);
    /**
     * Both corners start at the same point, so this starts at 0 (and refreshmap sets it back to 0)
     * and the first qualifying pair of distinct points replaces it.
     */
    private float distance = AMapUtils.calculateLineDistance(southwestLatLng, northeastLatLng);
    /**
     * Loop condition for the polling thread; onDestroy sets it to false before interrupting the
     * thread.
     */
    private boolean isrun = true;
    /**
     * Full unfiltered reply; replaced by reference on each successful request.
     */
    private List<Position.DataBean> mAllPositions = new ArrayList<>();//人员列表
    private EditText searchpeople;//搜索框
    private View mMapInfoWndLayout;
    private TextView mMapInfoWndTextView;
    private AMap aMap;
    Myadapter mMyadapter;
    private ListView mList_personinfo;//列表

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // When the activity has no saved state, the map is created from the bundle kept on
        // MyApplication instead.
        mMapView = (MapView) findViewById(R.id.bmapView);
        if (savedInstanceState == null) {
            mMapView.onCreate(MyApplication.savedInstanceState);
        } else {
            mMapView.onCreate(savedInstanceState);
        }
        aMap = mMapView.getMap();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMarkerClickListener(this);
        // initview must run before inittimer: the first request starts immediately, and its
        // callback and refreshmap use tv_people_number and mMyadapter, which initview assigns.
        initview();
        inittimer();
        initlistener();
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * 定时刷新请求
     */
    private void inittimer() {
        // Loops until isrun is false: request, then sleep. The first request is sent as soon as
        // the thread starts.
        mThread = new Thread(new Runnable() {
            public void run() {
                while (isrun) {
                    baseLog(TAG, "请求数据");
                    initdata();
                    try {
                        // 1000 * 60 * 5 = 300000 ms between requests.
                        Thread.sleep(1000 * 60 * 5);//每5分钟执行一次post请求
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        mThread.start();
    }

    private void initdata() {
        baseLog(TAG, "执行了么");
        final String url = Constant.Comm + Constant.WORKPOSITION;
        Map<String, String> info = new HashMap<>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", "" + MyApplication.loginbean.sessionid);
        info.put("orgcode", ShareDataUtils.orgcode4);
        // HashMap keeps one value per key, so when orgcode4 is empty this second put replaces it
        // with orgcode.
        if (ShareDataUtils.orgcode4.equals("")) {
            info.put("orgcode", ShareDataUtils.orgcode);
        }
        info.put("identification", "");
        // Asynchronous: initdata returns at once and the reply arrives in one of the two callbacks
        // below.
        OkHttp.postAsync(url, info, new OkHttp.DataCallBack() {
            public Gson mGson;

            // A failed request changes nothing; the list and map keep the last data until the next
            // five-minute poll.
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                baseLog(TAG, "" + result);
                //将获取到的数据实体化，然后获取人员位置信息
                if (result.contains("成功")) {
                    mGson = new Gson();
                    Position mPosition = mGson.fromJson(result, Position.class);
                    // mAllPositions keeps the full unfiltered result; the search watcher always
                    // filters from it into mPositionList.
                    mAllPositions = mPosition.getData();
                    // Exceptions from setting the count are printed and do not stop the list copy
                    // and redraw below.
                    try {
                        tv_people_number.setText("" + mAllPositions.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply is copied into mPositionList rather than swapped in, so the
                    // adapter, which may already share mPositionList, sees the new rows. Any
                    // search text in the box is not reapplied here.
                    mPositionList.clear();
                    mPositionList.addAll(mAllPositions);
                    if (mPositionList != null) {
                        // The redraw goes through the handler into updateUiWithHandlerMessage
                        // instead of running inside the network callback.
                        mMyHandler.sendEmptyMessage(0);
                    }
                }
            }

        });
    }

    private void initlistener() {
        // The list and map views toggle by visibility only; neither button reloads data.
        mTvlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapView.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
            }
        });
        tvmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_list.setVisibility(View.GONE);
                mMapView.setVisibility(View.VISIBLE);
            }
        });
        mSwitch_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDataUtils.choogeFunction = 4;
                JumpActivityWithAnimator(SwithWorkPlaceActivity.class);

            }
        });


    }

    private void initview() {

        tv_people_number = (TextView) findViewById(R.id.tv_people_number);
        mTvlist = (TextView) findViewById(R.id.tvlist);
        tvmap = (TextView) findViewById(R.id.tvmap);
        mSwitch_company = (LinearLayout) findViewById(R.id.switch_company);
        layout_list = (LinearLayout) findViewById(R.id.layout_list);
        searchpeople = (EditText) findViewById(R.id.searchpeople);
        mList_personinfo = (ListView) findViewById(R.id.list_personinfo);
        //搜索
        searchpeople.addTextChangedListener(watcher);
        companyname = (TextView) findViewById(R.id.companyname);
        // Shows the project name when one is set, otherwise the company from the login data.
        if (!ShareDataUtils.projectname.isEmpty()) {
            companyname.setText("" + ShareDataUtils.projectname);

        } else {
            if (ShareDataUtils.projectname.length() == 0) {
                companyname.setText("" + MyApplication.loginbean.company);
            }
        }
        // Starts empty; refreshmap later replaces this list with mPositionList itself.
        mMyadapter = new Myadapter(new ArrayList<Position.DataBean>());
        mList_personinfo.setAdapter(mMyadapter);
        mList_personinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list, so the tapped position matches the
                // filtered rows on screen.
                List<Position.DataBean> data = mMyadapter.getData();
                Position.DataBean dataBean = data.get(position);
                // Removes every marker, then centres on and marks only the tapped person before
                // switching back to the map view.
                clearOverlay(null);
                movetolastposition(ConvertUtil.convertToDouble(dataBean.getLatitude(), 0.0), ConvertUtil.convertToDouble(dataBean.getLongitude(), 0.0));
                addMarkersToMap(dataBean);
                mMapView.invalidate();
                mMapView.requestLayout();
                layout_list.setVisibility(View.GONE);
                mMapView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 清除所有Overlay
     *
     * @param view
     */
    public void clearOverlay(View view) {
        aMap.clear();
    }


    @Override
    protected void updateUiWithHandlerMessage(Message msg) {
        // The map is cleared before the switch, so any message clears the markers, but only
        // message 0 redraws them.
        aMap.clear();
        switch (msg.what) {
            case 0:
                baseLog(TAG, "发送handler");
                refreshmap();

                break;
        }
    }

    /**
     * Resets distance to 0, adds a marker for each qualifying point, and compares every pair once.
     * For 10 points that is 10*9/2 = 45 distance calculations. The farthest qualifying pair then
     * decides the camera centre and bounds.
     */
    private void refreshmap() {
        // Each new set of points looks for its own farthest pair.
        distance = 0;
        //计算当前点集的中心位置，确保地图显示的位置在点集的中心，并且比例尺为点集的最适宜范围显示
        if (mPositionList != null) {
            for (int i = 0; i < mPositionList.size(); i++) {
                double startLatitude = ConvertUtil.convertToDouble(mPositionList.get(i).getLatitude(), 0.0);
                double startLongitude = ConvertUtil.convertToDouble(mPositionList.get(i).getLongitude(), 0.0);
                // A point qualifies only when its latitude is below its longitude. For example,
                // latitude 39.9 with longitude 116.4 passes. A point whose fields fail to parse
                // becomes 0.0, 0.0 and fails because 0 < 0 is false.
                if (startLatitude < startLongitude) {
                    addMarkersToMap(mPositionList.get(i));
                }
                for (int j = i + 1; j < mPositionList.size(); j++) {
                    double endLatitude = ConvertUtil.convertToDouble(mPositionList.get(j).getLatitude(), 0.0);
                    double endLongitude = ConvertUtil.convertToDouble(mPositionList.get(j).getLongitude(), 0.0);
                    LatLng startCoordinate = new LatLng(startLatitude, startLongitude);
                    LatLng endCoordinate = new LatLng(endLatitude, endLongitude);
                    float lineDistance = AMapUtils.calculateLineDistance(startCoordinate, endCoordinate);
                    // Both ends must qualify and the pair must be strictly farther than the best
                    // so far. On equal distances, the first pair found is kept.
                    if (distance < lineDistance && startLatitude < startLongitude && endLatitude < endLongitude) {
                        distance = lineDistance;
                        southwestLatLng = startCoordinate;
                        northeastLatLng = endCoordinate;

                    }
                }
            }
        }
        //有人员位置信息的时候进行位置显示，否则不显示地图位置
        double centerLatitude;
        double centerLongitude;
        LatLngBounds latLngBounds;
        // With no points the camera is left where it is; the list shows the points either way.
        if (mPositionList.size() > 0) {
            // One point: the camera centres on it with no bounds fitting.
            if (mPositionList.size() == 1) {//只有一个点的时候移动到该点
                centerLatitude = ConvertUtil.convertToDouble(mPositionList.get(mPositionList.size() - 1).getLatitude(), 0.0);
                centerLongitude = ConvertUtil.convertToDouble(mPositionList.get(mPositionList.size() - 1).getLongitude(), 0.0);
                movetolastposition(centerLatitude, centerLongitude);
                mMapView.invalidate();
                mMapView.requestLayout();
            } else {//多个点的时候计算中心位置，并且计算最优比例尺，进行地图的显示
                // Midpoint of the stored pair. For example, latitudes 39.9 and 40.1 give 40.0. The
                // string round trip through convertToDouble returns the same double.
                centerLatitude = ConvertUtil.convertToDouble((southwestLatLng.latitude + northeastLatLng.latitude) / 2.0 + "", 0.0);
                centerLongitude = ConvertUtil.convertToDouble((southwestLatLng.longitude + northeastLatLng.longitude) / 2.0 + "", 0.0);
                movetolastposition(centerLatitude, centerLongitude);
                try {
                    // The builder accepts the two points in either order. newLatLngBounds then
                    // overrides the midpoint centre just set, with 5 pixels of padding. If this
                    // throws, the exception is printed and the camera stays at the midpoint.
                    latLngBounds = LatLngBounds.builder().include(southwestLatLng).include(northeastLatLng).build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 5));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mMapView.invalidate();
                mMapView.requestLayout();
            }
        }
        //列表显示
        mMyadapter.setData(mPositionList);
    }

    private void movetolastposition(double latitude, double longitude) {
        // CameraPosition arguments are target, zoom 30, tilt 0 and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 30, 0, 0)));
    }

    @Override
    protected void onPause() {
        // The map view is forwarded each activity lifecycle call so it can pause, resume, save and
        // release along with the screen.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();

        super.onDestroy();
        // Stops the polling loop: the flag ends the loop, and the interrupt wakes it from its
        // five-minute sleep.
        isrun = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    //设置定位点
    private void addMarkersToMap(Position.DataBean dataBean) {
        // Unparseable coordinates fall back to 0.0. The latlng, markerOption and marker fields are
        // overwritten on each call, so they refer only to the last marker added.
        double latitude = ConvertUtil.convertToDouble(dataBean.getLatitude(), 0.0);
        double longitude = ConvertUtil.convertToDouble(dataBean.getLongitude(), 0.0);
        baseLog(TAG, "设置图标maker" + latitude + "-----" + longitude);
        latlng = new LatLng(latitude, longitude);
        // The snippet joins the phone number, group and the four health readings with line breaks
        // into one multi-line info window.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
                .position(latlng)
                .title("姓名:" + dataBean.getPeoplename())
                .snippet("电话:" + dataBean.getPhone() + "\n班组:"
                        + dataBean.getLaborgroupname() + "\n耗能:" + dataBean.getBrun() + "\n心率:" +
                        dataBean.getHeartrate() + "\n血压:" + dataBean.getBlood() + "\n血氧:" + dataBean.getOxygen())
                .visible(true);
        marker = aMap.addMarker(markerOption);
        // The drop animation starts first; the info window is opened at once and follows the
        // marker as it moves.
        dropInto(marker);
        marker.showInfoWindow();
    }

    //动态下降显示

    private void dropInto(final Marker marker) {
        // Animates the marker from the top edge of the screen, at its own screen x, down to its
        // real position over 800 ms. The Handler is created on the calling thread and runs each
        // frame there.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LatLng markerLatlng = marker.getPosition();
        Projection proj = aMap.getProjection();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        final Point startPoint = new Point(markerPoint.x, 0);// 从屏幕顶部开始下落
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new AccelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // AccelerateInterpolator with its default factor returns the input squared. At 400
                // ms the input is 0.5 and t is 0.25, so the marker is a quarter of the way down
                // and still speeding up.
                float t = interpolator.getInterpolation((float) elapsed / 800);
                double lng = t * markerLatlng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // About one frame every 16 ms until t reaches 1.
                    handler.postDelayed(this, 16);
                } else {
                    // Elapsed time usually passes 800 ms, which gives t a little above 1 and
                    // overshoots slightly, so the last frame snaps to the exact target.
                    marker.setPosition(new LatLng(markerLatlng.latitude,
                            markerLatlng.longitude));
                }
            }
        });

    }

    //点击Marker回调
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Returning true marks the tap as handled, so the map's default marker-click handling is
        // skipped; only the info window is shown.
        marker.showInfoWindow();

        return true;
    }

    @Override
    protected String setToolBarTitle() {
        return "位置信息";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_personlocation;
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
     * Every change to the search text rebuilds mPositionList from mAllPositions and redraws both
     * the map and the list.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching uses String.contains, so it is case-sensitive and matches anywhere in the
            // name. For example, "an" matches "Jan" and "Anna" only through the "an" in "Anna".
            if (s.toString().length() > 0) {
                List<Position.DataBean> mPositionTemp = new ArrayList<>();
                for (int i = 0; i < mAllPositions.size(); i++) {
                    baseLog(TAG, s.toString() + "数据内容");
                    if (mAllPositions.get(i).getPeoplename().contains(s.toString())) {
                        Position.DataBean dataBean = mAllPositions.get(i);
                        mPositionTemp.add(dataBean);
                    }
                }
                mPositionList.clear();
                mPositionList.addAll(mPositionTemp);
                baseLog(TAG, mPositionList.size() + "数据长度");
                // The map is cleared before refreshmap so markers of people filtered out are
                // removed.
                clearOverlay(null);
                refreshmap();
            } else {
                // An empty box restores every person from the last reply.
                mPositionList.clear();
                mPositionList.addAll(mAllPositions);
                baseLog(TAG, mPositionList.size() + "数据长度" + "重新" + mAllPositions.size());
                clearOverlay(null);
                refreshmap();
            }

        }

    };


    /**
     * Renders each person as a row with a short title, the name, group, address and health
     * readings.
     */
    class Myadapter extends BaseAdapter {
        private List<Position.DataBean> personlist = new ArrayList<>();

        public Myadapter(List<Position.DataBean> personlist) {
            this.personlist = personlist;
        }

        public void setData(List<Position.DataBean> personlist) {
            // Keeps the caller's list reference rather than copying it.
            this.personlist = personlist;
            notifyDataSetChanged();
        }

        public List<Position.DataBean> getData() {
            return personlist;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return personlist != null ? personlist.size() : 0;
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
            ViewHolder holder = null;
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PersonLocationLmapActivity.this, R.layout.item_position_list, null);
                holder.blood = (TextView) convertView.findViewById(R.id.positionBlood);
                holder.heart = (TextView) convertView.findViewById(R.id.positionHeart);
                holder.team = (TextView) convertView.findViewById(R.id.positionWorkType);
                holder.burn = (TextView) convertView.findViewById(R.id.positionBurn);
                holder.bloodoxgen = (TextView) convertView.findViewById(R.id.positionOxgen);
                holder.workname = (TextView) convertView.findViewById(R.id.positionName);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.blood.setText(personlist.get(position).getBlood());
            holder.heart.setText(personlist.get(position).getHeartrate());
            holder.team.setText(personlist.get(position).getLaborgroupname());
            holder.burn.setText(personlist.get(position).getBrun());
            holder.bloodoxgen.setText(personlist.get(position).getOxygen());
            holder.workname.setText(personlist.get(position).getPeoplename());
            // For names longer than two characters, the title shows the characters at indexes 1
            // and 2. For example, a three-character name shows its last two characters. Shorter
            // names are shown whole.
            if (personlist.get(position).getPeoplename().length() > 2) {
                holder.tvTitle.setText(personlist.get(position).getPeoplename().subSequence(1, 3));
            } else {
                holder.tvTitle.setText(personlist.get(position).getPeoplename());
            }

            holder.address.setText(personlist.get(position).getAddress());
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle, blood, heart, team, burn, bloodoxgen, workname, address;
        }
    }
}
