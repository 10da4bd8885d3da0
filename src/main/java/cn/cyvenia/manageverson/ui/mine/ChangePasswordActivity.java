/*
 * Lets a logged-in user change the password. The button's click handler requires all three fields
 * to be non-empty and the two new entries to match, then posts the old and new password together
 * with the ids held in MyApplication.loginbean, with this activity as the callback. Both callbacks
 * end in a modal dialog. On success the saved password is blanked. When the shown message contains
 * "成功", confirming the dialog clears the stored user id, opens LoginActivity and calls
 * MyApplication's exit().
 */
package cn.cyvenia.manageverson.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.BaseBean;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.SpUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ChangePasswordActivity extends BaseActivity implements OkHttp.DataCallBackT {

    private static final String TAG = "ChangePasswordActivity";
    private EditText mLastpassword;
    private EditText mNewpassword1;
    private EditText mNewpassword2;
    private TextView mChangePassword;
    private Gson mGson;
    private TextView forget_password;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        initView();


        initlistener();
        //添加当前进入的Activity到Activitylist

        MyApplication.getInstance().addActivity(this);
    }


    @Override
    protected String setToolBarTitle() {
        return "修改密码";
    }

    private void initlistener() {
        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are tested without trimming, so a password of only spaces passes.
                // When a field is empty, its toast wins over the mismatch check.
                if (!mLastpassword.getText().toString().isEmpty() && !mNewpassword1.getText().toString().isEmpty() &&
                        !mNewpassword2.getText().toString().isEmpty()) {
                    // Only the two new entries are compared. For example, "abc" and "abd" show the
                    // mismatch toast and nothing is sent.
                    if (mNewpassword1.getText().toString().equals(mNewpassword2.getText().toString())) {
                        initinternet(mLastpassword.getText().toString(),mNewpassword1.getText().toString());
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ChangePasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initinternet(String lastpassword, String newpassword) {

        Log.d(TAG, "请求数据");
        // The request is built and sent only when the device reports a network; otherwise the user
        // just gets a toast.
        boolean isConnected = IsInternet.isNetworkAvalible(this);
        if (isConnected) {
            //网络可用
                Map<String, String> info = new HashMap<>();
            // MyApplication.loginbean must already have been set by a successful login in
            // LoginActivity.requestSuccessT, since its userid and sessionid are read here.
            info.put("accountid", MyApplication.loginbean.userid);
            info.put("sessionid", MyApplication.loginbean.sessionid);
            info.put("newPassword",newpassword);
            info.put("oldPassword",lastpassword);

            // The TypeToken asks for the reply as BaseBean<String>. The outcome arrives through
            // requestFailureT or requestSuccessT on this activity.
            OkHttp.postAsyncT(this, Constant.Comm + Constant.REMARKMANAGERPW,
                    info, new TypeToken<BaseBean<String>>() {
                    }, this);


        } else {
            //网络不可用
            Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_changepassword;
    }

    private void initView() {
        mLastpassword = (EditText) findViewById(R.id.lastpassword);
        mNewpassword1 = (EditText) findViewById(R.id.newpassword1);
        mNewpassword2 = (EditText) findViewById(R.id.newpassword2);
        mChangePassword = (TextView) findViewById(R.id.changepasswordbutton);
    }


    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.status_bar_color;
    }

    @Override
    public void requestFailureT(Request request, IOException e) {

        // The fixed text has no "成功" in it, so confirming this dialog only closes it.
        showDialog("修改密码失败");
    }

    @Override
    public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
        // On success the "userpassword" preference is set to "", so LoginActivity fills an empty
        // password field next time. The server's message is shown with a re-login suffix.
        if (bean.success)
        {
            showDialog(bean.message+"，请重新登录");
            SpUtils.putString(this, "userpassword", "");
        }else {
            showDialog(bean.message);
        }
    }
    /**
     * message is final because the button listener reads it later. The jump to login depends on
     * the text containing "成功", not on bean.success.
     */
    private void showDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (message.contains("成功")) {
                    // The stored user id is cleared first, then LoginActivity is started, and
                    // exit() is called after that.
                    SpUtils.putString(ChangePasswordActivity.this, "userid", "");
                    JumpActivityWithAnimator(LoginActivity.class);
                    MyApplication.getInstance().exit();

                }
            }
        });
        AlertDialog dialog = builder.create();
        // A tap outside the dialog does not dismiss it. Since setCancelable is not called, the
        // back key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
