/*
 * Public fields for one notification, with getters and setters for some of them. getID and setID
 * read and write userid, not notificationid, so code using ID reaches the user id field.
 * notificationid and notificationman have no accessors and are reached only through the public
 * fields.
 */
package cn.cyvenia.manageverson.bean;

public class NotificationMessage {

    public String notificationid;
    public String userid;
    public String TITLE;
    public String MESSAGETYPE;
    public String describe;
    public String create_date;
    public String notificationman;
    public String intervalInfoTime;


    public String getID() {
        return userid;
    }

    public void setID(String ID) {
        this.userid = ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getMESSAGETYPE() {
        return MESSAGETYPE;
    }

    public void setMESSAGETYPE(String MESSAGETYPE) {
        this.MESSAGETYPE = MESSAGETYPE;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getIntervalInfoTime() {
        return intervalInfoTime;
    }

    public void setIntervalInfoTime(String intervalInfoTime) {
        this.intervalInfoTime = intervalInfoTime;
    }


}
