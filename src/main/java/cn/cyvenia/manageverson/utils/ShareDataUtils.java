/*
 * Holds public static, mutable values: organisation ids and codes, a project list and name, and
 * two flags. Any class can read or overwrite them, and they start empty, or at 1 for
 * choogeFunction.
 */
package cn.cyvenia.manageverson.utils;

import cn.cyvenia.manageverson.bean.Contact;

import java.util.ArrayList;
import java.util.List;

public class ShareDataUtils {
    public static String orgid="";
    public static  String orgid4="";
    public static String orgcode="";
    public static String orgcode4="";
    /**
     * Created once and never replaced here, so callers share this one list object and any change
     * to it is seen by every caller.
     */
    public static  List<Contact.DataBean> mProjectList =new ArrayList<>();
    public static String projectname="";
    public static String JUDGE ="";
    public static int  choogeFunction = 1;
}
