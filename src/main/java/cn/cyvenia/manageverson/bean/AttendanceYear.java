/*
 * Serializable WORKDATE and WORKHOURS pair, the same shape as AttendanceDetialMonth.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class AttendanceYear implements Serializable {

    public String WORKDATE;
    public String WORKHOURS;
}
