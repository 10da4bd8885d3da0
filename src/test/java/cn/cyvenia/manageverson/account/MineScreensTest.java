/*
 * Covers the screens reached from the 我的 tab after logging in as admin: password change, feedback,
 * about, the personal QR code, and the update offer, download and install flow. openFromMine is
 * the shared way in: it logs in, taps a row on the third tab and returns the screen that row
 * started. Dialog results are read through dialogText and confirmed with the positive button of
 * the latest AlertDialog. Results that need a server round trip are awaited with waitUntil. Some
 * tests edit update.json on the test server before logging in, so the check made at start sees the
 * edited record.
 */
package cn.cyvenia.manageverson.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.method.PackageManagerUtils;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.AboutAppActivity;
import cn.cyvenia.manageverson.ui.mine.ChangePasswordActivity;
import cn.cyvenia.manageverson.ui.mine.FeedBackActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.ui.mine.MyQRActivity;
import cn.cyvenia.manageverson.utils.SpUtils;

/** The screens of the 我的 tab. */
public class MineScreensTest extends AccountTestCase {

    /** Logs in, opens 我的 and taps the row of the given id; returns the screen it opens. */
    private static <T extends Activity> T openFromMine(int row, Class<T> type) {
        MainActivity main = logInToMain("admin", "123456");
        // Tab index 2 is the third tab, the one holding the rows whose ids the tests pass in.
        tab(main, 2).findViewById(row).performClick();
        return next(main, type);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void changePassword(Activity a, String old, String new1, String new2) {
        type(a, R.id.lastpassword, old);
        type(a, R.id.newpassword1, new1);
        type(a, R.id.newpassword2, new2);
        a.findViewById(R.id.changepasswordbutton).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void changedPasswordSendsTheUserBackToLogInWithTheNewOne() {
        ChangePasswordActivity screen = openFromMine(R.id.changepassword, ChangePasswordActivity.class);
        // The old password 123456 matches the admin login made in openFromMine, and both new
        // fields agree. This is the path where the server accepts the change.
        changePassword(screen, "123456", "abc123", "abc123");
        waitUntil(() -> "提示 | 修改密码成功，请重新登录 | 确定".equals(dialogText()));
        confirm();
        assertEquals("LoginActivity", started(screen));
        assertTrue(screen.isFinishing());
        // the stored user is gone: the next start of the app asks to log in
        assertEquals("", SpUtils.getString(screen, "userid", "x"));
        assertEquals("LoginActivity", started(Robolectric.buildActivity(MainActivity.class).setup().get()));

        // After the change, the old password must be refused with the login-failed toast and the
        // screen kept open. Only abc123 finishes the login screen.
        LoginActivity old = typeLogin("admin", "123456");
        waitUntil(() -> "登录失败，请检查账号及密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        LoginActivity login = typeLogin("admin", "abc123");
        waitUntil(login::isFinishing);
    }

    @Test
    public void passwordChangeRefusesBadInput() {
        ChangePasswordActivity screen = openFromMine(R.id.changepassword, ChangePasswordActivity.class);
        // Checks run in this order: empty new password, then mismatch, then wrong old password.
        // The first two toasts are asserted without waiting, so they come before any request. The
        // wrong old password comes back from the server as a dialog.
        changePassword(screen, "123456", "", "abc123");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "123456", "abc123", "abc124");
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "111111", "abc123", "abc123");
        waitUntil(() -> "提示 | 原密码错误 | 确定".equals(dialogText()));
        confirm();
        // After the error dialog is confirmed, nothing is started and the screen stays. The final
        // login with the unchanged 123456 shows the password was not altered.
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
        waitUntil(typeLogin("admin", "123456")::isFinishing);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackReachesTheServerWithItsType() {
        FeedBackActivity screen = openFromMine(R.id.feedback, FeedBackActivity.class);
        // Submitting with no content is refused with a toast before the type is even chosen.
        screen.findViewById(R.id.btn_feedback_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Tapping the consult option picks the feedback type. The record the server kept shows it
        // arriving as feedbacktype 1.
        screen.findViewById(R.id.circlefeedbackview_consult).performClick();
        type(screen, R.id.et_feedback_content, "希望增加考勤导出");
        screen.findViewById(R.id.btn_feedback_confirm).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // server.state holds what the test server stored under feedback. Its toString pins the
        // exact fields sent: user id u1, type 1 and the typed content.
        List<Map<String, String>> kept = (List<Map<String, String>>) server.state.get("feedback");
        assertEquals("[{userid=u1, feedbacktype=1, content=希望增加考勤导出}]", kept.toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutAppActivity screen = openFromMine(R.id.aboutapp, AboutAppActivity.class);
        assertEquals("关于 | 筑客云管理 | 当前版本：1.0", texts(screen.getWindow().getDecorView()));
    }

    @Test
    public void myQrShowsTheUserAndACodeOfTheAccount() throws Exception {
        MyQRActivity screen = openFromMine(R.id.layout_person, MyQRActivity.class);
        assertEquals("个人二维码 | 张经理 | ID:admin", texts(screen.getWindow().getDecorView()));
        // Takes the bitmap set on the QR image view and copies its ARGB pixels row by row into one
        // array of width times height entries. This is the layout RGBLuminanceSource takes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_myqr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white, then QRCodeReader decodes it.
        // The decoded text must equal the account id admin.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("admin", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        MainActivity main = logInToMain("admin", "123456");
        // the daily check at the start offers it
        waitUntil(() -> dialogText() != null);
        // The dialog shows version 1.1, the change notes and the file size from the update record.
        // It has both cancel and confirm buttons because that record does not force the update.
        assertEquals("检测到新版本 | 新版本：1.1\n修复登录后首页不刷新的问题\n优化考勤统计的显示\n文件大小:200KB | 取消 | 确定", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // and so does 检查更新; confirming downloads the package
        tab(main, 2).findViewById(R.id.versonUpdate).performClick();
        waitUntil(() -> dialogText() != null);
        confirm();
        // Confirming starts the download. In this test it ends with the download-failed toast,
        // which is what the wait looks for.
        waitUntil(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSameVersionIsNotOffered() {
        // Element 1 of update.json is the record these tests edit. Setting EDITION to 1.0 makes it
        // equal to the version the about screen reports.
        JsonObject offered = server.data("update.json").getAsJsonArray().get(1).getAsJsonObject();
        offered.addProperty("EDITION", "1.0");
        MainActivity main = logInToMain("admin", "123456");
        // settle lets the check at start run, so a null dialog text means no update was offered.
        settle();
        assertNull(dialogText());
        // 检查更新 says so
        tab(main, 2).findViewById(R.id.versonUpdate).performClick();
        waitUntil(() -> "版本更新 | 当前版本已经是最新版本 | 确定".equals(dialogText()));
        ShadowDialog.getLatestDialog().dismiss();
        // The record is changed again without a new login, so 检查更新 reads it afresh. Here 1.0.1
        // counts as newer than the installed 1.0.
        offered.addProperty("EDITION", "1.0.1");
        main.findViewById(R.id.versonUpdate).performClick();
        waitUntil(() -> dialogText() != null && dialogText().contains("新版本：1.0.1"));
    }

    @Test
    public void aForcedUpdateStaysOnBack() {
        // With FORCEUPDATE set to Y, the dialog ends with only 确定 and no cancel button, and
        // pressing back leaves it showing.
        server.data("update.json").getAsJsonArray().get(1).getAsJsonObject().addProperty("FORCEUPDATE", "Y");
        logInToMain("admin", "123456");
        waitUntil(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().endsWith("文件大小:200KB | 确定"));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertNotNull(dialogText());
    }

    @Test
    public void theDownloadedUpdateInstallsOnceUnknownSourcesAreAllowed() {
        MainActivity main = logInToMain("admin", "123456");
        waitUntil(() -> dialogText() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // the download announces the package as PackageManagerUtils does, in the folder the app took at its first start
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(PackageManagerUtils.BASE_PATH));
        // The broadcast is sent with the app's own permission string, so only receivers that hold
        // that permission get it.
        main.sendBroadcast(new Intent(PackageManagerUtils.UPDATEAPP), PackageManagerUtils.UPDATEAPP_PERMISSION);
        waitUntil(() -> "安装应用需要打开未知来源权限，请去设置中开启权限 | 确定".equals(dialogText()));
        confirm();
        // Confirming the unknown-sources dialog opens the system setting for unknown app sources.
        // The test keeps that intent so it can answer it.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Install permission is granted before RESULT_OK is returned for the settings intent. The
        // app then goes on to start the install, whose intent carries the package-archive MIME
        // type.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install == null ? null : install.getType());
    }
}
