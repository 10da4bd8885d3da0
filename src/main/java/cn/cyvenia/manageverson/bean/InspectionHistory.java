package cn.cyvenia.manageverson.bean;

/**
 * One point of a patrol plan: its place, position and whether it has been checked (STATUS "1").
 * Every field starts as "", so PLACENAME can be used without a null check.
 */
public class InspectionHistory {

    private String PLACENAME = "";
    private String LATITUDE = "";
    private String LONGITUDE = "";
    private String STATUS = "";
    private String CHECKTIME = "";

    public String getPLACENAME() {
        return PLACENAME;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getCHECKTIME() {
        return CHECKTIME;
    }
}
