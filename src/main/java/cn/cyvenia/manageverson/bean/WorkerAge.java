/*
 * Three public string fields, NAME, PERCENTAGE and PERSONNUM, each null until assigned.
 */
package cn.cyvenia.manageverson.bean;

public class WorkerAge {
    public String NAME;
    public String PERCENTAGE;
    public String PERSONNUM;
}
