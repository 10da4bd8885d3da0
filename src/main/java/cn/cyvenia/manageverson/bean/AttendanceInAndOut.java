/*
 * Serializable record of CARDDATE, IDENTIFICATION, PEOPLENAME, ROWNUM_ and enterleavetype strings,
 * all null until set.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class AttendanceInAndOut implements Serializable {
    public String CARDDATE;
    public String IDENTIFICATION;
    public String PEOPLENAME;
    public String ROWNUM_;
    public String enterleavetype;

}
