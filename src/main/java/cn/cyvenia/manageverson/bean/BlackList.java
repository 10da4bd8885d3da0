/*
 * Plain blacklist record whose fields start as empty strings. The five-argument constructor stores
 * whatever it receives, null included.
 */
package cn.cyvenia.manageverson.bean;

/**
 * 出入记录黑名单
 */
public class BlackList {
    public String ID = "";

    public String NAME = "";//姓名

    public String IDENTIFICATION = "";//身份证号

    public String GENDER = "";//性别

    public String ROWNUM_ = "";

    public BlackList(String ID, String NAME, String IDENTIFICATION, String GENDER, String ROWNUM_) {
        this.ID = ID;
        this.NAME = NAME;
        this.IDENTIFICATION = IDENTIFICATION;
        this.GENDER = GENDER;
        this.ROWNUM_ = ROWNUM_;
    }

    /**
     * The no-argument form keeps the empty-string defaults.
     */
    public BlackList() {
    }
}
