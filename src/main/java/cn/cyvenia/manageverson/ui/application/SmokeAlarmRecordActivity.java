/*
 * Shows a smoke alarm's region, dorm name and equipment number taken from the intent, and opens a
 * filter dialog when the title text is tapped. In the dialog the user picks start and end dates
 * with date pickers and a granularity (day, week, month, quarter or year) with radio buttons.
 * Dates and granularity are kept in activity fields, so they survive closing and reopening the
 * dialog, and each opening inflates new views and writes the stored values back into them. After
 * every date change, the day gap between the two shown dates goes to judgeDate, which sets which
 * granularity buttons are visible and which one is checked.
 */
package cn.cyvenia.manageverson.ui.application;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.SmokeAlarm;
import cn.cyvenia.manageverson.utils.DateUtils;

public class SmokeAlarmRecordActivity extends BaseActivity {
    private String TAG=getClass().getSimpleName();
    @Bind(R.id.tv_projectname)
    TextView tv_projectname;
    @Bind(R.id.tv_smokealarm_equipmentnumber)
    TextView tv_smokealarm_equipmentnumber;
    /**
     * A new dialog is created on each setDialogSmokeAlarmShow call, and the confirm text's
     * listener dismisses whichever instance is current.
     */
    Dialog dialog;
    /**标题中设置按钮事件的textview*/
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * These belong to the most recently inflated dialog and are null until it has been opened
     * once, so the date listeners and judgeDate only work after that.
     */
    TextView tv_smokealarm_record_starttime,tv_smokealarm_record_endtime;
    RadioButton rb_day, rb_week, rb_month, rb_qtr, rb_year;
    /**
     * These hold the initial filter range, with 1-based months and days, unlike DatePickerDialog's
     * 0-based month; with these values the dialog first shows 2018-06-01 to 2018-06-08.
     */
    int startYear=2018;
    int startMonth=06;
    int startDay=01;
    int endYear=2018;
    int endMonth=06;
    int endDay=8;
    /**
     * Holds the chosen granularity as written by the radio group listener: 0 day, 1 week, 2 month,
     * 3 quarter, 4 year. -1 means nothing chosen yet, and judgeDate replaces it with a default for
     * the current span.
     */
    int granularity=-1;
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // This must run before the TextViews below are used, because it fills the @Bind fields
        // through the generated ViewBinder.
        ButterKnife.bind(this);
        /**获取上页带过来的对象*/
        SmokeAlarm smokeAlarm= (SmokeAlarm) getIntent().getSerializableExtra("smokeAlarmrecord");
        tv_title.setText("筛选");
        // The title text serves as the filter button, so it is made visible here.
        tv_title.setVisibility(View.VISIBLE);
        tv_projectname.setText(smokeAlarm.getREGIONS()+" "+smokeAlarm.getDORMNAME());
        tv_smokealarm_equipmentnumber.setText("设备编号:"+smokeAlarm.getEQUIPMENTNUMBER());
    }

    @OnClick({R.id.tv_title})
    public void onClick(View v) {
        switch (v.getId()) {
            /**标题中的设置按钮*/
            case R.id.tv_title:
                setDialogSmokeAlarmShow();
                break;
        }
    }

    /**
     * 点击出现筛选dialog
     */
    public void setDialogSmokeAlarmShow() {
        // Inflates dialog_smokealarmrecord_show, binds its views to the activity fields, shows the
        // stored range and granularity, then sizes the window to 90% of the screen width and
        // centers it.
        dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_smokealarmrecord_show, null);
        tv_smokealarm_record_starttime= (TextView) view.findViewById(R.id.tv_smokealarm_record_starttime);
        tv_smokealarm_record_endtime= (TextView) view.findViewById(R.id.tv_smokealarm_record_endtime);
        TextView tv_smokealarm_record= (TextView) view.findViewById(R.id.tv_smokealarm_record);
        RadioGroup rg_date= (RadioGroup) view.findViewById(R.id.rg_date);
        rb_day= (RadioButton) view.findViewById(R.id.rb_day);
        rb_week= (RadioButton) view.findViewById(R.id.rb_week);
        rb_month= (RadioButton) view.findViewById(R.id.rb_month);
        rb_qtr= (RadioButton) view.findViewById(R.id.rb_qtr);
        rb_year= (RadioButton) view.findViewById(R.id.rb_year);

        // setChecked calls made by judgeDate(int) also fire this listener, so a forced selection
        // updates granularity too.
        rg_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                //获取当前选中的id值

                switch (checkedId){
                    case R.id.rb_day://天
                        granularity=0;
                        break;
                    case R.id.rb_week://周
                        granularity=1;
                        break;
                    case R.id.rb_month://月
                        granularity=2;
                        break;
                    case R.id.rb_qtr://季
                        granularity=3;
                        break;
                    case R.id.rb_year://年
                        granularity=4;
                        break;
                }
            }
        });

        // Month and day below 10 are zero-padded so the text reads yyyy-MM-dd; for example 2018,
        // 6, 1 gives 2018-06-01. The same branching is repeated for the end date and in both date
        // listeners, with the same rules as formatDate.
        if (startMonth<10){
            if (startDay<10){
                tv_smokealarm_record_starttime.setText(startYear+"-0"+startMonth+"-0"+startDay);
            }else{
                tv_smokealarm_record_starttime.setText(startYear+"-0"+startMonth+"-"+startDay);
            }
        }else{
            if (startDay<10){
                tv_smokealarm_record_starttime.setText(startYear+"-"+startMonth+"-0"+startDay);
            }else{
                tv_smokealarm_record_starttime.setText(startYear+"-"+startMonth+"-"+startDay);
            }
        }
        if (endMonth<10){
            if (endDay<10){
                tv_smokealarm_record_endtime.setText(endYear+"-0"+endMonth+"-0"+endDay);
            }else{
                tv_smokealarm_record_endtime.setText(endYear+"-0"+endMonth+"-"+endDay);
            }
        }else {
            if (endDay<10){
                tv_smokealarm_record_endtime.setText(endYear+"-"+endMonth+"-0"+endDay);
            }else{
                tv_smokealarm_record_endtime.setText(endYear+"-"+endMonth+"-"+endDay);
            }
        }
        // Calling judgeDate after both texts are set puts the stored granularity back on the new
        // radio buttons and shows only the options allowed for this span.
        int disDate=DateUtils.getGapCount(tv_smokealarm_record_starttime.getText().toString(),tv_smokealarm_record_endtime.getText().toString());
        judgeDate(disDate);
        tv_smokealarm_record_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datepickerdialog = new DatePickerDialog(SmokeAlarmRecordActivity.this,
                        AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, startYear, startMonth-1, startDay);
                datepickerdialog.show();
            }
        });
        tv_smokealarm_record_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datepickerdialog = new DatePickerDialog(SmokeAlarmRecordActivity.this,
                        AlertDialog.THEME_HOLO_LIGHT, onDateSetListenerend, endYear, endMonth-1, endDay);
                datepickerdialog.show();
            }
        });
        tv_smokealarm_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the chosen dates and granularity stay in the fields.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // The width comes from the display width; for example, a 1080 px display gives a 972 px
        // dialog.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        p.gravity=Gravity.CENTER;
        dialogWindow.setAttributes(p);
        dialog.show();
    }
    /**
     * 时间设置点击监听事件开始--------------
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datepicker, int year, int month, int day) {

            String judgeDatestart,judgeDateend;
            // month + 1 converts the picker's 0-based month, while the end fields are already
            // 1-based, so both strings use the same form.
            judgeDatestart=formatDate(year,month+1,day);
            judgeDateend=formatDate(endYear,endMonth,endDay);
            int disDate2=DateUtils.getGapCount(judgeDatestart,judgeDateend);
            // A negative gap is treated as the start lying after the end.
            if (disDate2<0){
                Toast.makeText(SmokeAlarmRecordActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
            }else{
                startYear=year;
                startMonth=month+1;
                startDay=day;
                if (startMonth<10){
                    if (startDay<10){
                        tv_smokealarm_record_starttime.setText(startYear+"-0"+startMonth+"-0"+startDay);
                    }else{
                        tv_smokealarm_record_starttime.setText(startYear+"-0"+startMonth+"-"+startDay);
                    }
                }else{
                    if (startDay<10){
                        tv_smokealarm_record_starttime.setText(startYear+"-"+startMonth+"-0"+startDay);
                    }else{
                        tv_smokealarm_record_starttime.setText(startYear+"-"+startMonth+"-"+startDay);
                    }
                }
                // The gap is taken from the updated texts, so the granularity options follow the
                // new span.
                int disDate=DateUtils.getGapCount(tv_smokealarm_record_starttime.getText().toString(),tv_smokealarm_record_endtime.getText().toString());
                judgeDate(disDate);
                Log.e(TAG,  year + "年" + (month + 1) + "月" + day + "日");
            }
        }
    };

    /**
     * End-date callback that mirrors the start one: it compares the stored start with the picked
     * end and commits the end fields and text only when the gap is not negative.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListenerend = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datepicker, int year, int month, int day) {

            String judgeDatestart,judgeDateend;
            judgeDatestart=formatDate(startYear,startMonth,startDay);
            judgeDateend=formatDate(year,month+1,day);
            int disDate2=DateUtils.getGapCount(judgeDatestart,judgeDateend);
            Log.e(TAG,"onDateSetListenerendCount2"+disDate2);
            if (disDate2<0){
                Toast.makeText(SmokeAlarmRecordActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
            }else{
                endYear=year;
                endMonth=month+1;
                endDay=day;
                tv_smokealarm_record_endtime.setText(endYear + "-" + endMonth + "-" +endDay);
                // This overwrites the unpadded text just set with the zero-padded form; for
                // example, 2018-7-5 becomes 2018-07-05.
                if (endMonth<10){
                    if (endDay<10){
                        tv_smokealarm_record_endtime.setText(endYear+"-0"+endMonth+"-0"+endDay);
                    }else{
                        tv_smokealarm_record_endtime.setText(endYear+"-0"+endMonth+"-"+endDay);
                    }
                }else {
                    if (endDay<10){
                        tv_smokealarm_record_endtime.setText(endYear+"-"+endMonth+"-0"+endDay);
                    }else{
                        tv_smokealarm_record_endtime.setText(endYear+"-"+endMonth+"-"+endDay);
                    }
                }
                int disDate=DateUtils.getGapCount(tv_smokealarm_record_starttime.getText().toString(),tv_smokealarm_record_endtime.getText().toString());
                judgeDate(disDate);
            }
        }
    };
    /**
     * 把年月日拼成yyyy-MM-dd格式的字符串
     */
    private  String formatDate(int year,int month,int day){
        // Expects a 1-based month; for example, (2018, 12, 3) gives 2018-12-03. It is used only
        // for the comparison strings in the date listeners.
        String judgeDatestring=year+"";
        if (month<10){
            if (day<10){
                judgeDatestring=judgeDatestring+"-0"+month+"-0"+day;
            }else{
                judgeDatestring=judgeDatestring+"-0"+month+"-"+day;
            }
        }else {
            if (day<10){
                judgeDatestring=judgeDatestring+"-"+month+"-0"+day;
            }else{
                judgeDatestring=judgeDatestring+"-"+month+"-"+day;
            }
        }
        return judgeDatestring;
    }
    /**
     * 按时间间隔的天数更改按钮的选中和显示
     */
    private  void judgeDate(int disDate){
        // Re-checks the stored granularity first, because each dialog inflates new, unchecked
        // radio buttons while granularity survives in the field.
        switch (granularity){
            case 0:
                rb_day.setChecked(true);
                break;
            case 1:
                rb_week.setChecked(true);
                break;
            case 2:
                rb_month.setChecked(true);
                break;
            case 3:
                rb_qtr.setChecked(true);
                break;
            case 4:
                rb_year.setChecked(true);
                break;
        }
        // Spans up to 60 days allow day, week or month, and any other stored choice (none,
        // quarter, year) falls back to day. For example, a 45-day gap with granularity 3 checks
        // day, and the group listener then sets granularity to 0.
        if (disDate<=60){//日
            if (granularity<0||2<granularity){
                rb_day.setChecked(true);
            }
            rb_day.setVisibility(View.VISIBLE);
            rb_week.setVisibility(View.VISIBLE);
            rb_month.setVisibility(View.VISIBLE);
            rb_qtr.setVisibility(View.GONE);
            rb_year.setVisibility(View.GONE);
        }else if (disDate<=90){//周
            // Spans of 61 to 90 days allow week or month; a stored day, quarter or year choice
            // moves to week, while month is kept.
            if (granularity==0||2<granularity){
                rb_week.setChecked(true);
            }
            rb_day.setVisibility(View.GONE);
            rb_week.setVisibility(View.VISIBLE);
            rb_month.setVisibility(View.VISIBLE);
            rb_qtr.setVisibility(View.GONE);
            rb_year.setVisibility(View.GONE);
        }else{//月
            // Spans over 90 days allow month, quarter or year, and none, day or week falls back to
            // month; for example, granularity 1 over a 120-day gap becomes 2.
            if (granularity<2){
                rb_month.setChecked(true);
            }
            rb_day.setVisibility(View.GONE);
            rb_week.setVisibility(View.GONE);
            rb_month.setVisibility(View.VISIBLE);
            rb_qtr.setVisibility(View.VISIBLE);
            rb_year.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected String setToolBarTitle() {
        return "烟雾报警器";
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_smokealarmrecord;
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
}
