/*
 * Composes a push message with a title and body and sends it to the teams chosen in
 * ChooseContactActivity, keeping a local copy of each message the server accepts. The chosen teams
 * live in the static ShareDataUtils.mProjectList. onResume reads that list to show the team names,
 * and getTEAMIDandORGCODE reads it to build the request. Sending checks the title, the body and
 * the recipients in that order and posts through OkHttp.postAsync. When the reply contains "成功",
 * it saves a NotificationMessage through DataManage, clears both fields and plays a sound. Two
 * TextWatchers show how many characters are left and trim input that goes over the limits.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.NotificationMessage;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.ui.contact.ChooseContactActivity;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.manageverson.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 消息推送页面
 */
public class NotificationMessageActivity extends BaseActivity {
    private static final String TAG = "NotificationMessageActivity";//标记页面

    /**
     * Maximum length of the message body. titleMaxLength below is the maximum for the title. Both are
     * counted in characters, and the watchers enforce them.
     */
    public int descMaxLength = 100;//输入最大字数
    public int titleMaxLength = 40;
    private TextView mTextviewDesc;
    private TextView mTextviewTitle;
    private EditText mNotificationDesc;

    private EditText mNotificationTitle;

    private LinearLayout mRootLayout;//最外层布局  用来做隐藏键盘
    private InputMethodManager mManager;
    /**
     * Comma-joined ids of the selected teams; orgcode below holds their org codes the same way.
     * Both are rebuilt by getTEAMIDandORGCODE on every send.
     */
    private String laborgroupid = "";

    private String orgcode = "";
    private ImageView mAddperson;
    private ImageView mDeleteperson;

    private TextView tv_selectproject;

    private LinearLayout mSendhistory;//历史记录页面

    private Button sendMessage;

    private SoundPool pool;

