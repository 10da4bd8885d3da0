/*
 * Holds one smoke-alarm record as seven string fields behind plain getter and setter pairs, and it
 * is Serializable so a whole instance can go through Java serialization.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class SmokeAlarm implements Serializable {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until a
     * setter is handed null; code that calls isEmpty() on a result depends on that.
     */
    private String ID="";// 设备ID
    private String DORMNAME="";// 宿舍名称
    private String DORMNUMBER="";// 宿舍编号
    private String REGIONS="";// 所属片区
    private String DEVICESTATUS="";// 设备状态
    /**
     * The count is kept as text like the other fields, so parse it before any arithmetic and
     * expect "" when nothing was set.
     */
    private String EQUIPMENTNUMBER="";// 设备数量
    private String ROWNUM_="";// 记录编号

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDORMNAME() {
        return DORMNAME;
    }

    public void setDORMNAME(String DORMNAME) {
        this.DORMNAME = DORMNAME;
    }

    public String getDORMNUMBER() {
        return DORMNUMBER;
    }

    public void setDORMNUMBER(String DORMNUMBER) {
        this.DORMNUMBER = DORMNUMBER;
    }

    public String getREGIONS() {
        return REGIONS;
    }

    public void setREGIONS(String REGIONS) {
        this.REGIONS = REGIONS;
    }

    public String getDEVICESTATUS() {
        return DEVICESTATUS;
    }

    public void setDEVICESTATUS(String DEVICESTATUS) {
        this.DEVICESTATUS = DEVICESTATUS;
    }

    public String getEQUIPMENTNUMBER() {
        return EQUIPMENTNUMBER;
    }

    public void setEQUIPMENTNUMBER(String EQUIPMENTNUMBER) {
        this.EQUIPMENTNUMBER = EQUIPMENTNUMBER;
    }

    public String getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(String ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }

}
