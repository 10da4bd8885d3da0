/*
 * Holds a list of ListBean rows plus ORGCODE and three int counters, each behind a getter and
 * setter. ListBean is a static nested class, so rows can be built without a HomeProject.
 * attendanceList starts empty, but setAttendanceList stores the reference it is given. Passing
 * null makes getAttendanceList return null, and later edits to the passed list show up here.
 */
package cn.cyvenia.manageverson.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeProject {

    private List<ListBean> attendanceList = new ArrayList<>();
    /**
     * The int counters default to 0 when never set, while ORGCODE stays null.
     */
    private int THEDAYPEOPLE;

    public int getTHEDAYPEOPLE() {
        return THEDAYPEOPLE;
    }

    public void setTHEDAYPEOPLE(int THEDAYPEOPLE) {
        this.THEDAYPEOPLE = THEDAYPEOPLE;
    }

    private String ORGCODE;
    private int NOWSUMPEOPLE;
    private int PROJECTNUM;

    public String getORGCODE() {
        return ORGCODE;
    }

    public void setORGCODE(String ORGCODE) {
        this.ORGCODE = ORGCODE;
    }

    public int getNOWSUMPEOPLE() {
        return NOWSUMPEOPLE;
    }

    public void setNOWSUMPEOPLE(int NOWSUMPEOPLE) {
        this.NOWSUMPEOPLE = NOWSUMPEOPLE;
    }

    public int getPROJECTNUM() {
        return PROJECTNUM;
    }

    public void setPROJECTNUM(int PROJECTNUM) {
        this.PROJECTNUM = PROJECTNUM;
    }

    public List<ListBean> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<ListBean> attendanceList) {
        this.attendanceList = attendanceList;
    }

    /**
     * One row of attendanceList: name, org id and name, card date, identification, ENTERLEAVETYPE,
     * RN and work type name, all strings left null until set.
     */
    public static class ListBean {
        private String PEOPLENAME;
        private String ORGID;
        private String CARDDATE;
        private String IDENTIFICATION;
        private String ENTERLEAVETYPE;
        private String ORGNAME;
        private String RN;
        private String WORKTYPENAME;

        public String getPEOPLENAME() {
            return PEOPLENAME;
        }

        public void setPEOPLENAME(String PEOPLENAME) {
            this.PEOPLENAME = PEOPLENAME;
        }

        public String getORGID() {
            return ORGID;
        }

        public void setORGID(String ORGID) {
            this.ORGID = ORGID;
        }

        public String getORGNAME() {
            return ORGNAME;
        }

        public void setORGNAME(String ORGNAME) {
            this.ORGNAME = ORGNAME;
        }

        public String getCARDDATE() {
            return CARDDATE;
        }

        public void setCARDDATE(String CARDDATE) {
            this.CARDDATE = CARDDATE;
        }

        public String getIDENTIFICATION() {
            return IDENTIFICATION;
        }

        public void setIDENTIFICATION(String IDENTIFICATION) {
            this.IDENTIFICATION = IDENTIFICATION;
        }

        public String getENTERLEAVETYPE() {
            return ENTERLEAVETYPE;
        }

        public void setENTERLEAVETYPE(String ENTERLEAVETYPE) {
            this.ENTERLEAVETYPE = ENTERLEAVETYPE;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }

        public String getWORKTYPENAME() {
            return WORKTYPENAME;
        }

        public void setWORKTYPENAME(String WORKTYPENAME) {
            this.WORKTYPENAME = WORKTYPENAME;
        }
    }
}
