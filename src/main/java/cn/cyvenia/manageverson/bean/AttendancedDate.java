/*
 * Serializable pair of DateTime and DateText strings, both null until assigned.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

/**
 * 日期bean
 */

public class AttendancedDate implements Serializable{

    public String DateTime;
    public String DateText;
}
