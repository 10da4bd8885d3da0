/*
 * Shows one day's inspections on an AMap map. On start it binds the views, creates the map, reads
 * the query date from the intent and requests the inspection list for that date and org. The list
 * becomes a row of numbered buttons, and selecting one (the first by default) requests that
 * inspection's points. The points response clears the map, drops a labelled marker for each point
 * with coordinates and frames the camera on the two points farthest apart. Network callbacks store
 * results and post what 0 or 2 to mMyHandler, while button taps post what 1, matching the cases in
 * updateUiWithHandlerMessage. Picking a new date reruns the list request.
 */
package cn.cyvenia.manageverson.ui.application;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.Inspection;
import cn.cyvenia.manageverson.bean.InspectionHistory;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.ConvertUtil;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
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

import org.json.JSONObject;

/**
 * 日常检查地图Activity
 */
public class InspectionMapActivity extends BaseActivity implements AMap.OnMarkerClickListener {

    /**
     * Container that case 0 of updateUiWithHandlerMessage empties and refills with one numbered
     * button per inspection.
     */
    @Bind(R.id.layout_number)
    LinearLayout layout_number;
    @Bind(R.id.tv_inspectiontitle)
    TextView tv_inspectiontitle;
    /**
     * Shows the query date as year-MM-dd; setDate parses this text back, so it must keep three
     * dash-separated numeric parts.
     */
    @Bind(R.id.tv_inspectiontime)
    TextView tv_inspectiontime;

    private MapView mMapView;
    private AMap aMap;

    private String TAG = this.getClass().getSimpleName();

    /**
     * The marker and options most recently added by addMarkersToMap; each call overwrites them.
     */
    private Marker marker;
    private MarkerOptions markerOption;

    /**
     * Overwritten by addMarkersToMap with each new marker's position.
     */
    private LatLng latlng = new LatLng(39.917460, 116.396481);
    /**
     * The two ends of the farthest-apart point pair found in case 2; both start equal, so the
     * initial distance below is 0.
     */
    private LatLng southwestLatLng = new LatLng(39.917460, 116.396481);
    private LatLng northeastLatLng = new LatLng(39.917460, 116.396481);

    /**
     * Largest pairwise distance, in metres, seen while drawing the current points; case 2 resets
     * it to 0 at the first point that has coordinates.
     */
    private float distance = AMapUtils.calculateLineDistance(southwestLatLng, northeastLatLng);

    /**
     * Replaced wholesale on each list response. Its indices match the buttons in numberButtons.
     */
    private List<Inspection> Inspections = new ArrayList<>();
    /**
     * Rebuilt in case 0; button i shows the text i + 1, which case 1 relies on to find the index
     * again.
     */
    private List<TextView> numberButtons = new ArrayList<>();

    /**
     * Shared loading dialog; each request shows it and both of its callbacks close it.
     */
    private LoadingDialog mDialog;
    Context context;

    /**
     * Points of the selected inspection, replaced on each details response and drawn by case 2.
     */
    List<InspectionHistory> InspectionHistorys = new ArrayList<>();


    /**
     * Sent as inspecttime; this default is replaced in onActivityStart by the intent extra and
     * later by the date picker.
     */
    String time = DateUtils.getCurTime2();

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Must run before initMethod, which reads the bound TextViews.
        ButterKnife.bind(InspectionMapActivity.this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        if (savedInstanceState == null) {
            // A fresh start falls back to the bundle held in MyApplication.savedInstanceState.
            mMapView.onCreate(MyApplication.savedInstanceState);
        } else {
            mMapView.onCreate(savedInstanceState);
        }

        aMap = mMapView.getMap();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        UiSettings uiSettings = aMap.getUiSettings();
        //隐藏原生放大缩小 准备自定义图标
        uiSettings.setZoomControlsEnabled(false);


        // 对marker标注点点击响应事件
        aMap.setOnMarkerClickListener(this);

        // Kept for setDate, which builds the DatePickerDialog from it.
        context = InspectionMapActivity.this;

        // getStringExtra returns null when the extra is absent, so the DateUtils default is
        // replaced either way.
        time = getIntent().getStringExtra("time");

        initMethod();

        mDialog = new LoadingDialog(this, "正在加载...");
        // Only the online path requests data; offline, a toast is shown, the dialog is closed and
        // the map stays empty.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
            getHttpData();
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }

