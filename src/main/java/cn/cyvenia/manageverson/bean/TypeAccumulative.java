/*
 * Groups a list of DayStatistics rows and a list of AttendanceList rows under public fields that
 * callers read and write directly; both nested classes are static and Serializable, so they need
 * no outer instance to exist.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;
import java.util.List;

public class TypeAccumulative implements Serializable{

    /**
     * 类似数据累计
     */
    public static class DayStatistics implements Serializable {
        /**
         * These two fields start as empty strings, while every AttendanceList field starts as
         * null.
         */
        public String CARDDATE = "";
        public String STATISTICSPERSON = "";
    }


    /**
     * 类似类别
     */
    public static class AttendanceList implements Serializable {
        public String CARDDATE;
        public String ENTERLEAVETYPE;
        public String IDENTIFICATION;
        public String ORGID;
        public String ORGNAME;
        public String PEOPLENAME;
        public String RN;
        public String ROWNUM_;
        public String WORKTYPENAME;
    }


    /**
     * Both lists start null, so assign a list before iterating or adding to it.
     */
    public List<TypeAccumulative.DayStatistics> DAYSTATISTICS;
    public List<TypeAccumulative.AttendanceList> ATTENDANCELIST;
}
