/*
 * Serializable IDENTIFICATION, PEOPLENAME and ROWNUM_ strings, all null until set.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class AttendancedGroup implements Serializable{

    public String IDENTIFICATION;
    public String PEOPLENAME;
    public String ROWNUM_;
}
