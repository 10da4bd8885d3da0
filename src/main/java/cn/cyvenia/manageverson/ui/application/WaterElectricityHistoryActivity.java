/*
 * Displays one water or electricity meter whose name and code arrive as intent extras, and sends
 * two asynchronous POST requests: one for the meter's status and current reading, one for its
 * daily usage history. Both requests carry the same session and device parameters. Type "1"
 * selects the 度 unit and any other type shows t. The history response is folded into eight dated
 * slots while a running maximum is tracked; that maximum is rounded up to a chart scale, and the
 * slots and scale go to the chart view together. The loading dialog is shown before the requests
 * start and is closed only in getTrend's callbacks.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.WaterElectricityHistory;
import cn.cyvenia.manageverson.bean.WaterElectricityInfo;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.WaterElectricityHistoryView;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.IsInternet;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 智能水电历史记录
 * Shows one meter's current state and reading, plus a chart of daily usage over eight days
 * ending at offset 0.
 */

public class WaterElectricityHistoryActivity extends BaseActivity{

    /**
     * Set by ButterKnife.bind in onActivityStart, so none of the bound views may be used before
     * that call.
     */
    @Bind(R.id.waterelectricityhistoryview)
    WaterElectricityHistoryView waterelectricityhistoryview;

    private static final String TAG = "WaterElectricityHistory";

