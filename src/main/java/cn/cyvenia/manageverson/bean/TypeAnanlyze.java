/*
 * Public string fields, all null until assigned, with no methods or checks.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

public class TypeAnanlyze implements Serializable {
    public String ORGID ;
    public String ORGCODE;
    public String ORGNAME;
    public String PERCENTAGE;
    public String CARDDATE;
    public String TOTALEMPLOYER;
    public String WORKTYPENAME;
}
