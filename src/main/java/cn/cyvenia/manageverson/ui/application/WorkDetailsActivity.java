/*
 * Shows one work order, identified by the "assignmentodd" intent extra. On start it binds views,
 * styles section titles and installs grid click handlers. If the network is up, it shows a loading
 * dialog and posts the session id, account id and order number. A successful JSON reply is parsed
 * with Gson into workdetails and message 0 is sent through mMyHandler. updateUiWithHandlerMessage
 * handles that message by filling the text views and showing or hiding each photo grid. Tapping a
 * photo opens SpaceImageDetailActivity with the tapped position and the full list of that grid.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.adapter.WorkDescribeAdapter;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.ImageUrl;
import cn.cyvenia.manageverson.bean.WorkDetails;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.IsInternet;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WorkDetailsActivity extends BaseActivity {
    /**
     * The log tag is the runtime class's simple name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();

    @Bind(R.id.tv_assignmentodd)
    TextView tv_assignmentodd;//作业单号
    @Bind(R.id.tv_orgname)
    TextView tv_orgname;//负责机构
    @Bind(R.id.tv_worktypename)
    TextView tv_worktypename;//作业类别
    @Bind(R.id.tv_implement_time)
    TextView tv_implement_time;//执行时间
    @Bind(R.id.tv_assignperson)
    TextView tv_assignperson;//下达人
    @Bind(R.id.tv_create_name)
    TextView tv_create_name;//制单人
    @Bind(R.id.tv_create_time)
    TextView tv_create_time;//制单时间
    @Bind(R.id.tv_describe)
    TextView tv_describe;//状况描述
    @Bind(R.id.tv_imageafter)
    TextView tv_imageafter;//作业后照片标题
    @Bind(R.id.tv_imagebefore)
    TextView tv_imagebefore;//作业前照片标题
    @Bind(R.id.tv_describe_titil)
    TextView tv_describe_titil;//状况描述标题
    @Bind(R.id.gv_imagebefore)
    GridView gv_imagebefore;//作业前
    @Bind(R.id.gv_imageafter)
    GridView gv_imageafter;//作业后

    @Override
    protected int setLayout() {
        return R.layout.activity_workdetails;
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
     * Order matters: ButterKnife.bind must precede initMethod, which dereferences the bound views.
     * assignmentodd must be read before getHttpData sends it. When the extra is missing it is null
     * and is posted as such.
     */
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        context = this;
        assignmentodd = getIntent().getStringExtra("assignmentodd");
        initMethod();
        mDialog = new LoadingDialog(this, "正在加载...");
        // Offline, no request is made, so workdetails stays null and the views keep their layout
        // contents.
        boolean isInternet = IsInternet.isNetworkAvalible(this);
        if (isInternet) {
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

    @Override
    protected String setToolBarTitle() {
        return "作业单详情";
    }

    /**
     * The click listeners read workdetails at click time rather than capturing it now. The grids
     * only receive adapters once a response has been parsed, so items exist to tap only after
     * workdetails is set.
     */
    private void initMethod() {
        tv_describe_titil.getPaint().setFakeBoldText(true);
        tv_imagebefore.getPaint().setFakeBoldText(true);
        tv_imageafter.getPaint().setFakeBoldText(true);
        gv_imagebefore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<ImageUrl> imagebefore = workdetails.getIMAGEBEFORE();
                Intent intent = new Intent(WorkDetailsActivity.this, SpaceImageDetailActivity.class);
                // i indexes the same list the grid's adapter was built from, so the detail screen
                // opens on the tapped photo. The cast succeeds only if the runtime list implements
                // Serializable.
                intent.putExtra("position", i);
                intent.putExtra("images", (Serializable) imagebefore);
                startActivity(intent);
            }
        });
        gv_imageafter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<ImageUrl> imageafter = workdetails.getIMAGEAFTER();
                Intent intent = new Intent(WorkDetailsActivity.this, SpaceImageDetailActivity.class);
                intent.putExtra("position", i);
                intent.putExtra("images", (Serializable) imageafter);
                startActivity(intent);
            }
        });
    }

    String assignmentodd;
    Context context;
    WorkDetails workdetails;

    /**
     * 获取详情数据
     */
    private void getHttpData() {
        // Builds the form parameters sent to Constant.Comm + Constant.GETASSISGNDETAILS; the
        // session id and user id come from the login data held in MyApplication.loginbean.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("accountid", MyApplication.loginbean.userid);
        params.put("assignmentodd",assignmentodd);
        Log.e(TAG, "assignmentodd:" + assignmentodd);
        OkHttp.postAsync(Constant.Comm + Constant.GETASSISGNDETAILS, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request only dismisses the dialog; no message is shown and the screen
                // keeps its layout contents.
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "getHttpData:" + result);
                // The dialog is closed before parsing, so a JSON or Gson exception further down
                // still leaves no dialog on screen.
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                // When "success" is false nothing else happens, so workdetails keeps its previous
                // value.
                if (success) {
                    // The "data" member is read back as a string and then parsed by Gson into
                    // WorkDetails. The views are filled later in the handler, not here.
                    String data = jsonObject.getString("data");
                    Gson mGson = new Gson();
                    workdetails = mGson.fromJson(data, WorkDetails.class);
                    mMyHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 主ui更新
     *
     * @param msg
     */
    @Override
    protected void updateUiWithHandlerMessage(Message msg) {
        // Only what == 0 is handled; it is the code sent after a successful parse, so workdetails
        // is non-null here.
        switch (msg.what) {
            case 0: {
                // Each null field is shown as an empty string, so the text view never reads
                // "null".
                tv_assignmentodd.setText(workdetails.getASSIGNMENTODD() == null ? "" : workdetails.getASSIGNMENTODD());
                tv_orgname.setText(workdetails.getORGNAME() == null ? "" : workdetails.getORGNAME());
                tv_worktypename.setText(workdetails.getWORKTYPENAME() == null ? "" : workdetails.getWORKTYPENAME());
                tv_implement_time.setText(workdetails.getIMPLEMENT_TIME() == null ? "" : workdetails.getIMPLEMENT_TIME());
                tv_assignperson.setText(workdetails.getASSIGNPERSON() == null ? "" : workdetails.getASSIGNPERSON());
                tv_create_name.setText(workdetails.getCREATE_NAME() == null ? "" : workdetails.getCREATE_NAME());
                tv_create_time.setText(workdetails.getCREATE_TIME() == null ? "" : workdetails.getCREATE_TIME());
                tv_describe.setText(workdetails.getDESCRIBE() == null ? "" : workdetails.getDESCRIBE());
                // A null or empty image list hides both the grid and its title.
                if (workdetails.getIMAGEBEFORE()!=null&&workdetails.getIMAGEBEFORE().size()>0) {
                    gv_imagebefore.setVisibility(View.VISIBLE);
                    tv_imagebefore.setVisibility(View.VISIBLE);
                    // The adapter wraps the same list the click listener later passes to the
                    // detail screen, so grid positions and list indices match.
                    gv_imagebefore.setAdapter(new WorkDescribeAdapter(context, workdetails.getIMAGEBEFORE()));//作业前照片
                }else {
                    gv_imagebefore.setVisibility(View.GONE);
                    tv_imagebefore.setVisibility(View.GONE);
                }
                if (workdetails.getIMAGEAFTER()!=null&&workdetails.getIMAGEAFTER().size()>0) {
                    gv_imageafter.setVisibility(View.VISIBLE);
                    tv_imageafter.setVisibility(View.VISIBLE);
                    gv_imageafter.setAdapter(new WorkDescribeAdapter(context, workdetails.getIMAGEAFTER()));
                }else {
                    gv_imageafter.setVisibility(View.GONE);
                    tv_imageafter.setVisibility(View.GONE);
                }//作业后照片
                break;
            }
        }
    }

    WorkDescribeAdapter workdescribeadapter;
    /**
     * Created in onActivityStart and closed by both request callbacks and the offline branch. The
     * null checks guard against either callback running before it is assigned.
     */
    private LoadingDialog mDialog;
}
