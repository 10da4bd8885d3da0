/*
 * Shows one smoke alarm handed over by the list screen and opens its alarm record. onActivityStart
 * binds the views and reads the SmokeAlarm from the intent. It then fills the header with region
 * and dorm name, the equipment number and the status view. onClick passes the same object on to
 * the record screen.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.SmokeAlarm;
import cn.cyvenia.manageverson.ui.view.CircleShineView;

/******************************************************************************************
//烟雾详情
 ******************************************************************************************/
public class SmokeAlarmDetailsActivity extends BaseActivity {
    @Bind(R.id.tv_projectname)
    TextView tv_projectname;
    @Bind(R.id.tv_smokealarm_equipmentnumber)
    TextView tv_smokealarm_equipmentnumber;
    @Bind(R.id.circleshineview)
    CircleShineView circleshineview;//状态图
    /**
     * Kept as a field so onClick can forward the same object to the record screen.
     */
    SmokeAlarm smokeAlarm;
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The key must match the list screen's putExtra. Without that extra the cast yields null
        // and the next line throws a NullPointerException.
        smokeAlarm = (SmokeAlarm) getIntent().getSerializableExtra("smokeAlarm");
        tv_projectname.setText(smokeAlarm.getREGIONS()+" "+ smokeAlarm.getDORMNAME());
        // Appending "" turns the number into text, and a null value shows as "null".
        tv_smokealarm_equipmentnumber.setText(smokeAlarm.getEQUIPMENTNUMBER()+"");
        // The status is passed on as the raw string, whereas the list screen parses it to an int
        // first.
        circleshineview.setData(smokeAlarm.getDEVICESTATUS());
    }
    @Override
    protected String setToolBarTitle() {
        return "烟雾报警器";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_smokealarmdetails;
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
    /**
     * Only one id is routed here, so the switch has a single case.
     */
    @OnClick({R.id.tv_smokealarm_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_smokealarm_record://报警记录
                Intent intent = new Intent(SmokeAlarmDetailsActivity.this, SmokeAlarmRecordActivity.class);
                // The record screen receives the object under a different key, "smokeAlarmrecord".
                intent.putExtra("smokeAlarmrecord",smokeAlarm);
                startActivity(intent);
                break;
        }
    }

}
