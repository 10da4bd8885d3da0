/*
 * Pairs ID with PEOPLENAME, both strings that stay null until set, through a getter and setter
 * each, and is declared Serializable.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class WorkPerson implements Serializable {
    private String ID;//ID
    private String PEOPLENAME;//派工人

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    public void setPEOPLENAME(String PEOPLENAME) {
        this.PEOPLENAME = PEOPLENAME;
    }
}
