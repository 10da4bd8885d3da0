/*
 * Carries five string fields, ID, DEPARTNAME, ORG_CODE, ORG_TYPE and JUDGE, through getter and
 * setter pairs; unlike most beans beside it, it is not Serializable.
 */
package cn.cyvenia.manageverson.bean;

public class SwitchWorkPlace {
    /**
     * No field has an initialiser, so each getter returns null until its setter runs.
     */
    private String ID;
    private String DEPARTNAME;
    private String ORG_CODE;
    private String ORG_TYPE;
    private String JUDGE;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDEPARTNAME() {
        return DEPARTNAME;
    }

    public void setDEPARTNAME(String DEPARTNAME) {
        this.DEPARTNAME = DEPARTNAME;
    }

    public String getORG_CODE() {
        return ORG_CODE;
    }

    public void setORG_CODE(String ORG_CODE) {
        this.ORG_CODE = ORG_CODE;
    }

    public String getORG_TYPE() {
        return ORG_TYPE;
    }

    public void setORG_TYPE(String ORG_TYPE) {
        this.ORG_TYPE = ORG_TYPE;
    }

    public String getJUDGE() {
        return JUDGE;
    }

    public void setJUDGE(String JUDGE) {
        this.JUDGE = JUDGE;
    }

}
