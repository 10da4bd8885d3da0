/*
 * Holds one row of a work list as seven strings behind getter and setter pairs, and is declared
 * Serializable.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class WorkList implements Serializable {
    /**
     * No field is initialised, so every getter returns null on a fresh instance.
     */
    private String ID;//ID
    private String ASSIGNPERSONID;
    private String ASSIGNPERSON;
    private String WORKTYPENAME;
    private String ASSIGN_TIME;
    private String STATUS;
    /**
     * ROWNUM_ is a string like the rest, so sort by its parsed integer, since as text "10" orders
     * before "2".
     */
    private String ROWNUM_;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getASSIGNPERSONID() {
        return ASSIGNPERSONID;
    }

    public void setASSIGNPERSONID(String ASSIGNPERSONID) {
        this.ASSIGNPERSONID = ASSIGNPERSONID;
    }

    public String getASSIGNPERSON() {
        return ASSIGNPERSON;
    }

    public void setASSIGNPERSON(String ASSIGNPERSON) {
        this.ASSIGNPERSON = ASSIGNPERSON;
    }

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }

    public String getASSIGN_TIME() {
        return ASSIGN_TIME;
    }

    public void setASSIGN_TIME(String ASSIGN_TIME) {
        this.ASSIGN_TIME = ASSIGN_TIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(String ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }
}
