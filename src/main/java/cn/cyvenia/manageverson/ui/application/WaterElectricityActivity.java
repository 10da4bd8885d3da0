/*
 * Builds the water and electricity screen for the current project from two independent POST
 * requests. Both requests send the logged-in account, the session and the project parameters.
 * getTrend turns the returned water and electricity records into eight daily chart points, for
 * DateUtils offsets -7 through 0, and sizes both chart axes from the largest matched readings.
 * getList parses its data into linkage beans and shows them in an expandable list through a new
 * adapter. Both requests start only when the network check passes, and only getList's callbacks
 * close the loading dialog, on failure and on success alike.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.ElectroInfo;
import cn.cyvenia.manageverson.bean.WaterElectricity;
import cn.cyvenia.manageverson.bean.WaterElectricityLinkage;
import cn.cyvenia.manageverson.bean.WaterInfo;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.tree.WaterElectricityParentAdapter;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.WaterElectricityView;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WaterElectricityActivity extends BaseActivity {
    private static final String TAG = "WaterElectricityAct";
    @Bind(R.id.waterelectricityview)
    WaterElectricityView waterelectricityview;
    @Bind(R.id.lv_water_electrivity)
    ExpandableListView lv_water_electrivity;
    WaterElectricityParentAdapter waterElectricityParentAdapter;
    /**
     * Chart points, cleared and rebuilt on each successful trend response.
     */
    private List<WaterElectricity> WaterElectricitys = new ArrayList<>();
    private LoadingDialog mDialog;
    private ArrayList<WaterElectricityLinkage> WaterElectricityLinkages = new ArrayList<>();

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        mDialog = new LoadingDialog(this, "正在加载...");
        // Both requests start only after the network check passes; otherwise the user sees only a
        // toast.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
            // The two requests run independently. Because only getList closes the dialog, it can
            // close before the chart has its data.
            getTrend();
            getList();
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }

    private void getTrend() {
        String URL = Constant.CommWater + Constant.GETALLPROJECTTOTAL;
        Map<String, String> params = new HashMap<>();
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("projectId", ShareDataUtils.orgid);
        params.put("projectName", ShareDataUtils.projectname);
        params.put("model", "1");

        OkHttp.postAsync(URL, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed trend request is only logged; the chart keeps what it had and the
                // dialog is left to getList.
                Log.e(TAG, "requestFailure");
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // getString and getBoolean throw JSONException when a key is missing, and
                // requestSuccess passes the exception on to its caller.
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    Gson mGson = new Gson();
                    JSONObject data = jsonObject.getJSONObject("data");
                    // waterInfo and electroInfo are read as JSON text and parsed by Gson into
                    // typed lists.
                    String waterInfo = data.getString("waterInfo");
                    List<WaterInfo> WaterInfos = mGson.fromJson(waterInfo, new TypeToken<List<WaterInfo>>() {
                    }.getType());

                    String electroInfo = data.getString("electroInfo");
                    List<ElectroInfo> ElectroInfos = mGson.fromJson(electroInfo, new TypeToken<List<ElectroInfo>>() {
                    }.getType());

                    // Running maxima of all parsed matched readings. They set both axis scales and
                    // supply the fallback value for days without a matching record.
                    double waterInfoMax = 0;
                    double electroInfoMax = 0;

                    WaterElectricitys.clear();

                    // Eight points in order, one for each offset i-7, running from -7 up to 0.
                    for (int i = 0; i < 8; i++) {
                        WaterElectricity waterelectricity = new WaterElectricity();


                        String someDaywithoutseconds = DateUtils.getSomeDaywithoutsecondsWater(i - 7);
                        // Scans for the first record whose systime equals the day's string; a
                        // match stores its maxcds and stops. Each earlier non-matching record
                        // writes the running maximum instead. For example, if the day before
                        // matched 12, a day with no match shows "12.0", while a day whose records
                        // all lack systime leaves water unset.
                        for (int w = 0; w < WaterInfos.size(); w++) {
                            WaterInfo waterInfo1 = WaterInfos.get(w);
                            String systime = waterInfo1.getSystime();
                            if (systime != null) {
                                if (someDaywithoutseconds.equals(systime)) {
                                    String maxcds = waterInfo1.getMaxcds();

                                    try {
                                        // An unparseable maxcds is still stored as that day's
                                        // text, but it never raises the maximum.
                                        double v = Double.parseDouble(maxcds);
                                        if (waterInfoMax < v) {
                                            waterInfoMax = v;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Log.e(TAG, "maxcds:" + maxcds);
                                    waterelectricity.water = maxcds;
                                    break;
                                } else {
                                    waterelectricity.water = waterInfoMax + "";
                                }
                            }
                        }
                        // Electricity uses the same matching, with maxygz and electroInfoMax.
                        for (int w = 0; w < ElectroInfos.size(); w++) {
                            ElectroInfo electroInfo1 = ElectroInfos.get(w);
                            String systime = electroInfo1.getSystime();
                            if (systime != null) {
                                if (someDaywithoutseconds.equals(systime)) {
                                    String maxygz = electroInfo1.getMaxygz();


                                    try {
                                        double v = Double.parseDouble(maxygz);
                                        if (electroInfoMax < v) {
                                            electroInfoMax = v;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Log.e(TAG, "maxygz:" + maxygz);
                                    waterelectricity.electricity = maxygz;
                                    break;
                                } else {
                                    waterelectricity.electricity = electroInfoMax + "";
                                }
                            }
                        }
                        // split[0] and split[1] are the first two dash-separated fields of the day
                        // string. parseInt drops leading zeros, so fields 03 and 07 give the label
                        // 3/7.
                        String[] split = someDaywithoutseconds.split("-");

                        waterelectricity.time = Integer.parseInt(split[0]) + "/" + Integer.parseInt(split[1]);

                        WaterElectricitys.add(waterelectricity);
                    }
                    // With a maximum of 20, 20/6 truncates to 3 with remainder 2, so the scale
                    // becomes 6*3+6 = 24, the next multiple of 6 above the maximum. A maximum of
                    // 36 leaves no remainder and is the scale itself.
                    int shiW = (int) (waterInfoMax / 6.0);
                    double remainderW = waterInfoMax % 6.0;
                    if (remainderW > 0) {
                        shiW = 6 * shiW + 6;
                    } else {
                        shiW = 6 * shiW;
                    }

                    // The electricity scale is rounded up to a multiple of 6 the same way.
                    int shiE = (int) (electroInfoMax / 6.0);
                    double remainderE = electroInfoMax % 6.0;
                    if (remainderE > 0) {
                        shiE = 6 * shiE + 6;
                    } else {
                        shiE = 6 * shiE;
                    }

                    // A maximum of 0, which includes the case with no parsed readings, gives a
                    // scale of 0, so both scales are raised to at least 6.
                    if (shiW < 6) {
                        shiW = 6;
                    }
                    if (shiE < 6) {
                        shiE = 6;
                    }

                    Log.e(TAG, "shiW:" + shiW + ",shiE:" + shiE);
                    // The chart receives the eight points and the two scales in one call.
                    waterelectricityview.setData(WaterElectricitys, shiW, shiE);

                } else {
                    // When success is false, the server's message is shown and the chart is left
                    // untouched.
                    Toast.makeText(WaterElectricityActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the linkage list with the same parameters as getTrend, but against the project-info
     * path.
     */
    private void getList() {


        String URL = Constant.CommWater + Constant.GETALLPROJECTINFO;
        Map<String, String> params = new HashMap<>();
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("projectId", ShareDataUtils.orgid);
        params.put("projectName", ShareDataUtils.projectname);
        params.put("model", "1");

        OkHttp.postAsync(URL, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG, "requestFailure");
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // The dialog is closed before parsing, so it closes even if the JSON handling
                // below throws.
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {

                    Gson mGson = new Gson();
                    String data = jsonObject.getString("data");

                    // Each successful response is parsed into a fresh list and wrapped in a new
                    // adapter, replacing whatever the list showed before.
                    ArrayList<WaterElectricityLinkage> waterelectricitylinkages = mGson.fromJson(data, new TypeToken<List<WaterElectricityLinkage>>() {
                    }.getType());

                    waterElectricityParentAdapter = new WaterElectricityParentAdapter(WaterElectricityActivity.this, waterelectricitylinkages);
                    lv_water_electrivity.setAdapter(waterElectricityParentAdapter);

                } else {
                    Toast.makeText(WaterElectricityActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return "智能水电";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_water_electricity;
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

}
