/*
 * Holds app-wide state in static fields and prepares shared libraries when the process starts.
 * onCreate does its steps in order: it records the instance, lets a system property redirect the
 * two server base addresses, initialises xUtils, restores the saved login, and sets up the shared
 * image loader with memory and disk caching. Screens register through addActivity so that exit can
 * finish them all at once. getMacAddress reads the Wi-Fi MAC address and falls back to a fixed
 * string.
 */
package cn.cyvenia.manageverson;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.cyvenia.manageverson.bean.LoginBean;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.utils.SaveLoginBeanUtils;

/**
 * 应用入口：保存登录信息、打开的界面，初始化图片加载和网络库。
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApplication instance;
    /** 当前登录用户，未登录时为空对象 */
    public static LoginBean loginbean = new LoginBean();
    /**
     * Entries are added by addActivity and removed only by the clear at the end of exit.
     */
    public static List<Activity> activitys = new ArrayList<>();
    public static Bundle savedInstanceState;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 服务器地址，可由设置 manageverson.server 指向其他主机
        String server = System.getProperty("manageverson.server");
        if (server != null && !server.isEmpty()) {
            // The suffix is appended directly, so the property must end with "/": for example,
            // "X/" gives Comm "X/ntsjlaborplatapp2/" and CommWater "X/water/".
            Constant.Comm = server + "ntsjlaborplatapp2/";
            Constant.CommWater = server + "water/";
        }
        x.Ext.init(this);
        LoginBean saved = SaveLoginBeanUtils.getObject(this);
        // getObject's result is checked for null, so loginbean is never null after start-up, even
        // when nothing was saved.
        loginbean = saved != null ? saved : new LoginBean();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and the guard keeps it from being configured a
        // second time.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
        }
    }

    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    /** 关闭所有登记的界面 */
    public void exit() {
        // Activities that are already finishing are skipped. The clear that follows ensures a
        // later exit will not visit them again.
        for (Activity activity : activitys) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activitys.clear();
    }

    public String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // A missing Wi-Fi service, missing connection info, or a null or empty address all return
        // the fixed string, so callers never receive null.
        return mac == null || mac.isEmpty() ? "02:00:00:00:00:00" : mac;
    }
}
