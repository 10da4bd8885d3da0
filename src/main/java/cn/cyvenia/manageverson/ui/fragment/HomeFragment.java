/*
 * Builds the home tab and fills it from the server each time it resumes and on pull-to-refresh,
 * posting the logged-in user's id and session with ShareDataUtils.orgid. A successful response is
 * kept in mHomepage. The type-analysis and project-implementation buttons read it to pass orgcode
 * and projectnum extras. The company name from the response is also copied into the static
 * projectname and ShareDataUtils.projectname. The switch-company row opens SelectProjectActivity,
 * and the official-account row shares a web link into a WeChat chat through MainActivity.api.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.bean.HomePage;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.home.ProjectImplementActivity;
import cn.cyvenia.manageverson.ui.home.SelectProjectActivity;
import cn.cyvenia.manageverson.ui.home.TypeAnalyzeActivity;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.manageverson.utils.Util;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 主Fragment
 */
public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";
    /**
     * Holds the host activity from onCreateView; the asynchronous success callback later uses it
     * for getString.
     */
    Context mContext;
    SmartRefreshLayout refreshLayout;
    private TextView tv_project_implement, tv_guanfang, tv_gongzhonghao, tv_pingan, tv_type_analyze;
    /**
     * Static, so every instance sees the company name from the latest successful load, and it
     * outlives this fragment.
     */
    public static String projectname = "";
    private TextView mCompanyname, home_tital;
    /**
     * Stays null until a response carries data; while it is null the two navigation buttons start
     * their activities with no extras.
     */
    private HomePage mHomepage;
    private LinearLayout layou_top_home;
    private LinearLayout llayout_home_gongzhonghao;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Stored in mView before initview runs, because initview finds the official-account row
        // through mView rather than through its parameter.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        layou_top_home = (LinearLayout) mView.findViewById(R.id.layou_top_home);
        initview(mView);
        return mView;
    }

    private void initview(View view) {
        refreshLayout = (SmartRefreshLayout)view. findViewById(R.id.refreshLayout);
        tv_project_implement = (TextView)view. findViewById(R.id.tv_project_implement);
        tv_guanfang = (TextView)view.findViewById(R.id.tv_guanfang);
        // Fake bold makes the paint synthesize a bold weight from the regular font; the same is
        // done for the next two labels.
        tv_guanfang.getPaint().setFakeBoldText(true);
        tv_gongzhonghao = (TextView)view. findViewById(R.id.tv_gongzhonghao);
        tv_gongzhonghao.getPaint().setFakeBoldText(true);
        tv_pingan = (TextView)view. findViewById(R.id.tv_pingan);
        tv_pingan.getPaint().setFakeBoldText(true);
        tv_type_analyze = (TextView)view. findViewById(R.id.tv_type_analyze);
        mCompanyname = (TextView)view. findViewById(R.id.companyname);
        home_tital = (TextView) view.findViewById(R.id.home_tital);
        // This shows the login-time company until the first response replaces it; concatenating
        // with "" turns a null company into the text "null".
        mCompanyname.setText("" + MyApplication.loginbean.company);
        Log.e(TAG, "ShareDataUtils.projectname:" + ShareDataUtils.projectname);
        // Pull-to-refresh reloads with whatever ShareDataUtils.orgid holds now; both request
        // callbacks stop the spinner, and so does the lack of a network.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                //获取数据
                getDataFromInternet(ShareDataUtils.orgid);
            }
        });
        LinearLayout switch_company = (LinearLayout)view.findViewById(R.id.switch_company);
        switch_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set on every tap, even when the placeholder text below blocks navigation.
                ShareDataUtils.choogeFunction = 1;
                // "------" acts as the placeholder meaning no company is loaded; while it shows,
                // the tap does nothing more.
                if (!mCompanyname.getText().toString().equals("------")) {
                    Intent intent = new Intent(mContext, SelectProjectActivity.class);
                    // An empty orgcode is sent rather than the current one.
                    intent.putExtra("orgcode", "");
                    mContext.startActivity(intent);
                }
            }
        });
        tv_type_analyze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TypeAnalyzeActivity.class);
                if (null != mHomepage) {
                    intent.putExtra("orgcode", mHomepage.getOrgcode());
                }
                startActivity(intent);
            }
        });
        tv_project_implement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProjectImplementActivity.class);
                if (null != mHomepage) {
                    intent.putExtra("orgcode", mHomepage.getOrgcode());
                    intent.putExtra("projectnum", mHomepage.getProjectnum());
                }
                startActivity(intent);
            }
        });

        llayout_home_gongzhonghao = (LinearLayout) mView.findViewById(R.id.llayout_home_gongzhonghao);
        llayout_home_gongzhonghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                //填写网页URL
                webpage.webpageUrl = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID&scene=126&from=singlemessage#wechat_redirect";
                //用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                //填写标题
                msg.title = "示例平台";
                //填写描述
                msg.description = "";

                // The launcher icon is decoded and turned into bytes as the shared card's
                // thumbnail.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                msg.thumbData = Util.bmpToByteArray(thumb,true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is the type plus the current time, so each share request
                // gets a distinct id.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // WXSceneSession sends the card to a chat conversation, not to the timeline or
                // favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // This relies on MainActivity's static api already being set when the row is
                // tapped.
                MainActivity.api.sendReq(req);

            }


        });
    }

    /**
     * For example, type "webpage" at millisecond 1700 gives "webpage1700", and a null type gives
     * just "1700".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "ShareDataUtils.JUDGE:" + ShareDataUtils.JUDGE);
        // Reloading on every resume picks up an orgid changed while another screen was in front.
        getDataFromInternet(ShareDataUtils.orgid);
        // Page analytics start here and end in onPause, so time is counted only while the tab is
        // visible.
        MobclickAgent.onPageStart("HomeFragment");

    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }
    /**
     * 获取网络请求
     */
    private void getDataFromInternet(String orgid) {
        if (IsInternet.isNetworkAvalible(getContext())) {
            // The endpoint is the common base plus the home-page path, both from Constant.
            String URL = Constant.Comm + Constant.HOME_PAGE2;

            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", MyApplication.loginbean.userid);
            // Callers pass ShareDataUtils.orgid.
            info.put("orgid", orgid);
            info.put("sessionid", MyApplication.loginbean.sessionid);
            Log.d(TAG, MyApplication.loginbean.userid + "------");
            // The TypeToken tells the OkHttp wrapper to parse the body as BaseBean<HomePage>,
            // which is why bean.data can be cast to HomePage below.
            OkHttp.getInstance().postAsyncT(getActivity(), URL, info, new TypeToken<BaseBean<HomePage>>(){},new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    baseLog(TAG, "请求失败");
                    // Both indicators are stopped so a failed request does not leave the spinner
                    // running.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
                    Log.e(TAG, "requestSuccessT");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    // This overwrites any earlier data even when the new data is null, so later
                    // button taps may lose their extras.
                    mHomepage = (HomePage) bean.data;
                    if (null != mHomepage) {
                        mCompanyname.setText("" + mHomepage.getCompany());
                        // Both the shared store and the static field get the company, for readers
                        // outside this fragment.
                        ShareDataUtils.projectname = mHomepage.getCompany();
                        projectname = "" + mHomepage.getCompany();
                        // With projectnum 3 this reads the trueWork string followed by "(3个)".
                        // The activity's string, as the fragment may have left it by now.
                        tv_project_implement.setText(mContext.getString(R.string.trueWork) + "(" + mHomepage.getProjectnum() + "个)");
                    }
                }

            });
        } else {
           baseToast("网络不可用,请检查网络");
           // Without a network no request is made, so the refresh is ended here directly.
           refreshLayout.finishRefresh();
        }
    }

    /**
     * The slide-left exit and slide-right entry animations returned by these two overrides go to
     * the base class for screen transitions.
     */
    @Override
    protected int getOutAnimator() {
        return R.anim.slide_left_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_right_in;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
