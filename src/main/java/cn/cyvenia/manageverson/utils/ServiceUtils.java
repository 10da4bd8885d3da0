/*
 * Tells whether a service with the given fully qualified class name is among the running services
 * the ActivityManager reports.
 */
package cn.cyvenia.manageverson.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 服务工具
 */
public class ServiceUtils {

    /** 服务是否运行 */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 entries are searched, and each is matched on its exact class name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(30)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
