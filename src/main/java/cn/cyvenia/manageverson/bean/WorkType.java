/*
 * Pairs WORKTYPECODE with WORKTYPENAME, both strings that stay null until set, through getters and
 * setters, and is declared Serializable like the other work beans.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class WorkType implements Serializable {
    private String WORKTYPECODE;// 专业
    private String WORKTYPENAME;// 专业描述

    public String getWORKTYPECODE() {
        return WORKTYPECODE;
    }

    public void setWORKTYPECODE(String WORKTYPECODE) {
        this.WORKTYPECODE = WORKTYPECODE;
    }

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }
}