    private void initMethod() {

        tv_inspectiontitle.getPaint().setFakeBoldText(true);
        tv_inspectiontitle.setText(ShareDataUtils.projectname);


        tv_inspectiontime.getPaint().setFakeBoldText(true);
        tv_inspectiontime.setText(time);
    }


    /**
     * Requests the inspection list for the current time and org; the parameters come from
     * MyApplication.loginbean and ShareDataUtils, so both must be filled before this runs.
     */
    private void getHttpData() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("inspecttime", time);
        params.put("orgid", ShareDataUtils.orgid);

        OkHttp.postAsync(Constant.Comm + Constant.GETINSPECTLIST, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure only closes the dialog; the previous buttons and map stay as they were.
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(final String result) throws Exception {
                Log.e(TAG, "result:" + result);
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);

                // getBoolean throws JSONException when the key is absent; a false flag leaves the
                // current list and buttons untouched.
                boolean success = jsonObject.getBoolean("success");

                if (success) {
                    String list = jsonObject.getString("data");

                    Gson mGson = new Gson();
                    // The old list is emptied before the field is pointed at the freshly parsed
                    // one.
                    Inspections.clear();
                    Inspections = mGson.fromJson(list, new TypeToken<List<Inspection>>() {
                    }.getType());

                    // View work happens in case 0 of updateUiWithHandlerMessage, not in this
                    // callback.
                    mMyHandler.sendEmptyMessage(0);
                }

            }
        });
    }


    @Override
    protected void updateUiWithHandlerMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //初始化数据
                layout_number.removeAllViews();
                // The layout and the button list are both emptied so a new date's list replaces,
                // rather than extends, the old buttons.
                numberButtons.clear();

                for (int i = 0; i < Inspections.size(); i++) {
                    // Inflated without a parent; each item holds one tv_number button.
                    View view = LayoutInflater.from(InspectionMapActivity.this).inflate(R.layout.inspectionmap_item, null);
                    TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                    // Labels are 1-based, e.g. the third inspection shows 3; case 1 finds the
                    // index again by comparing label texts.
                    tv_number.setText("" + (i + 1));
                    tv_number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tv_num = (TextView) v;

                            Message msg = new Message();
                            msg.what = 1;
                            // The tapped label, e.g. 3, travels as arg1; parsing works because
                            // every label is a plain integer.
                            msg.arg1 = Integer.parseInt(tv_num.getText().toString());
                            mMyHandler.sendMessage(msg);

                        }
                    });
                    numberButtons.add(tv_number);
                    layout_number.addView(view);

                }

                //进入默认选中
                if (numberButtons.size() > 0) {
                    // The first inspection is highlighted and its points fetched automatically;
                    // with an empty list nothing is fetched and the map keeps its earlier markers.
                    TextView textView = numberButtons.get(0);
                    textView.setBackgroundResource(R.drawable.inspectionmap_item_bg_pressed);

                    getHttpDetailsData(Inspections.get(0).getID());
                }

                break;
            case 1:
                // Highlights the button whose label equals arg1, resets all others to normal and
                // fetches details for the inspection at that index, e.g. arg1 3 matches i 2.
                Log.e(TAG, "msg.arg1:" + msg.arg1);
                //切换
                for (int i = 0; i < numberButtons.size(); i++) {
                    TextView textView = numberButtons.get(i);
                    if (msg.arg1 == Integer.parseInt(textView.getText().toString())) {
                        textView.setBackgroundResource(R.drawable.inspectionmap_item_bg_pressed);

                        // Inspections and numberButtons share indices, so Inspections.get(i) is
                        // the tapped inspection.
                        getHttpDetailsData(Inspections.get(i).getID());
                    } else {
                        textView.setBackgroundResource(R.drawable.inspectionmap_item_bg_normal);
                    }
                }

                break;
            case 2:

                //清理地图
                aMap.clear();
                //重新绘点
                boolean firstPoint = true;
                // Points whose latitude and longitude are both 0 are skipped; one non-zero part is
                // enough to draw. Each drawn point i is measured against every later point j, so
                // each pair is compared once; e.g. A(30.00,120.00), B(30.00,120.01),
                // C(30.02,120.00) give about 964 m for A-B, 2224 m for A-C and 2424 m for B-C,
                // leaving B and C as the stored pair.
                for (int i = 0; i < InspectionHistorys.size(); i++) {
                    InspectionHistory inspectionHistory = InspectionHistorys.get(i);
                    //起点
                    double startLatitude = ConvertUtil.convertToDouble(inspectionHistory.getLATITUDE(), 0);
                    double startLongitude = ConvertUtil.convertToDouble(inspectionHistory.getLONGITUDE(), 0);
                    //没有坐标，不画图
                    if (startLatitude != 0d || startLongitude != 0d) {

                        // The first drawn point resets the ends and distance left from an earlier
                        // set of points and moves the camera onto it.
                        if (firstPoint) {
                            //初始化第一个点
                            southwestLatLng = new LatLng(startLatitude, startLongitude);
                            northeastLatLng = new LatLng(startLatitude, startLongitude);
                            distance = 0f;

                            firstPoint = false;
                            //移动到第一个位置
                            movetolastposition(startLatitude, startLongitude);
                        }

                        //绘点
                        addMarkersToMap(inspectionHistory);

                        for (int j = i + 1; j < InspectionHistorys.size(); j++) {
                            //终点
                            double endLatitude = ConvertUtil.convertToDouble(InspectionHistorys.get(j).getLATITUDE(), 0);
                            double endLongitude = ConvertUtil.convertToDouble(InspectionHistorys.get(j).getLONGITUDE(), 0);

                            Log.e(TAG, "InspectionHistorys.get(j).getLATITUDE():" + InspectionHistorys.get(j).getLATITUDE() + ",endLatitude:" + endLatitude);
                            Log.e(TAG, "InspectionHistorys.get(j).getLONGITUDE():" + InspectionHistorys.get(j).getLONGITUDE()+",endLongitude:"+endLongitude);

                            //没有坐标，不画图
                            if (endLatitude != 0d || endLongitude != 0d) {
                                    //计算 两点位置之间的直线距离
                                    LatLng start = new LatLng(startLatitude, startLongitude);
                                    LatLng end = new LatLng(endLatitude, endLongitude);
                                    // calculateLineDistance returns the straight-line distance in
                                    // metres.
                                    float lineDistance = AMapUtils.calculateLineDistance(start, end);

                                    Log.e(TAG, "distance:" + distance + ",lineDistance:" + lineDistance);
                                    //取出坐标中距离最远的两个点
                                    if (distance <= lineDistance) {
                                        distance = lineDistance;
                                        southwestLatLng = start;
                                        northeastLatLng = end;
                                    }
                            }
                        }

                    }

                }

                //最后把全部坐标取出来
                if (!firstPoint) {
                    // Runs only if at least one point was drawn; with a single point both ends are
                    // that point.
                    double northeastLatitude = northeastLatLng.latitude;//东北点的纬度
                    double northeastLongitude = northeastLatLng.longitude;//东北点的经度
                    // Framing is skipped when the stored second point has a zero latitude or
                    // longitude, leaving the camera on the first point.
                    if (northeastLatitude != 0d && northeastLongitude != 0d) {
                        Log.e(TAG, "southwestLatLng.latitude:" + southwestLatLng.latitude + ",northeastLatLng.latitude:" + northeastLatLng.latitude);
                        Log.e(TAG, "southwestLatLng.longitude:" + southwestLatLng.longitude + ",northeastLatLng.longitude:" + northeastLatLng.longitude);

                        //计算平均数
                        double centerLatitude = (southwestLatLng.latitude + northeastLatLng.latitude) / 2;
                        // Midpoint of the pair, e.g. B and C above give (30.01, 120.005).
                        double centerLongitude = (southwestLatLng.longitude + northeastLatLng.longitude) / 2;

                        // The midpoint is passed through ConvertUtil as a string, with 0 as the
                        // fallback.
                        centerLatitude = ConvertUtil.convertToDouble("" + centerLatitude, 0);
                        centerLongitude = ConvertUtil.convertToDouble("" + centerLongitude, 0);

                        Log.e(TAG, "centerLatitude:" + centerLatitude + ",centerLongitude:" + centerLongitude);

                        // The camera first centres on the midpoint at a fixed zoom; the bounds
                        // call below then changes it to show both points with 5 px padding.
                        movetolastposition(centerLatitude, centerLongitude);//地图移动到平均数
                        try {
                            // The builder spans both points whatever their order; any exception
                            // here is printed and the camera stays on the midpoint.
                            LatLngBounds latLngBounds = LatLngBounds.builder().include(southwestLatLng).include(northeastLatLng).build();
                            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 5));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Requests a redraw and relayout of the map view after the camera changes.
                        mMapView.invalidate();
                        mMapView.requestLayout();
                    }

                }

                break;
        }
    }

    /**
     * Requests the points of one inspection by id and shows the dialog; a successful response
     * replaces InspectionHistorys and posts what 2.
     */
    private void getHttpDetailsData(String inspectoddid) {
        if (mDialog != null) {
            mDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("inspectoddid", inspectoddid);

        OkHttp.postAsync(Constant.Comm + Constant.GETINSPECTINFO, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure only closes the dialog; the previous markers remain on the map.
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(final String result) throws Exception {
                Log.e(TAG, "result:" + result);
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);

                boolean success = jsonObject.getBoolean("success");

                if (success) {
                    String list = jsonObject.getString("data");

                    Gson mGson = new Gson();
                    // The old list is emptied before the field takes the parsed one; case 2 reads
                    // the field, so it sees the new data.
                    InspectionHistorys.clear();
                    InspectionHistorys = mGson.fromJson(list, new TypeToken<List<InspectionHistory>>() {
                    }.getType());

                    mMyHandler.sendEmptyMessage(2);
                }

            }
        });
    }




    /**
     * 监听点击以下view的事件
     *
     * @param v
     */
    @OnClick({R.id.tv_inspectiontime, R.id.iv_inspectiontime})
    public void onClick(View v) {
        // Both date views open the same picker; these ids are the ones wired in the generated
        // binder.
        switch (v.getId()) {
            case R.id.tv_inspectiontime:
                //选择日期
                setDate();
                break;
            case R.id.iv_inspectiontime:
                //选择日期
                setDate();
                break;
            default:
                break;
        }
    }


    /**
     * Formats the picked date as year-MM-dd, stores it in time and reloads the list.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        //用户选定日期后重新查询
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // monthOfYear is 0-based, hence the + 1; month and day are zero-padded, e.g.
            // monthOfYear 2 and day 7 give -03-07.
            tv_inspectiontime.setText(new StringBuilder().append(year)
                    .append("-").append(((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1)
                            : (monthOfYear + 1))
                    .append("-").append((dayOfMonth < 10) ? "0" + dayOfMonth
                            : dayOfMonth));

            // time is read back from the view so the query and the displayed date stay identical.
            time = tv_inspectiontime.getText().toString();

            if (mDialog != null) {
                mDialog.show();
            }
            // Reloads only the list; its case 0 then fetches the first inspection's points.
            getHttpData();
        }
    };


    //日期选择器
    private void setDate() {

        //查询日期将文字传递至日期选择器中
        String inspectiontime = tv_inspectiontime.getText().toString();
        // Expects exactly year-month-day; split[1] - 1 converts to the picker's 0-based month,
        // e.g. 03 becomes 2.
        String[] split = inspectiontime.split("-");

        DatePickerDialog datepickerdialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener,
                Integer.parseInt(split[0]),
                Integer.parseInt(split[1]) - 1,
                Integer.parseInt(split[2]));

        datepickerdialog.show();
    }

    private void movetolastposition(double latitude, double longitude) {
        // CameraPosition takes target, zoom, tilt and bearing, so this centres on the point at
        // zoom 30 with no tilt or rotation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 30, 0, 0)));
    }

    private void addMarkersToMap(InspectionHistory dataBean) {
        // Uses the same 0 fallback as case 2 when a coordinate cannot be converted.
        double latitude = ConvertUtil.convertToDouble(dataBean.getLATITUDE(), 0);
        double longitude = ConvertUtil.convertToDouble(dataBean.getLONGITUDE(), 0);

        Log.e(TAG, "设置图标maker" + latitude + "-----" + longitude);
        latlng = new LatLng(latitude, longitude);

        View view = LayoutInflater.from(InspectionMapActivity.this).inflate(R.layout.inspectionmap_paint, null);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        // String.replace removes every 点, e.g. 3点 becomes 3; the place name must be non-null.
        tv_number.setText(dataBean.getPLACENAME().replace("点",""));

        // The marker icon is rendered from the inflated inspectionmap_paint view.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        markerOption = new MarkerOptions()
                .icon(bitmapDescriptor)
                .position(latlng)
                .visible(true);

        marker = aMap.addMarker(markerOption);
        // The info window is opened right away for each marker added.
        marker.showInfoWindow();
    }

    //View转Bitmap
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its own preferred size before layout; the returned
        // bitmap is the view's drawing cache.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, // 指定子View的测量规格
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 让View组件根据测量规格调整大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 启动view组件的绘制缓存功能
        view.buildDrawingCache();
        // 从绘制缓存中获取bitmap
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // Each lifecycle step is forwarded to the MapView, which needs them to manage its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the same bundle that onActivityStart later passes to
        // mMapView.onCreate.
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Overrides of BaseActivity that supply the toolbar title, layout, transition animations and
     * status bar colour.
     */
    @Override
    protected String setToolBarTitle() {
        return "巡检地图";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_inspectionmap;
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
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();

        // Returning true marks the click as handled, so AMap skips its default marker response;
        // the info window is shown above instead.
        return true;
    }

    /**
     * 清除地图上的Overlay
     *
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes all markers and other overlays from the map.
        aMap.clear();
    }


    /**
     * Holds one row's views so getView looks them up only when a row is first inflated.
     */
    class ViewHolder {
        TextView tv_id_status;
        TextView tv_inspectiontime;
        TextView tv_status;
        ImageView iv_status;
        ListView iv_inspectinfo;
    }

    /**
     * Adapter over Inspections with one inspection_item row per entry, showing its id, time and
     * status.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return Inspections.size();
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
            ViewHolder viewHolder = new ViewHolder();

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.inspection_item, parent, false);

                viewHolder.tv_id_status = (TextView) convertView.findViewById(R.id.tv_id_status);
                viewHolder.tv_inspectiontime = (TextView) convertView.findViewById(R.id.tv_inspectiontime);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);

                convertView.setTag(viewHolder);
            } else {
                // A recycled row reuses the holder stored in its tag.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // position indexes Inspections directly, so the list must not change between getCount
            // and getView.
            final Inspection inspection = Inspections.get(position);
            viewHolder.tv_id_status.setText(inspection.getID());
            viewHolder.tv_inspectiontime.setText(inspection.getINSPECTIONTIME());

            try {
                // Status codes 0 to 3 pick the badge drawable and label; a non-numeric status
                // throws and falls back to the 0 style, while other integers leave the row's
                // current badge and text unchanged.
                int status = Integer.parseInt(inspection.getSTATUS());
                switch (status) {
                    //正常
                    case 0:
                        viewHolder.tv_id_status.setBackground(getDrawable(R.drawable.inspection_id_status0));
                        viewHolder.tv_status.setText("正常");
                        break;
                    //巡检中
                    case 1:
                        viewHolder.tv_id_status.setBackground(getDrawable(R.drawable.inspection_id_status1));
                        viewHolder.tv_status.setText("巡检中");
                        break;
                    //异常
                    case 2:
                        viewHolder.tv_id_status.setBackground(getDrawable(R.drawable.inspection_id_status2));
                        viewHolder.tv_status.setText("异常");
                        break;
                    //未开始
                    case 3:
                        viewHolder.tv_id_status.setBackground(getDrawable(R.drawable.inspection_id_status3));
                        viewHolder.tv_status.setText("未开始");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                viewHolder.tv_id_status.setBackground(getDrawable(R.drawable.inspection_id_status0));
                viewHolder.tv_status.setText("正常");
            }


            return convertView;
        }
    }

}
