/*
 * Asks for runtime permissions: storage read/write or phone calls. Each public method passes its
 * permission list and request code to request. That method asks the system only when at least one
 * permission in the list is not yet granted. The answer comes back asynchronously to the
 * activity's permission callback with that request code.
 */
package cn.cyvenia.manageverson.method;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限申请
 */
public class PermissionsUtils {
    /**
     * The activity's permission result callback receives these codes and can use them to tell the
     * storage request (1) from the call request (2).
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CALL_PHONE = 2;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 读写存储权限 */
    public static void verifyStoragePermissions(Activity activity) {
        request(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    /** 拨打电话权限 */
    public static void verifyCallPhonePermissions(Activity activity) {
        request(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
    }

    private static void request(Activity activity, String[] permissions, int requestCode) {
        // The whole array is requested as soon as one permission is missing. For example, if read
        // is granted but write is not, both are asked for together. If all are granted, nothing
        // happens.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
    }
}