    /**
     * Overwritten in initsound with the sample id returned by SoundPool.load. playmusic uses it.
     */
    private int soundId = 1;
    /**
     * Team names shown in tv_selectproject and rebuilt in onResume. The same text is stored in
     * notificationman of each saved message.
     */
    private String selectproject = "";

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        initview();
        initsound();
        initlistener();
    }

    private void initsound() {
        // Allows up to 10 simultaneous streams on the system audio stream. The sound is loaded
        // once here and replayed after each successful send.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = pool.load(this, R.raw.send, 0);//加载send音频
    }

    private void initlistener() {
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);// 强制隐藏键盘
            }
        });
        mAddperson.setOnClickListener(new View.OnClickListener() {//添加人员按钮
            @Override
            public void onClick(View view) {
                JumpActivityWithAnimator(ChooseContactActivity.class);
            }
        });

        mDeleteperson.setOnClickListener(new View.OnClickListener() {//删除人员按钮
            @Override
            public void onClick(View view) {
                // Empties the shared selection, so both the label here and the recipient list of
                // the next send become empty.
                ShareDataUtils.mProjectList.clear();
                tv_selectproject.setText("");
            }
        });

        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String url = Constant.Comm + Constant.SENDMESSAGE;
                Map<String, String> info = new HashMap<>();
                // Must run before the map is filled, because it rebuilds laborgroupid and orgcode
                // from the current selection.
                getTEAMIDandORGCODE();
                info.put("accountid", MyApplication.loginbean.userid);
                info.put("laborgroupid", laborgroupid);
                // Checks the title, then the body, then the recipients. The first check that fails
                // shows a toast, and nothing is sent.
                if (mNotificationTitle.getText().toString().isEmpty()) {
                    baseToast("推送标题不能为空");
                } else {
                    info.put("title", "" + mNotificationTitle.getText().toString());
                    if (mNotificationDesc.getText().toString().isEmpty()) {
                        baseToast("推送内容不能为空");
                    } else {
                        info.put("context", mNotificationDesc.getText().toString());
                        if (ShareDataUtils.mProjectList.size() > 0) {
                            info.put("messageType", "1");
                            info.put("orgcode", orgcode);
                            info.put("sessionid", MyApplication.loginbean.sessionid + "");
                            // Posts asynchronously. On failure only a toast is shown, and both
                            // fields keep their text.
                            OkHttp.postAsync(url, info, new OkHttp.DataCallBack() {
                                @Override
                                public void requestFailure(Request request, IOException e) {
                                    baseToast("推送失败");
                                }

                                @Override
                                public void requestSuccess(String result) throws Exception {
                                    // Success is decided by the reply text containing 成功. Any
                                    // other reply is ignored: no toast is shown and no local
                                    // record is saved.
                                    if (result.contains("成功")) {
                                        baseToast("推送成功");
                                        NotificationMessage mNotificationMessage = new NotificationMessage();
                                        mNotificationMessage.TITLE = "" + mNotificationTitle.getText().toString();
                                        mNotificationMessage.create_date = DateUtils.getCurTime();
                                        mNotificationMessage.MESSAGETYPE = "1";
                                        mNotificationMessage.describe = mNotificationDesc.getText().toString();
                                        mNotificationMessage.userid = MyApplication.loginbean.userid;
                                        mNotificationMessage.notificationman = selectproject + "";
                                        // The id of the stored record comes from
                                        // StringUtils.createRandom, not from the server reply. The
                                        // history screen uses this id as the key when deleting.
                                        mNotificationMessage.notificationid = "" + StringUtils.createRandom(false, 10);
                                        savedatatosql(mNotificationMessage);
                                        mNotificationTitle.setText("");
                                        mNotificationDesc.setText("");
                                        baseLog(TAG,""+mNotificationMessage.notificationid);
                                        playmusic();
                                    }
                                }
                            });
                        } else {
                            baseToast("推送人员不能为空");
                        }
                    }
                }

            }
        });

        mSendhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpActivityWithAnimator(NotifiCenterActivity.class);
            }
        });

    }

    private void savedatatosql(NotificationMessage mNotificationMessage) {

        // The result is only logged. After a successful send, the fields are cleared even if this
        // insert fails.
        boolean inserted = DataManage.getInstance(this).insert(mNotificationMessage);
        baseLog(TAG,"数据添加是"+(inserted?"成功":"失败"));
    }

    private void playmusic() {
        pool.stop(soundId);//停止上一个音频
        // Plays the loaded sample at full volume on the left and right channels, with priority 0,
        // no loop and normal rate.
        pool.play(soundId, 1, 1, 0, 0, 1);//播放提示音
    }

    /**
     * Collects TEAMID and ORGCODE of every selected team across all projects, each followed by a
     * comma. For example, two selected teams with ids 7 and 9 give "7,9,". Resetting both strings
     * first keeps ids from an earlier send out of the next one.
     */
    private void getTEAMIDandORGCODE() {
        laborgroupid = "";
        orgcode = "";
        for (int i = 0; i < ShareDataUtils.mProjectList.size(); i++) {
            for (int j = 0; j < ShareDataUtils.mProjectList.get(i).getTEAM().size(); j++) {
                if (ShareDataUtils.mProjectList.get(i).getTEAM().get(j).isselect) {
                    laborgroupid = laborgroupid + ShareDataUtils.mProjectList.get(i).getTEAM().get(j).TEAMID + ",";
                    orgcode = orgcode + ShareDataUtils.mProjectList.get(i).getTEAM().get(j).ORGCODE + ",";
                }
            }
        }
    }

    private void initview() {
        mNotificationDesc = (EditText) findViewById(R.id.notification_edittext);
        mNotificationTitle = (EditText) findViewById(R.id.notification_edittext_title);
        mTextviewDesc = (TextView) findViewById(R.id.notification_textview);
        mTextviewTitle = (TextView) findViewById(R.id.notification_textview_title);
        mRootLayout = (LinearLayout) findViewById(R.id.notification_rootview);
        mSendhistory = (LinearLayout) findViewById(R.id.sendhistory);
        mNotificationDesc.addTextChangedListener(mTextWatcher);//显示输入剩余数字
        mNotificationTitle.addTextChangedListener(mTextWatcher2);
        mAddperson = (ImageView) findViewById(R.id.addperson);
        mDeleteperson = (ImageView) findViewById(R.id.deleteperson);
        tv_selectproject = (TextView) findViewById(R.id.tv_selectproject);
        sendMessage = (Button) findViewById(R.id.sendMessage);
        // Registers this screen in the application-wide activity list.
        MyApplication.activitys.add(this);
        mManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        public int selectionStart;
        public int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Remaining count. For example, with 37 characters typed and a limit of 100, the label
            // shows 63. It is computed before any trimming, so it can be negative for a moment,
            // until the watcher runs again.
            int number = descMaxLength - editable.length();
            mTextviewDesc.setText("您还剩下" + number + "个汉字可以输入");
            selectionStart = mNotificationDesc.getSelectionStart();
            selectionEnd = mNotificationDesc.getSelectionEnd();
            // When the text is over descMaxLength, the character just before the cursor is removed and the
            // text is set again. Both changes run this watcher again, so trimming repeats until
            // the length is within descMaxLength.
            if (temp.length() > descMaxLength) {
                editable.delete(selectionStart - 1, selectionEnd);
                mNotificationDesc.setText(editable);
            }
            // Keeps the cursor at the end after every change, including the setText above.
            mNotificationDesc.setSelection(editable.length());


        }
    };

    TextWatcher mTextWatcher2 = new TextWatcher() {
        private CharSequence temp;
        public int selectionStart;
        public int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, a 12-character title against the limit of 40 shows 28 remaining.
            int number = titleMaxLength - editable.length();
            mTextviewTitle.setText("您还剩下" + number + "个汉字可以输入");
            selectionStart = mNotificationTitle.getSelectionStart();
            selectionEnd = mNotificationTitle.getSelectionEnd();
            // Trims the title the same way the body watcher trims the body, but against
            // titleMaxLength.
            if (temp.length() > titleMaxLength) {
                editable.delete(selectionStart - 1, selectionEnd);
                mNotificationTitle.setText(editable);
            }
            mNotificationTitle.setSelection(editable.length());


        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        selectproject="";
        if(ShareDataUtils.mProjectList.size()>0){
            for (int i = 0; i < ShareDataUtils.mProjectList.size(); i++) {
                for (int j = 0; j < ShareDataUtils.mProjectList.get(i).getTEAM().size(); j++) {
                    if (ShareDataUtils.mProjectList.get(i).getTEAM().get(j).isselect) {
                        selectproject=selectproject+ShareDataUtils.mProjectList.get(i).getTEAM().get(j).TEAMNAME+"、";
                    }
                }
            }
            tv_selectproject.setText(selectproject);
        }else{
            tv_selectproject.setText("");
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
    protected String setToolBarTitle() {
        return "消息推送";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_notification;
    }

    @Override
    protected int setcolor() {
        return R.color.status_bar_color;
    }
}
