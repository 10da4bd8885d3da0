/*
 * Six public string fields for one worker row, each null until assigned.
 */
package cn.cyvenia.manageverson.bean;

public class WorkerSeek {
    public String USERNAME;
    public String PEOPLENAME;
    public String IDENTIFICATION;
    public String ORGNAME;
    public String LABORGROUPNAME;
    public String WORKTYPENAME;
}
