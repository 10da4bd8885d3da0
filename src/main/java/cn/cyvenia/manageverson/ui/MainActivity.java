/*
 * Hosts the app's three tabs and runs its start-up work. onCreate copies a bundled database to
 * external storage when it is missing, fills shared login fields, builds the tabs, opens the login
 * screen when no user id is stored, starts a background service, registers an update receiver, and
 * logs into a video SDK and the WXAPIFactory API. onResume triggers an update check on a new day,
 * or on the same day only when isonPause is false. When the update broadcast arrives, install
 * picks an install path by API level and detours through the unknown-sources settings page when
 * needed. The back key needs two presses within two seconds to send the task to the background.
 */
package cn.cyvenia.manageverson.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.method.PackageManagerUtils;
import cn.cyvenia.manageverson.method.PermissionsUtils;
import cn.cyvenia.manageverson.service.RogueBackGroundService;
import cn.cyvenia.manageverson.ui.fragment.ApplicationFragment;
import cn.cyvenia.manageverson.ui.fragment.HomeFragment;
import cn.cyvenia.manageverson.ui.fragment.MineFragment;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.ui.view.TabFragmentHost;
import cn.cyvenia.manageverson.utils.AssetsCopyTOSDcard;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;
import cn.cyvenia.manageverson.utils.ServiceUtils;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.manageverson.utils.SpUtils;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.SDKUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MainActivity extends AppCompatActivity {
    @Bind(android.R.id.tabhost)
    TabFragmentHost mTabhost;
    private View mView;
    /**
     * Request code checked in onRequestPermissionsResult, where a grant continues to
     * startInstallN.
     */
    static final int INSTALL_PACKAGES_REQUESTCODE = 2017;
    /**
     * Request code for the unknown-sources settings page; onActivityResult matches it to resume
     * installing.
     */
    public static final int UNKNOWN_CODE= 2018;
    /**
     * Static so other classes can reach the API object; it stays null until onCreate creates and
     * registers it.
     */
    public static IWXAPI api;
    private LayoutInflater layoutInflater;
    private AlertDialog dialog;
    /**
     * fragmentArray, mImageViewArray and mTextviewArray are read with the same index in initview,
     * so all three must keep the same length and order; the text also serves as each tab's tag.
     */
    private Class[] fragmentArray = { HomeFragment.class, ApplicationFragment.class, MineFragment.class};
    private int[] mImageViewArray = { R.drawable.tab_icon_home, R.drawable.tab_icon_health, R.drawable.tab_icon_me};
    private String[] mTextviewArray = { "首页", "应用", "我的"};
    private String TAG = "MainActivity";
    /**
     * isonPause and isBack together decide, in onResume, whether an update check runs on a day
     * already checked.
     */
    private boolean isonPause = false;
    private boolean isBack = false;
    /**
     * Starts at 0, so the first back press always counts as the first of a pair.
     */
    private long firstTime = 0;// 上次按返回键的时间
    // <editor-fold defaultState="collapsed" desc="接入标识">
    public static final int AttendanceRateWeekOkHttp = 1;
    public static final int AttendanceRateOkHttp = 4;
    public static final int ProjectImplementOkHttp = 5;
    public static final int EmployeeSearchOkHttp = 6;
    public static final int EmployeeSearchInformationOkHttp = 7;
    public static final int WorkerSeekOkHttp = 8;
    public static final int TypeAnanlyzeOkHttp = 9;
    public static final int TypeAccumulativeOkHttp = 10;
    public static final int SmokeAlarmActivityOkHttp = 11;
    // </editor-fold>
//****************-------总部视频监控-------------****************/
    public static boolean isOpenVedio=false;//标记认证是否成功
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        ImmersedStatusbarUtils.statusBarHide(this);
        ButterKnife.bind(this);
        // The relative asset path is reused as the relative target under the external storage
        // root, so the copy lands at the same sub-path there.
        String path = "sqldata/contact.db";
        AssetsCopyTOSDcard assetsCopyTOSDcard = new AssetsCopyTOSDcard(getApplicationContext());
        boolean isexistSQL = assetsCopyTOSDcard.isexistSQL();
        Log.d(TAG, "是否存在数据库文件" + isexistSQL);
        // The copy is made only when the file is not found, so this code never overwrites an
        // existing database.
        if (!isexistSQL) {
            assetsCopyTOSDcard.AssetToSD(path, Environment.getExternalStorageDirectory().toString() + "/" + path);
        }

        Log.d(TAG, "ShareDataUtils.JUDGE" + ShareDataUtils.JUDGE);
        // Any JUDGE other than "0" takes the organisation fields and JUDGE from
        // MyApplication.loginbean, which must then be non-null.
        if (!ShareDataUtils.JUDGE.equals("0")) {
            ShareDataUtils.orgid = MyApplication.loginbean.orgid;
            ShareDataUtils.orgcode = MyApplication.loginbean.orgcode;
            ShareDataUtils.JUDGE = MyApplication.loginbean.JUDGE;
            ShareDataUtils.projectname = MyApplication.loginbean.company;
        }
        // Runs after ButterKnife.bind, since initview uses mTabhost.
        initview();
        // An empty stored user id, the default when none is saved, opens the login screen on top,
        // and this activity stays created beneath it.
        if (SpUtils.getString(this, "userid", "").equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // The service is started only when the lookup by class name says it is not running.
        boolean isrunning = ServiceUtils.isServiceRunning(this, RogueBackGroundService.class.getName());
        if (!isrunning) {
            startService(new Intent(this, RogueBackGroundService.class));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PackageManagerUtils.UPDATEAPP);
        // The permission argument means only senders holding UPDATEAPP_PERMISSION can deliver the
        // broadcast; the receiver is unregistered in onDestroy.
        registerReceiver(mUpdateAppReceiver, intentFilter, PackageManagerUtils.UPDATEAPP_PERMISSION, null);
//--------------------------------------------
        MobclickAgent.setDebugMode( false );
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        loginOpt();

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        boolean registered = api.registerApp("YOUR_WECHAT_APP_ID");

        Log.e(TAG,"YOUR_WECHAT_APP_ID:"+registered);

    }

    /**
     * Works on any activity: on API 19 and up it makes the status bar see-through, then sets the
     * first child of the content view to fit system windows so its content is padded below the
     * bar; below 19 nothing changes.
     */
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            transparentStatusBar(activity);
            setRootView(activity);
        }
    }

    private static void transparentStatusBar(Activity activity) {
        // From API 21 the translucent flag is cleared and the bar color is set to transparent
        // directly; on 19 and 20 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void setRootView(Activity activity) {
        // Requires setContentView to have run, since it takes child 0 of the content view.
        ViewGroup parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        parent.setFitsSystemWindows(true);
        parent.setClipToPadding(true);
    }

    /**
     * 隐藏状态栏
     */
    @SuppressWarnings("deprecation")
    private void fullScreen(Activity activity) {
        // On 21 and up, the layout flags draw content under the status bar, which is made
        // transparent; on 19 and 20 the translucent flag is OR-ed into the window attributes;
        // below 19 nothing happens.
        if (Build.VERSION.SDK_INT >= 19) {
            Log.e(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + ",Build.VERSION_CODES.LOLLIPOP:" + Build.VERSION_CODES.LOLLIPOP);
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()");
        // The stored day and today's value, parsed as a long, compare as numbers: stored 5 with
        // today 6 starts a check, while stored 6 with today 6 falls to the isonPause test.
        long lastCheckDay = SpUtils.getLong(this, "getUpdateTime");
        long curDay = Long.parseLong(DateUtils.getCurDay());
        // Today is written before the comparison, so later resumes on the same day reach only the
        // isonPause branch.
        SpUtils.putLong(this, "getUpdateTime", curDay);
        if (lastCheckDay < curDay) {
            detectionVersion();
        } else {
            // isonPause starts false, so the first resume checks even on a checked day; after
            // that, a same-day check repeats only when onPause has cleared the flag, which happens
            // once isBack is set.
            if (!isonPause) {
                isonPause = true;
                detectionVersion();
            }
        }
        MobclickAgent.onResume(this);
    }

    private void detectionVersion() {
        // Storage permission is requested before updateApplication runs; the install methods later
        // read the package from PackageManagerUtils.BASE_PATH.
        PermissionsUtils.verifyStoragePermissions(this);
        PackageManagerUtils packageManagerUtils = new PackageManagerUtils();
        packageManagerUtils.updateApplication(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause after the double back press clears isonPause so the next resume checks again;
        // any other pause sets it.
        if (isBack) {
            isonPause = false;
        } else {
            isonPause = true;
        }
        MobclickAgent.onPause(this);
    }

    private void initview() {
        // setup must come before addTab; android.R.id.tabcontent is the container the tab
        // fragments are placed in.
        mTabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        layoutInflater = LayoutInflater.from(this);
        Bundle b = new Bundle();
        // Every tab is given the same empty Bundle b as its arguments.
        for (int i = 0; i < fragmentArray.length; i++) {
            View indicator = getTabItemView(i);
            mTabhost.addTab(mTabhost.newTabSpec(mTextviewArray[i])
                            .setIndicator(indicator),
                    fragmentArray[i], b);
        }
        mTabhost.getTabWidget().setDividerDrawable(R.color.white);
    }

    private View getTabItemView(int index) {
        // Inflates a fresh view on each call, so mView ends up holding the last tab's indicator.
        mView = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) mView.findViewById(R.id.imageview);
        TextView textView = (TextView) mView.findViewById(R.id.textview);
        imageView.setImageResource(mImageViewArray[index]);
        textView.setText(mTextviewArray[index]);
        return mView;
    }

    //拦截back键和home键：两次按back键退到后台，按home键时记录标记
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Presses more than 2000 ms apart restart the pair. With firstTime 10000, a press
                // at 13000 shows the toast and stores 13000; a press at 14500 is 1500 ms later and
                // moves the task back without finishing the activity.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    // isBack lets onPause clear isonPause, so returning to the app runs the update
                    // check again.
                    isBack = true;
                    moveTaskToBack(true);
                }
                // Back is always consumed here, so the default back handling never runs.
                return true;
            case KeyEvent.KEYCODE_HOME:
                // Records the press in preferences, then falls through to the default handling.
                SpUtils.putBoolean(this, "isclickhome", true);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    // <editor-fold defaultState="collapsed" desc="InstallUtil">
    public void install() {
        Log.e(TAG, "InstallUtil.install()");
        // API 26 and up must first pass the unknown-sources check; 24 and 25 need a content URI;
        // older versions use a file URI directly.
        if (Build.VERSION.SDK_INT >= 26) {//8.0及以上
            startInstallO();
        } else if (Build.VERSION.SDK_INT >= 24) { //安装
            startInstallN();
        } else {
            startInstall();
        }
    }

    /**
     * 7.0以下安装APK
     */
    private void startInstall() {
        Log.e(TAG, "InstallUtil.startInstall()");
        Intent install = new Intent(Intent.ACTION_VIEW);
        // All three paths install the same file name under PackageManagerUtils.BASE_PATH.
        File file = new File(PackageManagerUtils.BASE_PATH + "zhukeyunmanager.apk");
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    /**
     * 7.0、8.0安装APK
     */
    private void startInstallN() {
        Log.e(TAG, "InstallUtil.startInstallN()");
        //---------------------------------------
        // 参数1 上下文, 参数2 Provider主机地址和清单文件中保持一致 参数3 共享的安装包路径
        Uri apkUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(PackageManagerUtils.BASE_PATH + "zhukeyunmanager.apk"));

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer open the content URI it receives.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");

        startActivity(install);
    }

    /**
     * android 8.0安装
     */
    private void startInstallO() {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= 26) {//8.0新特性
            Log.e(TAG, "InstallUtil.startInstallO()26");
            // canRequestPackageInstalls reports whether this app may install packages; true goes
            // straight to startInstallN.
            isGranted = getPackageManager().canRequestPackageInstalls();
        }
        Log.e(TAG, "InstallUtil.startInstallO()" + isGranted);
        if (isGranted) {
            startInstallN();
        } else {//权限还没有开启，需要启动开启未知来源权限的页面授权
            // Without that permission, a dialog that touches outside cannot dismiss sends the user
            // to the unknown-sources settings page, and onActivityResult later resumes the
            // install.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            if (Build.VERSION.SDK_INT >= 26) {

                                intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            } else {
                                intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
                            }

                            // The result arrives in onActivityResult under UNKNOWN_CODE, which
                            // re-checks the permission before installing.
                            startActivityForResult(intent, UNKNOWN_CODE);
                        }
                    });
            // Any exception while creating or showing the dialog is caught with no further action.
            try {
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUESTCODE:
                // An empty result array counts as a refusal and opens the settings page.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意安装
                    Log.e(TAG, "onRequestPermissionsResulttrue");
                    startInstallN();
                } else {
                    Log.e(TAG, "onRequestPermissionsResultfalse");
                    //不同意安装
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, UNKNOWN_CODE);
                }
                break;

            default:
                break;
        }
    }

    //从未知来源设置页返回后，已开启权限则继续安装
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not read; only the permission state decides, so returning from
        // settings without enabling it ends the flow with nothing shown.
        if (requestCode == UNKNOWN_CODE && Build.VERSION.SDK_INT >= 26 && getPackageManager().canRequestPackageInstalls()) {
            startInstallN();
        }
    }

    // </editor-fold>
    /**
     * 接收应用更新广播，收到后安装新版本
     */
    private BroadcastReceiver mUpdateAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "action：" + action);
            // The filter admits only UPDATEAPP, so any broadcast delivered through it passes this
            // test and leads to install.
            if (action.equals(PackageManagerUtils.UPDATEAPP)) {
                Log.e(TAG, "PackageManagerUtils.UPDATEAPP");
                install();
            }
        }
    };
    /*-------总部视频登录--------*/
    private void loginOpt() {
        String userName = "demo_user";
        String password = "YOUR_PASSWORD";
        // The MAC address from MyApplication is passed to Login along with the other values.
        String macAddress = MyApplication.getInstance().getMacAddress(this);
        String loginAddress = "https://203.0.113.10:443";
        // Login reports back through the callback, so onCreate continues without waiting, and
        // isOpenVedio stays false until onSuccess.
        VMSNetSDK.getInstance().Login(loginAddress, userName, password, macAddress, new OnVMSNetSDKBusiness() {

            @Override
            public void onFailure() {
                Log.e(TAG, "总部视频监控登录失败:");
            }

            @Override
            public void onSuccess(Object obj) {
                // Only a LoginData result sets the flag and hands its version string to
                // SDKUtil.analystVersionInfo.
                if(obj instanceof LoginData) {
                    isOpenVedio=true;
                    String appVersion=((LoginData) obj).getVersion();
                    SDKUtil.analystVersionInfo(appVersion);
                    Log.e(TAG, "总部视频监控登录成功:"+appVersion);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering makes any repeat call skip unregisterReceiver,
        // which throws for a receiver that is not registered.
        if (mUpdateAppReceiver != null) {
            unregisterReceiver(mUpdateAppReceiver);
            mUpdateAppReceiver = null;
        }
    }
}
