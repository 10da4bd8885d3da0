/*
 * Serializable pair of CARDDATE and PERSONNUMS strings, both null until assigned.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class AttendanceSummarizingMonthCalendarData implements Serializable {
    public String CARDDATE;
    public String PERSONNUMS;
}
