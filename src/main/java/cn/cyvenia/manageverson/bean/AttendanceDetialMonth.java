/*
 * Serializable pair of WORKDATE and WORKHOURS strings, both null until assigned.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class AttendanceDetialMonth implements Serializable {

    public String WORKDATE;
    public String WORKHOURS;
}
