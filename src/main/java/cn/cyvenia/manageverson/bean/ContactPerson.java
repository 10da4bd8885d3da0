/*
 * Flat holder for one person's contact, organisation, labour team and group fields, all public
 * strings left null until set. AGE is also a string, so any numeric use has to parse it first.
 */
package cn.cyvenia.manageverson.bean;

public class ContactPerson {
    public String ID;
    public String PEOPLENAME;
    public String IDENTIFICATION;
    public String GENDER;
    public String AGE;
    public String TELEPHONE;
    public String ADDRESS;
    public String ORGNAME;
    public String ORGID;
    public String LABORTEAMNAME;
    public String LABORTEAMID;
    public String PID;
    public String LANDLINE;
    public String PRESENTADDRESS;
    public String PHONE;
    public String EMAIL;
    public String QQ;
    public String OTHERPHONE;
    public String ACCOUNTID;
    public String REMARKS;
    public String WORKTYPE;
    public String URGENTNAME;
    public String URGENTPHONE;
    public String LABORGROUPID;
    public String LABORGROUPNAME;
    public String NATION;
    public String WX;
    public String NICKNAME;
    public String ORGCODE;
    public String ABBREVIATION;
    public String SYS_ORG_CODE;
    public String SYS_COMPANY_CODE;
    public String IMGURL;
}
