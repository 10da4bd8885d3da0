/*
 * Holds one work-order record with ten string fields and two lists of ImageUrl entries,
 * IMAGEBEFORE and IMAGEAFTER, behind getter and setter pairs, and is declared Serializable. The
 * string fields start null while both lists start empty, so the image lists can be iterated on a
 * fresh instance but the text fields need null checks.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkDetails implements Serializable {
    /**
     [{"IMAGEPATH":"http:\/\/203.0.113.10:8066\/upload\/20180717\/2d2ea156f1f7403883a183ac5349622f.jpeg","ROWNUM_":"1"}]

     IMAGEPATH	image
     ROWNUM_
     */
    private String ASSIGNMENTODD; // 派工单号
    private String ORGNAME;	// 区域集团
    private String WORKTYPENAME;// 专业
    /**
     * Times are kept as plain text in whatever format they arrive in; nothing here parses or
     * checks them.
     */
    private String IMPLEMENT_TIME;// 实施时间
    private String ASSIGN_TIME;// 派单时间
    private String ASSIGNPERSON;// 派单人
    private String CREATE_NAME;// 创建人
    private String CREATE_TIME;// 创建时间
    private String DESCRIBE;// 描述
    /**
     * STATUS is free text, and nothing in this class limits it to a fixed set of values.
     */
    private String STATUS;// 状态
    /**
     * Both lists are created with the object, so their getters return a usable empty list until a
     * setter replaces it; the setters keep the list they are given, so passing null brings back
     * the null case.
     */
    private List<ImageUrl> IMAGEBEFORE = new ArrayList<>();
    private List<ImageUrl> IMAGEAFTER = new ArrayList<>();

    public String getASSIGNMENTODD() {
        return ASSIGNMENTODD;
    }

    public void setASSIGNMENTODD(String ASSIGNMENTODD) {
        this.ASSIGNMENTODD = ASSIGNMENTODD;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }

    public String getIMPLEMENT_TIME() {
        return IMPLEMENT_TIME;
    }

    public void setIMPLEMENT_TIME(String IMPLEMENT_TIME) {
        this.IMPLEMENT_TIME = IMPLEMENT_TIME;
    }

    public String getASSIGN_TIME() {
        return ASSIGN_TIME;
    }

    public void setASSIGN_TIME(String ASSIGN_TIME) {
        this.ASSIGN_TIME = ASSIGN_TIME;
    }

    public String getASSIGNPERSON() {
        return ASSIGNPERSON;
    }

    public void setASSIGNPERSON(String ASSIGNPERSON) {
        this.ASSIGNPERSON = ASSIGNPERSON;
    }

    public String getCREATE_NAME() {
        return CREATE_NAME;
    }

    public void setCREATE_NAME(String CREATE_NAME) {
        this.CREATE_NAME = CREATE_NAME;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public String getDESCRIBE() {
        return DESCRIBE;
    }

    public void setDESCRIBE(String DESCRIBE) {
        this.DESCRIBE = DESCRIBE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * contents, and the same holds for getIMAGEAFTER.
     */
    public List<ImageUrl> getIMAGEBEFORE() {
        return IMAGEBEFORE;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
     * show up here.
     */
    public void setIMAGEBEFORE(List<ImageUrl> IMAGEBEFORE) {
        this.IMAGEBEFORE = IMAGEBEFORE;
    }

    public List<ImageUrl> getIMAGEAFTER() {
        return IMAGEAFTER;
    }

    public void setIMAGEAFTER(List<ImageUrl> IMAGEAFTER) {
        this.IMAGEAFTER = IMAGEAFTER;
    }
}
