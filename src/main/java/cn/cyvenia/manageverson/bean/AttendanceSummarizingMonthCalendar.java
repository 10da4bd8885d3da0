/*
 * Serializable month-calendar cell. type starts at -1, outside its 0–2 codes, number starts as
 * "0", and isSign starts false.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class AttendanceSummarizingMonthCalendar implements Serializable {
    public String dataTime;
    public int type = -1;//0表示全勤，1表示迟到，2表示旷工
    public int DATE;
    public boolean isSign;//是否已经签到，true表示已经签过到的日期，false表示没有签到的日期
    public String number = "0";//出勤人数

}
