/*
 * Serializable login result: counts are ints defaulting to 0, identifiers and names are empty
 * strings, and data is a list of dated attendance counts.
 */
package cn.cyvenia.manageverson.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginBean implements Serializable{

    public int cumulativenum = 0;  //累计进场人数
    public String orgcode = "";
    public int projectnum = 0;  //项目数量量
    public String orgid = "";
    public int approachnum = 0; //进场人数
    public String company = "";  //公司名
    public String name = "";
    public String userid = "";
    public String sessionid = "";
    public String username = ""; //用户名
    public String JUDGE = "";
    public String userkey = "";
    public String realtimenum = ""; //实时人数

    public List<list> data = new ArrayList<>();

    /**
     * Package-private inner class, so code outside this package cannot name the element type of
     * data. attendance defaults to 0 and date to an empty string.
     */
    class list implements Serializable {
        public int attendance = 0;
        public String date = "";
    }


}
