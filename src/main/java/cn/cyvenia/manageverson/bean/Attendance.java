/*
 * Serializable holder of PERSONNUM, LABORGROUPID, LABORGROUPNAME and ROWNUM_ strings, each
 * starting as an empty string.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class Attendance implements Serializable {
    public String PERSONNUM = "";
    public String LABORGROUPID = "";
    public String LABORGROUPNAME = "";
    public String ROWNUM_ = "";
}
