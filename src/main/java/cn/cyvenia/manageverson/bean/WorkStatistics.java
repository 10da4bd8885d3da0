/*
 * Holds one tally per work type, its name, code, count and percentage, all kept as strings behind
 * getter and setter pairs.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class WorkStatistics implements Serializable {
    private String WORKTYPENAME;// 专业
    private String WORKTYPECODE;// 专业代码
    /**
     * COUNT and PERCENTAGE are text and null until set, and nothing here fixes their format, so
     * parse and check them before summing or charting.
     */
    private String COUNT;// 数量
    private String PERCENTAGE;// 百分比

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }

    public String getWORKTYPECODE() {
        return WORKTYPECODE;
    }

    public void setWORKTYPECODE(String WORKTYPECODE) {
        this.WORKTYPECODE = WORKTYPECODE;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getPERCENTAGE() {
        return PERCENTAGE;
    }

    public void setPERCENTAGE(String PERCENTAGE) {
        this.PERCENTAGE = PERCENTAGE;
    }
}
