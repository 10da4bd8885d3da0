/*
 * Three public strings, WORKTYPENAME, TOTALEMPLOYER and PERCENTAGE, null until assigned.
 */
package cn.cyvenia.manageverson.bean;

public class WorkerType {
    public String WORKTYPENAME;
    public String TOTALEMPLOYER;
    public String PERCENTAGE;
}
