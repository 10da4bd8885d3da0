/*
 * Holds a PROJECT list of ProjectImplementBean rows plus three string totals. The list starts
 * empty and every string starts empty. ProjectImplementBean is an inner class, so creating one
 * needs an enclosing ProjectImplement.
 */
package cn.cyvenia.manageverson.bean;

import java.util.ArrayList;
import java.util.List;

public class ProjectImplement {
    public List<ProjectImplementBean> PROJECT = new ArrayList<>();
    public String APPROACHNUM = "";
    public String CUMULATIVENUM = "";
    public String NOWSUM = "";

    public class ProjectImplementBean {
        public String ID = "";
        public String DEPARTNAME = "";
        public String ORG_CODE = "";
        public String ORG_TYPE = "";
        public String ROWNUM_ = "";
        public String NOWSUMPEOPLE = "";
        public String THEDAYPEOPLE = "";
        public String REGISTEREDNUMBER = "";
    }
}
