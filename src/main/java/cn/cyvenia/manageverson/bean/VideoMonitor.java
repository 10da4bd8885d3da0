/*
 * Pairs SYSCODE with ISONLINE, both strings that stay null until set, behind getters and setters;
 * the online flag is text, so compare it as a string rather than as a boolean.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class VideoMonitor implements Serializable {
    private String SYSCODE;
    private String ISONLINE;

    public String getISONLINE() {
        return ISONLINE;
    }

    public void setISONLINE(String ISONLINE) {
        this.ISONLINE = ISONLINE;
    }

    public String getSYSCODE() {
        return SYSCODE;
    }

    public void setSYSCODE(String SYSCODE) {
        this.SYSCODE = SYSCODE;
    }

}
