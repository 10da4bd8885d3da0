/*
 * Login screen. It extends AppCompatActivity directly, so it sets its own layout and hides the
 * status bar itself. On start it fills the account from the stored "userphone", restores the
 * remember-password box from "isChecked" along with the saved password, wires the listeners,
 * builds the loading dialog and configures MobclickAgent analytics. denglu checks the trimmed
 * fields and posts them with fixed edition and model values. requestSuccessT puts the returned
 * LoginBean in MyApplication.loginbean, saves it to preferences and serialized storage, then opens
 * MainActivity. Other screens read that LoginBean for their userid and sessionid.
 */
package cn.cyvenia.manageverson.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.bean.LoginBean;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.SaveLoginBeanUtils;
import cn.cyvenia.manageverson.utils.SpUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LoginActivity extends AppCompatActivity implements OkHttp.DataCallBackT {

    private static final String TAG = "LoginActivity";
    private EditText mUsername;
    private EditText mPassword;
    private boolean isShowPassword = false;
    private TextView denglu;
    private LoadingDialog mDialog;
    /**
     * Mirrors the "isChecked" preference and decides at login time whether the password is stored.
     */
    private CheckBox cb_feedback_bug;

    private LinearLayout layout_remember;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ImmersedStatusbarUtils.statusBarHide(this);

        // initview must run first because the later steps use the views it finds. mDialog is
        // created last, which is why denglu and the callbacks check it for null.
        initview();
        initloginuser();
        initlistener();
        initdialog();

        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    private void initlistener() {
        String password = SpUtils.getString(this, "userpassword", "");

        // The default is true, so on first run the box is checked and the password field gets the
        // stored "" (empty).
        boolean isselect = SpUtils.getBoolean(this, "isChecked", true);
        if (isselect) {
            cb_feedback_bug.setChecked(true);
        } else {
            cb_feedback_bug.setChecked(false);
        }
        // The field is filled only when remembering is on. "userpassword" also holds "" after a
        // login with the box unchecked or after a password change.
        if (cb_feedback_bug.isChecked()) {
            mPassword.setText(password + "");
        } else {
            mPassword.setText("");
        }


        // The whole row toggles remembering. It flips the stored flag and sets the box to the new
        // value so the two stay in step. For example, a stored true becomes false and the box is
        // unchecked.
        layout_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isselect = SpUtils.getBoolean(LoginActivity.this, "isChecked", true);
                if (isselect) {
                    SpUtils.putBoolean(LoginActivity.this, "isChecked", false);
                    cb_feedback_bug.setChecked(false);
                } else {
                    SpUtils.putBoolean(LoginActivity.this, "isChecked", true);
                    cb_feedback_bug.setChecked(true);
                }
            }
        });


    }

    private void initloginuser() {
        // The empty default leaves the account blank until a login has succeeded once.
        String loginUser = SpUtils.getString(this, "userphone", "");
        mUsername.setText(loginUser);
    }

    private void initdialog() {
        mDialog = new LoadingDialog(this, "正在登录中...");
    }

    private void initview() {
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        denglu = (TextView) findViewById(R.id.denglu);
        denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                denglu();
            }
        });

        layout_remember = (LinearLayout) findViewById(R.id.layout_remember);
        cb_feedback_bug = (CheckBox) findViewById(R.id.cb_feedback_bug);
    }


    public void denglu() {
        //界面跳转，在跳转之前应该有数据校验
        if (!mUsername.getText().toString().trim().isEmpty() && !mPassword.getText().toString().trim().isEmpty()) {
            //数据不为空
            String url = Constant.Comm + Constant.LOGIN_URL;
            Map<String, String> params = new HashMap<>();
            params.put("account", mUsername.getText().toString().trim());
            params.put("password", mPassword.getText().toString().trim());
            // The edition and model values are constants sent with every login, whatever the
            // installed version is.
            params.put("edition", "V1.0");
            params.put("model", "1");

            boolean isConnected = IsInternet.isNetworkAvalible(this);
            if (isConnected) {
                //网络可用
                OkHttp.postAsyncT(this, url, params, new TypeToken<BaseBean<LoginBean>>() {
                }, this);
                // The dialog opens after the async post is queued, and each callback closes it.
                if (mDialog != null) {
                    mDialog.show();
                }
            } else {
                //网络不可用
                Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                // No request was sent on this path, so any dialog left open is closed.
                if (mDialog != null) {
                    mDialog.close();
                }
            }
        } else {
            //数据为空
            Toast.makeText(LoginActivity.this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    //按返回键时退出整个应用，其他按键交给系统处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d(TAG, "执行了么");
        switch (keyCode) {
            // The back key calls exit() and then ends the process with System.exit(0), so
            // super.onKeyDown is reached only for other keys.
            case KeyEvent.KEYCODE_BACK:
                MyApplication.getInstance().exit();
                Log.d(TAG, "执行了么2");
                System.exit(0);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hideSoftInputFromWindow;
        // This runs for touches that no child view consumed. If a view holds focus, the keyboard
        // is hidden and the method returns whether that worked; otherwise the event goes to the
        // default handling.
        if (getCurrentFocus() != null) {
            //点击activity界面自动隐藏键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            hideSoftInputFromWindow = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            hideSoftInputFromWindow = super.onTouchEvent(event);
        }
        return hideSoftInputFromWindow;

    }

    @Override
    public void requestFailureT(Request request, IOException e) {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {

        // The dialog is closed first so it closes in both the success and the rejection branch.
        if (mDialog != null) {
            mDialog.close();
        }
        if (bean.success == true) {
            // The cast holds because denglu asked for BaseBean<LoginBean> in its TypeToken.
            LoginBean loginbean = (LoginBean) bean.data;
            // ChangePasswordActivity and FeedBackActivity read userid and sessionid from this
            // static field, so it must be set before they send anything.
            MyApplication.loginbean = loginbean;
            SpUtils.putString(this, "userid", loginbean.userid);
            SpUtils.putBoolean(this, "isfirsttologin", true);
            SpUtils.putString(this, "userphone", mUsername.getText().toString().trim());
            // The box's state at the moment of login decides what is stored. When it is unchecked,
            // any earlier saved password is overwritten with "".
            SpUtils.putString(this, "userpassword", cb_feedback_bug.isChecked() ? mPassword.getText().toString().trim() : "");
            // A serialized copy of the same bean is written through SaveLoginBeanUtils alongside
            // the in-memory one.
            SaveLoginBeanUtils.saveObject(SaveLoginBeanUtils.serialize(MyApplication.loginbean), this);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing means back from MainActivity does not return to this screen.
            finish();
        } else {
            Toast.makeText(this, "登录失败，请检查账号及密码", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
//友盟统计页面
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
//友盟统计页面
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
