/*
 * Builds the "mine" tab: the user's name and account id, the app version, and rows leading to
 * password change, feedback, personal QR code, about, cache clearing and update checks.
 * onCreateView inflates the layout, pads the top bar for the immersive status bar, binds the
 * views, hides the soft keyboard, wires the listeners and then shows the version. initview must
 * run before initlistener and initdata because both use the fields it fills. Logout resets stored
 * login values and opens LoginActivity. onResume and onPause report page start and end to the
 * analytics agent.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.method.PackageManagerUtils;
import cn.cyvenia.manageverson.method.PermissionsUtils;
import cn.cyvenia.manageverson.ui.mine.AboutAppActivity;
import cn.cyvenia.manageverson.ui.mine.ChangePasswordActivity;
import cn.cyvenia.manageverson.ui.mine.FeedBackActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.ui.mine.MyQRActivity;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.manageverson.utils.SpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";
    private TextView mExitlogin;
    LinearLayout changepassword;
    private LinearLayout feedback;
    private LinearLayout aboutapp;
    private LinearLayout clearCache;
    private LinearLayout versonUpdate;
    private TextView appverson;
    private LinearLayout layout_person;
    private TextView workname, account;
    private LinearLayout layou_top_home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View  view = inflater.inflate(R.layout.fragment_mine, container, false);
        layou_top_home = (LinearLayout) view.findViewById(R.id.layou_top_home);
        // Applied right after inflation so the top layout is adjusted for the transparent status
        // bar.
        ImmersedStatusbarUtils.initAfterSetContentView(getActivity(), layou_top_home);
        initview(view);
        hideSoftInputFromWindow();
        // The listener setup also fills the name and account labels, so those are set on every
        // view creation.
        initlistener();
        initdata();

        return view;
    }

    private void initdata() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 ask only for basic package info of this app's own package, which includes
            // versionName.
            packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Concatenating with "" makes a null versionName display as "null".
        String versionName = "" + packageInfo.versionName;
        appverson.setText(versionName);

    }

    /**
     * 监听
     */
    private void initlistener() {
        //退出登录
        mExitlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseLog(TAG, "点击了button");
                // Adding the host activity first means the exit call that follows covers it along
                // with the other registered activities.
                MyApplication.getInstance().addActivity(getActivity());
                MyApplication.getInstance().exit();
                // Clears the stored first-login flag and user id so the next start has no saved
                // user.
                SpUtils.putBoolean(getContext(), "isfirsttologin", false);
                SpUtils.putString(getContext(), "userid", "");
                 // JUDGE is copied from the login bean into ShareDataUtils before the login screen
                 // opens.
                 ShareDataUtils.JUDGE=MyApplication.loginbean.JUDGE;
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // The same slide animations this class returns below are used for the switch to
                // the login screen.
                getActivity().overridePendingTransition(getInAnimator(), getOutAnimator());
            }
        });
        //修改密码
        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base-class helper starts the given activity with the fragment's transition
                // animations; the other navigation rows use it too.
                JumpActivityWithAnimator(ChangePasswordActivity.class);
            }
        });
        //意见反馈
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(FeedBackActivity.class);
            }
        });
        //个人二维码
        layout_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(MyQRActivity.class);
            }
        });
        //清除缓存
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseToast("清理缓存成功");
            }
        });
        //关于app
        aboutapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(AboutAppActivity.class);
            }
        });
        //检查版本更新
        versonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求权限
                PermissionsUtils.verifyStoragePermissions(getActivity());
                //检查更新
                PackageManagerUtils mPackageManagerUtils = new PackageManagerUtils();
                mPackageManagerUtils.updateApplication(getContext(), false);
            }
        });
        workname.setText("" + MyApplication.loginbean.name);
        // The account label is prefixed, so username "zhang01" shows as "ID:zhang01".
        account.setText("ID:" + MyApplication.loginbean.username);
    }

    private String buildTransaction(final String type) {
        // Builds tags the same way as on the home tab: "type" + millis, or the millis alone when
        // type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initview(View view) {
        mExitlogin = (TextView)view. findViewById(R.id.exitlogin);
        feedback = (LinearLayout)view. findViewById(R.id.feedback);
        changepassword = (LinearLayout)view. findViewById(R.id.changepassword);
        clearCache = (LinearLayout)view. findViewById(R.id.clearCache);
        aboutapp = (LinearLayout)view. findViewById(R.id.aboutapp);
        versonUpdate = (LinearLayout)view. findViewById(R.id.versonUpdate);
        layout_person = (LinearLayout)view. findViewById(R.id.layout_person);
        appverson = (TextView)view. findViewById(R.id.appverson);
        workname = (TextView)view. findViewById(R.id.workname);
        account = (TextView)view. findViewById(R.id.account);

    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_left_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_right_in;
    }

    /**
     * 服务是否运行
     */
    public boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        // An empty service list returns false at once, before the loop.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing for this tab; onPause ends it under the same page name.
        MobclickAgent.onPageStart("MineFragment");
    }
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MineFragment");
    }
}
