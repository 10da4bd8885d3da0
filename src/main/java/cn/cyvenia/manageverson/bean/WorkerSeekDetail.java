/*
 * Seventeen public string fields for one worker, all null until assigned; AGE is text too, so
 * parse it before any numeric use.
 */
package cn.cyvenia.manageverson.bean;

public class WorkerSeekDetail {

    public String IDPHOTOFILE;
    public String AGE;
    public String PEOPLENAME;
    public String USERNAME;
    public String WORKTYPENAME;
    public String GENDER;
    public String IDENTIFICATION;
    public String CERTITYPE1;
    public String CERTITYPE2;
    public String CERTITYPE3;
    public String CERTITYPE4;
    public String ORGNAME;
    public String LABORGROUPNAME;
    public String FLAT;
    public String FLON;
    public String ADDRESS;
    public String WORKTYPE;
}
