/*
 * Shows the inspection plans for one day and lets the user open a plan to see its inspection
 * history. The date lives in the field time and is shown in the date text; picking a new date
 * updates both and reloads the plans, and the map button passes the date on to
 * InspectionMapActivity. Plans and histories are kept in two lists that the adapter was given. The
 * two request callbacks refill these lists in place and then call adapter.updateListView with the
 * row to open (chooseChild) and whether it is open (expand).
 */
package cn.cyvenia.manageverson.ui.application;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.adapter.InspectionAdapter;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.Inspection;
import cn.cyvenia.manageverson.bean.InspectionHistory;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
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

// 巡检计划
public class InspectionActivity extends BaseActivity {

    @Bind(R.id.lv_blacklist)
    ListView lv_blacklist;
    private String TAG = getClass().getSimpleName();
    private LoadingDialog mDialog;
    @Bind(R.id.tv_inspectiontitle)
    TextView tv_inspectiontitle;
    @Bind(R.id.tv_inspectiontime)
    TextView tv_inspectiontime;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Sent as inspecttime and passed to the map screen; setDate needs the date text to be three
     * numbers joined by '-'.
     */
    String time = DateUtils.getCurTime2();
    /**
     * Both lists are handed to the adapter once, so they are only cleared and refilled, never
     * reassigned.
     */
    private List<Inspection> Inspections = new ArrayList<>();
    List<InspectionHistory> InspectionHistorys = new ArrayList<>();

    InspectionAdapter adapter;
    String text = "";
    Context context;
    private boolean expand;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        context = this;
        initMethod();
        mDialog = new LoadingDialog(this,"正在加载...");
        // The list is only requested when the network check passes; otherwise the screen stays
        // empty until a date is picked.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
            getHttpData();
        }
        else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }

        // The reply to getHttpData calls adapter.updateListView, so the adapter must be set before
        // that reply is handled.
        adapter = new InspectionAdapter(InspectionActivity.this,Inspections,InspectionHistorys);
        lv_blacklist.setAdapter(adapter);
        lv_blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InspectionAdapter.ViewHolder viewholder = (InspectionAdapter.ViewHolder) view.getTag();
                Log.e(TAG, "000000");
                // A visible info icon marks the clicked row as open, so this click closes it: the
                // histories are emptied and the adapter is told to collapse that row.
                if (viewholder.iv_inspectinfo.getVisibility() == View.VISIBLE) {
                    Log.e(TAG, "111111111");
                    expand = false;
                    InspectionHistorys.clear();
                    adapter.updateListView(Inspections, position,expand,InspectionHistorys);
                } else {
                    Log.e(TAG, "22222222");
                    expand = true;
                    // chooseChild is set before the request so that the detail reply knows which
                    // row to open.
                    chooseChild = position;
                    getHttpDetailsData(Inspections.get(position).getID());
                }

            }
        });


    }
    /**
     * Holds -1 until a row is clicked; getHttpData also passes -1, with expand false, when it
     * reloads the plans.
     */
    private int chooseChild=-1;

    private void initMethod() {

        tv_inspectiontitle.getPaint().setFakeBoldText(true);
        tv_inspectiontitle.setText(ShareDataUtils.projectname);
        tv_inspectiontime.getPaint().setFakeBoldText(true);
        tv_inspectiontime.setText(DateUtils.getCurTime2());
        tv_title.setText("地图");
        tv_title.setVisibility(View.VISIBLE);

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InspectionActivity.this,InspectionMapActivity.class);
                intent.putExtra("time",time);
                startActivity(intent);
            }
        });

    }

    /**
     * The icon and the date text both open the same date picker; any other id falls through to the
     * empty default.
     */
    @OnClick({R.id.iv_inspectiontime, R.id.tv_inspectiontime})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.iv_inspectiontime:
                setDate();
                break;
            case R.id.tv_inspectiontime:
                setDate();
                break;
        }
    }

    private void setDate() {
        String s = tv_inspectiontime.getText().toString();
        // The text is split into year, month and day, and the month has 1 taken off because
        // DatePickerDialog counts months from 0, so 03 becomes 2. Text without two '-' signs, or
        // with parts that are not digits, throws here.
        String[] dates = s.split("-");
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener,
                Integer.parseInt(dates[0]), Integer.parseInt(dates[1])-1, Integer.parseInt(dates[2]));
        datePickerDialog.show();
    }
    // 日期改变的监听器
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
          // monthOfYear counts from 0, so 2 becomes "03", and a day of 5 becomes "05"; this keeps
          // the form that setDate parses.
          tv_inspectiontime.setText(year+ "-" + ((monthOfYear+1)<10? "0"+(monthOfYear+1):(monthOfYear+1)) + "-" + (dayOfMonth<10 ? "0"+dayOfMonth : dayOfMonth));
                // time is read back from the text so the reload and the map screen use the picked
                // date.
                time = tv_inspectiontime.getText().toString();
            if (mDialog != null) {
                mDialog.show();
            }
            getHttpData();
        }
    };


    @Override
    protected String setToolBarTitle() {
        return "巡检计划";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_inspection;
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

    private void getHttpData() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("inspecttime", time);
        params.put("orgid", ShareDataUtils.orgid);
        OkHttp.postAsync(Constant.Comm+Constant.GETINSPECTLIST, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request only closes the dialog; the plans already shown stay as they
                // were.
                if(mDialog != null){
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "result:" + result);
                if(mDialog != null){
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);

                // getBoolean throws a JSONException when the reply has no success key; when
                // success is false, the list is left unchanged.
                boolean success = jsonObject.getBoolean("success");

                if (success) {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();

                    // Gson reads the data string as a JSON array of Inspection objects, using the
                    // TypeToken's type to keep the element type.
                    java.util.List<Inspection> inspections = mGson.fromJson(list, new TypeToken<List<Inspection>>() {}.getType());
                    Inspections.clear();
                    Inspections.addAll(inspections);
                    // Passing -1 and false asks the adapter to show the new plans with no row
                    // open, along with the histories list as it stands.
                    adapter.updateListView(Inspections,-1,false,InspectionHistorys);

                }
            }
        });
    }

    /**
     * Fetches the history of the plan with the given id; unlike getHttpData it shows the dialog
     * itself, since its only caller is a row click.
     */
    private void getHttpDetailsData(String inspectoddid) {
        if(mDialog!=null){
            mDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("inspectoddid", inspectoddid);

        OkHttp.postAsync(Constant.Comm+Constant.GETINSPECTINFO, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure expand stays true and chooseChild stays set, but the adapter is not
                // updated, so no row opens.
                if(mDialog != null){
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "result:" + result);
                if(mDialog != null){
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);

                boolean success = jsonObject.getBoolean("success");

                if (success) {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();

                    java.util.List<InspectionHistory> histories = mGson.fromJson(list, new TypeToken<List<InspectionHistory>>() {}.getType());
                        InspectionHistorys.clear();
                        InspectionHistorys.addAll(histories);
                        // Uses the chooseChild and expand values in place when the reply arrives.
                        adapter.updateListView(Inspections,chooseChild,expand,InspectionHistorys);

                }
            }
        });

    }

}
