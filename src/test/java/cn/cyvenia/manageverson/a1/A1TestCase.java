package cn.cyvenia.manageverson.a1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.cyvenia.manageverson.AppTestCase;
import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

/** Area a1's tests: the selection and other statics as at a fresh start, and the user's steps on the tab screen. */
abstract class A1TestCase extends AppTestCase {

    @Before
    public void freshStatics() {
        ShareDataUtils.orgid = "";
        ShareDataUtils.orgcode = "";
        ShareDataUtils.projectname = "";
        ShareDataUtils.JUDGE = "";
        MainActivity.isOpenVedio = false;
        MyApplication.activitys.clear();
    }

    /** Logs in through the login screen and opens the MainActivity it starts, with the home tab loaded. */
    static MainActivity logInToMain(String account, String password) {
        LoginActivity login = typeLogin(account, password);
        waitUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        waitUntil(() -> content(main).contains("个)"));
        return main;
    }

    /** Opens the login screen, types account and password and taps 登录. */
    static LoginActivity typeLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.denglu).performClick();
        return login;
    }

    /** The user taps the tab at index (0 首页, 1 应用, 2 我的); under Robolectric a tap is setCurrentTab. */
    static View tab(MainActivity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        settle();
        return main.findViewById(android.R.id.tabcontent);
    }

    static String content(Activity main) {
        return texts(main.findViewById(android.R.id.tabcontent));
    }

    /** The texts of the dialog shown last (null when none is showing). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : null;
    }

    /**
     * The simple class name of the activity started last (null when none was), taking every started intent off the
     * list; requests without a component (the permission requests) are passed over.
     */
    static String started(Activity from) {
        String name = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (name == null && i.getComponent() != null) {
                name = i.getComponent().getClassName().replaceAll(".*\\.", "");
            }
        }
        return name;
    }
}
