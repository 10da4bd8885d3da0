/*
 * Holds an IP string plus four int values behind getter and setter pairs, and is Serializable so
 * it can pass through Java serialization as one object.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class VideoIpNumber implements Serializable {
    private String strIP;
    /**
     * The int fields start at 0 and strIP at null, so a fresh instance cannot tell an unset number
     * from a stored zero.
     */
    private int iLogID;
    private int iChanNum;
    private int iStartChan;
    private int iFullview;

    public String getStrIP() {
        return strIP;
    }

    public void setStrIP(String strIP) {
        this.strIP = strIP;
    }

    /**
     * Accessor names keep the lower-case i prefix, as getiLogID and setiLogID, so property lookups
     * by name must use that exact spelling.
     */
    public int getiLogID() {
        return iLogID;
    }

    public void setiLogID(int iLogID) {
        this.iLogID = iLogID;
    }

    public int getiChanNum() {
        return iChanNum;
    }

    public void setiChanNum(int iChanNum) {
        this.iChanNum = iChanNum;
    }

    public int getiStartChan() {
        return iStartChan;
    }

    public void setiStartChan(int iStartChan) {
        this.iStartChan = iStartChan;
    }

    public int getiFullview() {
        return iFullview;
    }

    public void setiFullview(int iFullview) {
        this.iFullview = iFullview;
    }
}
