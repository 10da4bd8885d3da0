/*
 * Serializable getter/setter holder for ID, INSPECTIONTIME and STATUS. All three start as empty
 * strings, and each setter stores the value as given, null included.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class Inspection implements Serializable {

    private String ID = "";
    private String INSPECTIONTIME = "";
    private String STATUS = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getINSPECTIONTIME() {
        return INSPECTIONTIME;
    }

    public void setINSPECTIONTIME(String INSPECTIONTIME) {
        this.INSPECTIONTIME = INSPECTIONTIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
