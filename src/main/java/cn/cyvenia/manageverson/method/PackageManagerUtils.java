/*
 * Checks the server for a newer release of the running app, prompts the user, downloads the APK
 * and starts the system installer. updateApplication keeps the context and starts MessageThread,
 * which reads the installed version and calls checkVersion off the main thread. The server reply
 * becomes a Message for handler, which runs on the Looper of the thread that created this object
 * and shows either the update dialog or the up-to-date dialog. Confirming the update leads through
 * downLoadApk, downloadFile and a signature check to installApk, and these steps share the
 * context, cancelable and progressDialog fields.
 */
package cn.cyvenia.manageverson.method;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.bean.VersionBean;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.utils.IsInternet;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Request;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PackageManagerUtils {

    /**
     * Action of the broadcast sent just before the downloaded APK is handed to the installer. Only
     * receivers holding UPDATEAPP_PERMISSION get it.
     */
    public static final String UPDATEAPP = "cn.cyvenia.manageverson.method.UPDATEAPP";
    //收发更新广播所需的签名级权限（清单中声明）
    public static final String UPDATEAPP_PERMISSION = "cn.cyvenia.manageverson.permission.UPDATEAPP";
    /**
     * Computed once when the class loads. It ends with a separator so a file name can be appended
     * directly, as downLoadApk does.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator;
    private String TAG = "PackageManagerUtils";
    private static final int UPDATA_CLIENT = 3;
    //是否是从首页传过来的值，如果是则在已是最新版本时不提示
    private boolean isfromhomepage = true;
    private static final int DONT_NEED_UPDATE = 0;
    private static final int UNDATAINFO_ERROR = 2;
    private static final int DOWN_ERROR = 4;
    private static final int NEED_UPDATE = 5;
    /**
     * Static, so every instance sees the values read most recently by MessageThread or
     * checkVersion.
     */
    private static int versionCode;
    private static int ERROR = 4;
    private static VersionBean parseJson;
    private static String versionName;
    private VersionBean mUpdate;
    private Gson mGson;
    private Context context;
    private static AlertDialog m_progressDlg;
    private static long startTimeMillis;
    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Null until downloadFile starts a request. Both the progress dialog's button and onLoading
     * call cancel() on it.
     */
    private org.xutils.common.Callback.Cancelable cancelable;//用于控制停止下载
    private ProgressDialog progressDialog;

    /**
     * Entry point. Results come back through handler, so the object must have been created on a
     * thread with a Looper. The context is kept for every later dialog, toast and install step,
     * and isfromhomepage only decides whether the up-to-date dialog appears.
     */
    public void updateApplication(Context context, boolean isfromhomepage) {
        this.context = context;
        this.isfromhomepage = isfromhomepage;
        MessageThread messageThread = new MessageThread();
        messageThread.start();
    }

    /*
	 * 获取服务器上的版本号
	 */
    private VersionBean checkVersion() throws Exception {

        // Reads the installed version again. Unlike the lookup in MessageThread, a missing package
        // here throws out of checkVersion, and the caller only logs it.
        PackageManager pm = context.getPackageManager();// 获取管理者

        // PackageInfo 能够用来  获取配置文件的信息
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        // 获取name 或者 code
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;

        String packagename = context.getPackageName();
        // Request form: account and sessionid come from the logged-in user in
        // MyApplication.loginbean, edition carries the numeric versionCode, and model is fixed at
        // 1.
        Map<String, String> update = new HashMap<>();
        update.put("account", MyApplication.loginbean.userid);
        update.put("edition", versionCode + "");
        update.put("model", "1");
        update.put("packagename", packagename);
        update.put("sessionid", MyApplication.loginbean.sessionid + "");
        String url = Constant.Comm + Constant.CHECKUPDATE;
        // Without a network, nothing is requested and the only feedback is the toast posted below.
        if (IsInternet.isNetworkAvalible(context)) {

            // The reply is handled in this callback. requestFailure is empty, so the user sees
            // nothing when the request fails.
            OkHttp.postAsync(url, update, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result+"执行了么");
                    //成功时执行
                    if (result != null) {
                        mGson = new Gson();
                        mUpdate = mGson.fromJson(result, VersionBean.class);
                        // An empty data list means there is no release entry, so no message is
                        // sent and no dialog appears.
                        if (mUpdate.getData().size() != 0) {

                            Log.e(TAG, "mUpdate.getData().get(0).getEDITION():" + mUpdate.getData().get(0).getEDITION() + ",versionName:" + versionName);
                            //两个版本不一致时提示更新，一致时通知已是最新版本
                            if (!mUpdate.getData().get(0).getEDITION().equals("" + versionName)) {
                                Log.d(TAG, "需要更新么？");
                                Message msg = new Message();
                                msg.obj = mUpdate;
                                msg.what = UPDATA_CLIENT;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.obj = mUpdate;
                                msg.what = DONT_NEED_UPDATE;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
            });
        } else {
            // 本方法在子线程中执行，提示需交给 handler 所在线程显示
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // MessageThread discards this value; the outcome reaches the user only through handler
        // messages.
        return mUpdate;
    }

    //处理版本检查的结果
    Handler handler = new Handler() {
        // Runs on the Looper thread the handler was built on, which is where the dialogs and
        // toasts below are created.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_CLIENT: {
                    VersionBean version = (VersionBean) msg.obj;
                    Log.d(TAG, "显示dialog");
                    try {
                        // A FORCEUPDATE value containing Y makes the dialog non-dismissible. If
                        // reading it throws, for example because the value is null, the catch
                        // shows the optional form instead.
                        if (version.getData().get(0).getFORCEUPDATE().contains("Y")) {

                            showUpdataDialog(context, version, true);
                        } else {

                            showUpdataDialog(context, version, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showUpdataDialog(context, version, false);

                    }
                    break;
                }
                case DOWN_ERROR:
                    //下载apk失败
                    Toast.makeText(context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
                case UNDATAINFO_ERROR:
                    //服务器版本信息获取失败
                    Toast.makeText(context, "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                // Reached when the versions match. The confirmation is shown only for a manual
                // check, where isfromhomepage is false.
                case DONT_NEED_UPDATE:
                    if (!isfromhomepage){
                        showUpdataDialog(context);
                    }break;
            }
        }

    };

    /**
     * Builds the update prompt from the first release entry. With isForceUpdate true there is no
     * cancel button and the back key cannot dismiss the dialog, so the only choice left is to
     * download.
     */
    protected void showUpdataDialog(Context context, final VersionBean version, Boolean isForceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("检测到新版本");

        String message = null;
        try {
            // The server text marks line breaks with the two characters /n, and these are turned
            // into real newlines.
            message = version.getData().get(0).getUPDATECONTENT().replaceAll("/n", "\n") + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        }

        message += "文件大小:" + version.getData().get(0).getFILESIZE();

        builder.setMessage(message);

        //当点确定按钮时从服务器上下载 新的apk 然后安装

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "下载apk,更新");

                downLoadApk(context, version);

            }
        });

        if (!isForceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // setCancelable(false) blocks the back key for forced updates; touches outside the dialog
        // are ignored in both cases.
        dialog.setCancelable(!isForceUpdate);
        try {
            // Exceptions from show are swallowed, so a dialog that cannot be attached to a window
            // is simply not shown and the handler keeps running.
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Tells the user the app is already current. It is called only from the DONT_NEED_UPDATE
     * branch.
     */
    protected void showUpdataDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本更新");

        builder.setMessage("当前版本已经是最新版本");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Downloads from the URL of the first release entry into a fixed file under external storage,
     * replacing any earlier download.
     */
    protected void downLoadApk(final Context context, VersionBean version) {
        Log.i(TAG, "下载apk,更新地址" + version.getData().get(0).getURL());
        String url = version.getData().get(0).getURL();
        downloadFile(url, PackageManagerUtils.BASE_PATH + "zhukeyunmanager.apk");

    }

    private void downloadFile(final String url, final String path) {
        // Created here but shown only from the first onLoading call. Its single button cancels the
        // request through cancelable.
        progressDialog = new ProgressDialog(context);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelable.cancel();
            }
        });
        File file = new File(path);
        // An older APK at the same path is removed first, so the downloader writes a fresh file.
        if (file.exists()) {
            file.delete();
        }

        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);
        // xUtils writes the response body to path and returns the handle that is later used to
        // cancel the request.
        cancelable = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                progressDialog.dismiss();
                // This File points to the same place as path (the external storage root plus the
                // same name), and it is what the signature check and the installer read.
                File file = new File(Environment.getExternalStorageDirectory(), "zhukeyunmanager.apk");
                // A package whose name or signing certificates differ from the installed app is
                // deleted and reported as a failed download instead of being installed.
                if (!isSignedAsInstalledApp(file, context)) {
                    file.delete();
                    Toast.makeText(context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                //安装应用
                context.sendBroadcast(new Intent(UPDATEAPP), UPDATEAPP_PERMISSION);
                installApk(file, context);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(context, "下载失败，请检查网络和SD卡", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent complete: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                // 25. The multiplication is done in long, so large files do not overflow before
                // the division.
                int progress = (int) (current * 100 / total);
                if (lastProgress - progress > 10){
                    Toast.makeText(context, "网络不好，请稍后重试。", Toast.LENGTH_SHORT).show();
                    cancelable.cancel();
                    progressDialog.dismiss();
                }
                // The dialog is configured and shown from the progress callbacks, so it first
                // appears with the first onLoading call. A max of 100 matches the percent scale.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("亲，努力下载中...");
                progressDialog.show();
                progressDialog.setMax(100);
                progressDialog.setProgress(progress);
            }
        });


    }

    int lastProgress = 0;

    //安装包须与当前应用包名相同且签名一致
    private boolean isSignedAsInstalledApp(File apk, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the package name and signing certificates straight from the APK file without
            // installing it. A missing, unreadable or unsigned archive, or one with a different
            // package name, is rejected.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares the two signature sets, so order and repeated entries do not matter.
            // Signature equality compares the encoded certificate bytes.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading either package counts as a mismatch.
            return false;
        }
    }

    protected void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //查看源码 知道  执行安装的核心代码 参数是 文件的路径  和 文件的类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName = context.getPackageName();//获取当前包名
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri contentUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);//通过FileProvider创建一个content类型的Uri
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // setFlags replaces all flags, so each branch carries only its own flag: the read
            // grant on N and later, and a new task before N.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 执行动作
        }
        context.startActivity(intent);

    }


    /**
     * Runs the check off the main thread. A failed lookup of the app's own package is ignored
     * here, which leaves the previous static version values in place.
     */
    class MessageThread extends Thread {
        @Override
        public void run() {

            PackageManager pm = context.getPackageManager();// 获取管理者
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            try {
                // Any exception from checkVersion, including a failed version lookup, is only
                // logged.
                checkVersion();
                Log.d(TAG, "本地版本" + versionName);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Static helper independent of the update flow above. It streams path into a differently named
     * APK under external storage and reports progress on pd in whole megabytes, returning null
     * when external storage is not mounted.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // This limits only the connection phase to 5 seconds; no read timeout is set here.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength() / 1024 / 1024);
            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(),
                    "zhukeyunfumanage.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Each read copies up to 1024 bytes, and only the count actually read is written, so
            // the last partial chunk is not padded.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total / 1024 / 1024);

            }
            fos.close();
            bis.close();
            is.close();
            // The streams are closed only on this success path, after the whole body has been
            // written.
            return file;
        } else {
            return null;
        }
    }
}