    @Bind(R.id.tv_water_address)
    TextView tv_water_address;
    @Bind(R.id.tv_equipment_num)
    TextView tv_equipment_num;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_curr_num)
    TextView tv_curr_num;
    /**
     * Copied from the intent extras and sent unchanged with both requests; type also picks the
     * unit and is passed on to the chart view.
     */
    String deviceid;
    String code;
    String type;
    /**
     * Shown before the two requests and closed by getTrend's callbacks on success or failure;
     * getData never closes it.
     */
    private LoadingDialog mDialog;
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding must run first because the lines below write to the bound text views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        deviceid = intent.getStringExtra("deviceid");
        code = intent.getStringExtra("code");
        type = intent.getStringExtra("type");
        Log.e(TAG,"deviceid:"+deviceid+",type:"+type);
        tv_water_address.setText(name);
        tv_equipment_num.setText(code);

        mDialog = new LoadingDialog(this,"正在玩命加载...");
        // Both requests start only when the network check passes; otherwise the user gets a toast
        // and the dialog, which was never shown, is closed.
        if(IsInternet.isNetworkAvalible(this)){
            if(mDialog!=null){
                mDialog.show();
            }
            getData();
            getTrend();
        }else{
            Toast.makeText(this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
            if(mDialog!=null){
                mDialog.close();
            }
        }
    }

    /**
     * Posts the meter parameters to the one-week list endpoint and, on success, fills in the
     * status and current reading; a response with success false shows its message as a toast.
     */
    private void getData() {
        String CurURL = Constant.CommWater+Constant.GETMETERONEWEEKLIST;
        Map<String, String> params = new HashMap<>();
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("deviceid", deviceid);
        params.put("code", code);
        params.put("type", type);
        params.put("model","1");
        OkHttp.postAsync(CurURL, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure is only logged, and the state and reading views are left unchanged.
                Log.e(TAG, "getCurrentDeviceInforequestFailure");
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String data = jsonObject.getString("data");
                    Gson mGson = new Gson();
                    // getString returns the data value as JSON text, which Gson then maps to
                    // WaterElectricityInfo.
                    WaterElectricityInfo waterelectricityinfo = mGson.fromJson(data, WaterElectricityInfo.class);
                    WaterElectricityInfo.Info info = waterelectricityinfo.getInfo();
                    String roominState = waterelectricityinfo.getRoominState();
                    String meterState = waterelectricityinfo.getMeterState();
                    String collecterState = waterelectricityinfo.getCollecterState();
                    // The meter counts as normal (正常) only when all three states are exactly "0";
                    // any other value, such as "1" for one of them, shows abnormal (异常).
                    if (roominState.equals("0") && meterState.equals("0") && collecterState.equals("0")) {
                        tv_state.setText("正常");
                    } else {
                        tv_state.setText("异常");
                    }
                    // A missing info object leaves the reading unchanged; otherwise ygz is shown
                    // with 度 when type is "1" and with t for any other type, so ygz "12.5" with
                    // type "2" shows "12.5t".
                    if (info != null) {
                        if(type.equals("1")){
                            tv_curr_num.setText(info.getYgz() + "度");
                        }else{
                            tv_curr_num.setText(info.getYgz() + "t");
                        }
                    }
                } else {
                    Toast.makeText(WaterElectricityHistoryActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the same parameters to the past-dosage endpoint, closes the loading dialog on any
     * outcome, and turns the returned records into eight chart points plus a y-axis scale.
     */
    private void getTrend() {
        String URL = Constant.CommWater+Constant.GETPASTDOSAGE;
        Map<String, String> params = new HashMap<>();
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("deviceid", deviceid);
        params.put("code", code);
        params.put("type",type);
        params.put("model","1");
        OkHttp.postAsync(URL, params, new OkHttp.DataCallBack(){

            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG,"requestFailure");
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // Closed before parsing, so a malformed response still dismisses the dialog.
                if (mDialog != null) { mDialog.close(); }

                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                boolean success = jsonObject.getBoolean("success");
                if(success){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // info holds a JSON array of records, read as text and then mapped by Gson to
                    // a list of WaterElectricityHistory.
                    String info = data.getString("info");
                    Gson mGson = new Gson();
                    ArrayList<WaterElectricityHistory> records = mGson.fromJson(info, new TypeToken<List<WaterElectricityHistory>>() {
                    }.getType());
                    // Running maximum of every parsed reading that matched a day; it feeds the
                    // chart scale and the value stored for days without a match.
                    double waterInfoMax = 0;
                    List<WaterElectricityHistory> WaterElectricityHistorys = new ArrayList<WaterElectricityHistory>();
                    // Slot i covers day offset i - 7, so i = 0 is seven days back and i = 7 is
                    // offset 0, which gives the chart oldest-first order.
                    for (int i = 0; i < 8; i++) {
                        WaterElectricityHistory waterelectricityhistory = new WaterElectricityHistory();
                        waterelectricityhistory.setYgz("0");
                        String someDaywithoutseconds = DateUtils.getSomeDaywithoutsecondsWater(i - 7);
                        // Records are scanned in order. A record without a time is skipped, a
                        // record for another day stores the current maximum in the slot, and the
                        // first record matching the day overwrites it and ends the scan. A day
                        // with no match therefore keeps the maximum seen so far, or "0" when no
                        // record has a time.
                        for (int w = 0; w < records.size(); w++) {
                            WaterElectricityHistory record = records.get(w);
                            String systime = record.getTemptime();
                            if (systime != null) {
                                if (someDaywithoutseconds.equals(systime)) {
                                    String ygz = record.getYgz();
                                    try {
                                        // A reading that is not a number lands in the catch, which
                                        // stores the current maximum instead without raising it.
                                        double v = Double.parseDouble(ygz);
                                        if (waterInfoMax < v) {
                                            waterInfoMax = v;
                                        }
                                        waterelectricityhistory.setYgz(ygz);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        waterelectricityhistory.setYgz(waterInfoMax + "");
                                    }
                                    break;
                                } else {
                                    waterelectricityhistory.setYgz(waterInfoMax + "");
                                }
                            }
                        }
                        // The label is built from the first two dash-separated fields of the day
                        // string. parseInt drops leading zeros, so "03" and "05" give "3/5", and a
                        // non-numeric field would throw.
                        String[] split = someDaywithoutseconds.split("-");
                        waterelectricityhistory.setTemptime(Integer.parseInt(split[0])+"/"+Integer.parseInt(split[1]));
                        WaterElectricityHistorys.add(waterelectricityhistory);
                    }
                    // Divides the maximum by 6 to get a quotient and a remainder. When the
                    // remainder is above zero, the scale becomes the next multiple of 6, otherwise
                    // the maximum itself. For example, a maximum of 13.5 gives quotient 2 and
                    // remainder 1.5, so the scale is 18; a maximum of 18 gives 18.
                    int shiW = (int) (waterInfoMax / 6);
                    double remainderW = waterInfoMax % 6;
                    if( remainderW > 0){
                        shiW = shiW*6+6;
                    }else{
                        shiW = shiW*6;
                    }
                    // Floor of 6 for the scale: if every reading is 0, quotient and remainder are
                    // both 0, so the scale computes to 0 and is raised to 6.
                    if(shiW < 6){
                        shiW = 6;
                    }
                    waterelectricityhistoryview.setData(WaterElectricityHistorys,shiW,type);

                }else{
                    // When success is false only the message is shown, and the chart is not
                    // updated.
                    Toast.makeText(WaterElectricityHistoryActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * These overrides return the toolbar title, the layout, the slide animations and a color
     * resource for BaseActivity to use.
     */
    @Override
    protected String setToolBarTitle() {
        return "智能水电";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_water_electricity_history;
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
