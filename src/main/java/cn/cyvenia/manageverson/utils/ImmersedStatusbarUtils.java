/*
 * Makes the status bar translucent from KitKat on, and pads a title bar by the status bar's height
 * so its content starts below the bar. Below KitKat, both methods do nothing.
 */
package cn.cyvenia.manageverson.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class ImmersedStatusbarUtils {

    /** 状态栏透明，内容延伸到状态栏下 */
    public static void statusBarHide(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 给标题栏加上状态栏的高度，让标题不被状态栏盖住 */
    public static void initAfterSetContentView(Activity activity, View topBar) {
        if (topBar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Looks up the framework's own status_bar_height dimension by name; when none is found the
        // id is 0 and no padding is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Adds the height on top of the existing top padding, so each call pads the bar again.
        topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + height, topBar.getPaddingRight(),
                topBar.getPaddingBottom());
    }
}
