/*
 * Collects feedback text plus one of three categories and posts it to the server. The three
 * CircleFeedBackView widgets act as one radio group: onClick records the choice in option and
 * highlights only the tapped widget. The submit button refuses empty text and an offline device,
 * then sends content, user id, type and session id from MyApplication.loginbean. A successful
 * reply shows a toast and closes the screen; any failure shows a toast and leaves the text for
 * another try.
 */
package cn.cyvenia.manageverson.ui.mine;

import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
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
import cn.cyvenia.manageverson.ui.view.CircleFeedBackView;
import cn.cyvenia.manageverson.utils.IsInternet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class FeedBackActivity extends BaseActivity implements OkHttp.DataCallBackT, View.OnClickListener {

    private static final String TAG = "FeedBackActivity";
    CircleFeedBackView circlefeedbackview_consult;
    CircleFeedBackView circlefeedbackview_yijian;
    CircleFeedBackView circlefeedbackview_other;
    EditText et_feedback_content;
    TextView btn_feedback_confirm;

    /**
     * Sent as feedbacktype: 1 for the consult view, 2 for the yijian view, 3 for the other view.
     * It starts at 2 to match the view that initView highlights.
     */
    int option=2;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected String setToolBarTitle() {
        return "意见反馈";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    private void initView() {
        circlefeedbackview_consult = (CircleFeedBackView) findViewById(R.id.circlefeedbackview_consult);
        // At start only the yijian view is highlighted, in step with option=2, so changing the
        // default means changing both.
        circlefeedbackview_consult.setData(false);
        // The three views share this activity as their listener, and onClick tells them apart by
        // id.
        circlefeedbackview_consult.setOnClickListener(this);
        circlefeedbackview_yijian = (CircleFeedBackView) findViewById(R.id.circlefeedbackview_yijian);
        circlefeedbackview_yijian.setData(true);
        circlefeedbackview_yijian.setOnClickListener(this);
        circlefeedbackview_other = (CircleFeedBackView) findViewById(R.id.circlefeedbackview_other);
        circlefeedbackview_other.setData(false);
        circlefeedbackview_other.setOnClickListener(this);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        btn_feedback_confirm = (TextView) findViewById(R.id.btn_feedback_confirm);
        btn_feedback_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = et_feedback_content.getText().toString();
                // Only exactly empty text is refused. Whitespace-only content is not trimmed, so
                // it is sent.
                if (content.equals("")) {
                    Toast.makeText(FeedBackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> suggest = new HashMap<>();
                    suggest.put("content", content);
                    // The concatenation turns a null userid into the text "null" rather than
                    // failing.
                    suggest.put("userid", MyApplication.loginbean.userid + "");
                    // The int becomes its decimal text, for example 3 becomes "3".
                    suggest.put("feedbacktype", option + "");
                    suggest.put("sessionid", MyApplication.loginbean.sessionid);
                    // The map is built before the connectivity check, but it is only posted when a
                    // network is reported.
                    if (IsInternet.isNetworkAvalible(FeedBackActivity.this)) {
                        OkHttp.postAsyncT(FeedBackActivity.this, Constant.Comm + Constant.FEEDBACK, suggest, new TypeToken<BaseBean<String>>() {
                        }, FeedBackActivity.this);
                    } else {
                        Toast.makeText(FeedBackActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the other view, for example, sets option to 3 and clears the other two, so
        // exactly one view stays highlighted.
        switch (v.getId()) {
            case R.id.circlefeedbackview_consult:
                option=1;
                circlefeedbackview_consult.setData(true);
                circlefeedbackview_yijian.setData(false);
                circlefeedbackview_other.setData(false);
                break;
            case R.id.circlefeedbackview_yijian:
                option=2;
                circlefeedbackview_consult.setData(false);
                circlefeedbackview_yijian.setData(true);
                circlefeedbackview_other.setData(false);
                break;

            case R.id.circlefeedbackview_other:
                option=3;
                circlefeedbackview_consult.setData(false);
                circlefeedbackview_yijian.setData(false);
                circlefeedbackview_other.setData(true);
                break;
            // Clicks from any other view leave option and the highlights unchanged.
            default:
                break;

        }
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
        // The screen stays open, so the typed text can be sent again.
        baseToast("提交失败");
    }

    @Override
    public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {

        // Only a successful reply closes the screen. A server rejection shows the same toast as a
        // transport failure.
        if (bean.success) {
            baseToast("提交成功");
            finish();
        } else {
            baseToast("提交失败");
        }
    }
}
